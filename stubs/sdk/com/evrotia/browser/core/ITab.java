package com.evrotia.browser.core;

/**
 * Stand-in for the browser's add-on SDK (the browser ships the real one): one browser tab.
 */
public interface ITab {
	boolean isWebView();

	IWebView getWebView();
}
