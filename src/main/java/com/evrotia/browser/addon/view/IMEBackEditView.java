/*
 * An EditText that hands the back key to an optional listener: onKeyPreIme catches its release
 * before the input method sees it, and onKeyDown catches its press when the input method lets it
 * through. Without a listener both fall through to normal handling.
 */
package com.evrotia.browser.addon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 *         拦截返回键，在输入法处理之前通知监听器
 */
public class IMEBackEditView extends EditText {

    /**
     * Read at each key event, so it can be set or cleared at any time.
     */
    public BackPressListener backListener;

    public IMEBackEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backListener != null
                && event.getAction() == KeyEvent.ACTION_UP) {
            backListener.onBackPressed();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (backListener != null) {
                    backListener.onBackPressed();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
