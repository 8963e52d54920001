package com.evrotia.browser.addon.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the SDK's dialogs, built with the theme its subclass hands on.
 */
public class BaseDialog extends Dialog {

	/**
	 * theme is a style id handed straight to Dialog; 0 gives the default dialog theme.
	 */
	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

}
