/*
 * Builds a themed loading dialog through a static factory that keeps the newest instance in a
 * shared static field. onWindowFocusChanged starts the frame animation set as the loading image's
 * background, and setMessage writes into the message text view. Both act on that shared instance,
 * not on the receiver, so createDialog must be called first.
 */
package com.evrotia.browser.extension.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.browser.extension.R;

public class CustomProgressDialog extends Dialog {

	private static CustomProgressDialog sDialog = null;
	private Context mContext = null;

	public CustomProgressDialog(Context context) {
		super(context);
		mContext = context;
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		sDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		sDialog.setContentView(R.layout.custom_prekg_dialog_layout);
		sDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return sDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (sDialog == null) {
			return;
		}

		ImageView imageView = (ImageView) sDialog.findViewById(R.id.loadingImageView);
		// The image's background must be an AnimationDrawable from the layout, or this cast
		// throws.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
	}

	/**
	 * 
	 * [Summary] setTitile 标题
	 * 
	 * @param title
	 * @return
	 * 
	 */
	public CustomProgressDialog setTitile(String title) {
		return sDialog;
	}

	/**
	 * 
	 * [Summary] setMessage 提示内容
	 * 
	 * @param message
	 * @return
	 * 
	 */
	public CustomProgressDialog setMessage(String message) {
		// A layout without this view leaves the message unchanged instead of failing.
		TextView tv = (TextView) sDialog.findViewById(R.id.id_tv_loadingmsg);
		if (tv != null) {
			tv.setText(message);
		}

		return sDialog;
	}

}
