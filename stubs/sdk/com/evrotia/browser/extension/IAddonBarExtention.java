package com.evrotia.browser.extension;

import android.content.Context;
import android.view.View;

import com.evrotia.browser.core.ITab;

/**
 * Stand-in for the browser's add-on SDK (the browser ships the real one and loads add-ons through it):
 * an add-on with a button in the browser's add-on bar, its float view, badge and notification.
 */
public interface IAddonBarExtention {
	String TYPE_NAME = "com.evrotia.browser.extension.IAddonBarExtention";

	boolean wantToShowInAddonBar();

	int onClick(Context context, ITab tab);

	int getBadgeNumber();

	View getFloatView();

	void onShowFloatView();

	void onHideFloatView();

	void onShowNotification(View v);

	void onDismissNotification(View v);
}
