/*
 * Adds a Twitter share button to the browser's add-on bar. A click checks the network and whether
 * the current tab is a web page, then opens the login screen. Between onAdd and onRemove a
 * TwitterReceiver listens for the broadcasts sent back from the login and share screens. When
 * login succeeds, that receiver calls startShare, which sends the current page's title and URL to
 * the share screen. The methods share the receiver field, plus the mBrowserCallback and mContext
 * fields from the base class.
 */
package com.evrotia.browser.extension.twitter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evrotia.browser.addon.BaseExtension;
import com.evrotia.browser.core.ITab;
import com.evrotia.browser.core.IWebView;
import com.evrotia.browser.extension.twitter.view.TwitterLoginActivity;
import com.evrotia.browser.extension.twitter.view.TwitterShareActivity;

public class Extension extends BaseExtension {

    // ---------------------------------------------------------------------------------------------------
	// Member variables
	// ---------------------------------------------------------------------------------------------------
	private BroadcastReceiver receiver = null;

    // ---------------------------------------------------------------------------------------------------
    // Constructors and initialization
    // ---------------------------------------------------------------------------------------------------
    public Extension(final Context context, final String host) {
        super(context, host);
    }
    
	@Override
	public Drawable getIcon() {
		return mContext.getResources().getDrawable(R.drawable.extension_icon_twitter);
	}

	@Override
	public CharSequence getTitle() {
		return mContext.getString(R.string.extension_title_twitter);
	}

	@Override
	public CharSequence getSummary() {
		return mContext.getString(R.string.extension_summary_twitter);
	}

	@Override
	public CharSequence getDescription() {
		return mContext.getString(R.string.extension_description_twitter);
	}
	
	@Override
    public void onDisable() {
	    
    }

    @Override
    public void onEnable() {
    }

    @Override
	public void onAdd() {
	    registerBroadcastReceiver();
	}
    
	@Override
	public void onRemove() {
        unregisterBroadcastReceiver();
	}
	
	@Override
	public int onClick(Context context, ITab tab) {
		// Nothing happens without a browser callback and a current tab. Offline users and non-web
		// tabs get a toast instead of the login screen, and the result is 0 in every case.
		if (mBrowserCallback != null && mBrowserCallback.getCurrentTab() != null) {
			if (!isNetworkConnected(mContext)) {
				mBrowserCallback.showToast(this, mContext.getString(R.string.login_twitter_no_net), Toast.LENGTH_SHORT);
			} else {
				if (mBrowserCallback.getCurrentTab().isWebView()) {
					startLogin();
				} else {
					mBrowserCallback.showToast(this, mContext.getString(R.string.share_twitter_not_webview), Toast.LENGTH_SHORT);
				}
			}
		}
		
		return 0;
	}
	
	private void startLogin() {
		if (mBrowserCallback != null && mBrowserCallback.getCurrentTab() != null) {
			IWebView webView = mBrowserCallback.getCurrentTab().getWebView();
			// Login starts only when the page has a title, because that title is what startShare
			// later shares; a missing web view or an empty title gives a toast.
			if (webView != null && !TextUtils.isEmpty(webView.getTitle())) {
				Intent intent = new Intent(mContext, TwitterLoginActivity.class);
				// The settings screen opens the same activity with value 2 under this key, so the
				// value tells the two entry points apart.
				intent.putExtra("notice_type_key", 1);
				// NEW_TASK is needed to start an activity from a context that is not an Activity,
				// and CLEAR_TASK first clears any task already holding that activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				mContext.startActivity(intent);
			} else {
				mBrowserCallback.showToast(this, mContext.getString(R.string.share_twitter_cannot_sharde_empty), Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Called by TwitterReceiver after a success broadcast, so it reads the title and URL at that
	 * moment, not when the button was clicked. A destroyed web view is skipped without a message.
	 */
	final void startShare() {
		if (mBrowserCallback != null && mBrowserCallback.getCurrentTab() != null) {
			IWebView webView = mBrowserCallback.getCurrentTab().getWebView();
			if (webView != null && !webView.isDestroyed()) {
				Intent intent = new Intent(mContext, TwitterShareActivity.class);
				intent.putExtra("title", webView.getTitle());
				intent.putExtra("url", webView.getUrl());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}
	}
	
	public void registerBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.evrotia.browser.twitter.success");
		intentFilter.addAction("com.evrotia.browser.twitter.failed");
		intentFilter.addAction("com.evrotia.browser.twitter.shared.info");
		intentFilter.addAction("com.evrotia.browser.twitter.shared.exception");
		intentFilter.addCategory("com.evrotia.browser.twitter");
		if (receiver == null) {
			receiver = new TwitterReceiver(this);
		}
		mContext.registerReceiver(receiver, intentFilter);
	}
	
    private void unregisterBroadcastReceiver() {
		if (receiver != null) {
			mContext.unregisterReceiver(receiver);
			receiver = null;
		}
	}
    
	@Override
	public View getFloatView() {
		return null;
	}

	/**
	 * Returns true when the context is null, false when there is no active network, and otherwise
	 * whether the active network is available; for example, airplane mode with no network gives
	 * false.
	 */
	public boolean isNetworkConnected(Context context) {
		boolean result = true;
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				result = info.isAvailable();
			} else {
				result = false;
			}
		}
		return result;
	}
}
