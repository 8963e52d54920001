/*
 * Holds one view id from R as a public constant for other classes.
 */
package com.evrotia.browser.addon;

public final class IdRes {
	public static final int viewId = R.id.viewId;
}
