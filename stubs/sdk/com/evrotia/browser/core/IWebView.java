package com.evrotia.browser.core;

/**
 * Stand-in for the browser's add-on SDK (the browser ships the real one): the page shown in a tab.
 */
public interface IWebView {
	String getTitle();

	String getUrl();

	boolean isDestroyed();
}
