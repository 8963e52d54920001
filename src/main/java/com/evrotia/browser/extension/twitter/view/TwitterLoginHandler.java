/*
 * Tears down the login WebView when any message arrives. If the view exists, its child views are
 * removed and it is destroyed, and returning true marks the message as handled.
 */
package com.evrotia.browser.extension.twitter.view;

import android.os.Handler;
import android.os.Message;

class TwitterLoginHandler implements Handler.Callback {
	final TwitterLoginActivity activity;

	TwitterLoginHandler(TwitterLoginActivity activity) {
		this.activity = activity;
	}

    @Override
    public boolean handleMessage(Message msg) {
        if (activity.webView != null) {
            activity.webView.removeAllViews();
            activity.webView.destroy();
        }
        return true;
    }

}
