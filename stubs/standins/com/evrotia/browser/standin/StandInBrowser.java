package com.evrotia.browser.standin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.browser.core.IBrowserCallback;
import com.evrotia.browser.core.ITab;
import com.evrotia.browser.core.IWebView;
import com.evrotia.browser.extension.IBaseExtension;

/**
 * Stand-in for the browser that hosts the add-on, for the example and the tests: it has one current
 * tab, a web page with the title and url it is given (or a tab that is not a web view), and shows the
 * add-on's toasts as real Android toasts.
 */
public class StandInBrowser implements IBrowserCallback {
	private final Context context;
	private final ITab tab;

	public StandInBrowser(Context context, final boolean webView, final String title, final String url) {
		this.context = context;
		final IWebView page = new IWebView() {
			@Override
			public String getTitle() {
				return title;
			}

			@Override
			public String getUrl() {
				return url;
			}

			@Override
			public boolean isDestroyed() {
				return false;
			}
		};
		tab = new ITab() {
			@Override
			public boolean isWebView() {
				return webView;
			}

			@Override
			public IWebView getWebView() {
				return webView ? page : null;
			}
		};
	}

	@Override
	public ITab getCurrentTab() {
		return tab;
	}

	@Override
	public void showToast(IBaseExtension extension, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	@Override
	public void showToast(IBaseExtension extension, Drawable icon, String text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		TextView view = new TextView(context);
		view.setText(text);
		view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		toast.setView(view);
		toast.show();
	}
}
