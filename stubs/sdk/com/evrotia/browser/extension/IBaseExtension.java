package com.evrotia.browser.extension;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import com.evrotia.browser.core.IBrowserCallback;

/**
 * Stand-in for the browser's add-on SDK (the browser ships the real one and loads add-ons through it):
 * what every add-on offers the browser.
 */
public interface IBaseExtension {
	String TYPE_NAME = "com.evrotia.browser.extension.IBaseExtension";

	Drawable getIcon();

	CharSequence getTitle();

	CharSequence getSummary();

	CharSequence getDescription();

	CharSequence getDeveloper();

	CharSequence getVersion();

	CharSequence getUpdateLog();

	int getApiVersion();

	String getDownloadUrl();

	void setBrowserCallback(IBrowserCallback callback);

	void onAdd();

	void onRemove();

	void onEnable();

	void onDisable();

	void onDestroy();

	void onConfigurationChanged(Configuration newConfig);
}
