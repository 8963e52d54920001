package com.evrotia.browser.core;

import android.graphics.drawable.Drawable;

import com.evrotia.browser.extension.IBaseExtension;

/**
 * Stand-in for the browser's add-on SDK (the browser ships the real one and hands it to each add-on):
 * what an add-on may ask of the browser.
 */
public interface IBrowserCallback {
	ITab getCurrentTab();

	void showToast(IBaseExtension extension, String text, int duration);

	void showToast(IBaseExtension extension, Drawable icon, String text, int duration);
}
