/*
 * Takes the result broadcasts registered by Extension and acts for it. A login success starts the
 * share, and a shared-info broadcast shows its message as a toast with the Twitter icon. The
 * failed and exception actions take no action.
 */
package com.evrotia.browser.extension.twitter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

class TwitterReceiver extends BroadcastReceiver {
	final Extension extension;

	TwitterReceiver(Extension extension) {
		this.extension = extension;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.evrotia.browser.twitter.success")) {
			Log.d("twitter", "登录成功，广播回来");
			extension.startShare();
		} else if (action.equals("com.evrotia.browser.twitter.failed")) {

		} else if (action.equals("com.evrotia.browser.twitter.shared.info")) {
			String info = intent.getStringExtra("com.evrotia.browser.twitter.shared.info");
			// The message comes from the extra named like the action itself, and the toast goes
			// through the extension's own browser callback and context.
			extension.mBrowserCallback.showToast(extension, extension.mContext.getResources().getDrawable(R.drawable.extension_icon_twitter), info, Toast.LENGTH_SHORT);

		} else if (action.equals("com.evrotia.browser.twitter.shared.exception")) {
			
		}
	}

}
