/*
 * Abandons the draft on cancel: it clears the saved share text, sets share_state true, hides the
 * keyboard and closes the activity.
 */
package com.evrotia.browser.extension.twitter.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShareCancelClickListener implements View.OnClickListener {
    final TwitterShareActivity activity;

    ShareCancelClickListener(TwitterShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor edit = activity.preferences.edit();
        edit.putString("share_content", "");
        edit.putBoolean("share_state", true);
        // commit writes synchronously, so the cleared draft is stored before finish runs.
        edit.commit();
        
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the clicked view's window token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        
        activity.finish();
    }
}
