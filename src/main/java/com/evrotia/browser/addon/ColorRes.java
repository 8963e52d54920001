/*
 * Holds color resource ids as constants. ExtensionInfoActivity reads all four when it styles its
 * tab strip.
 */
package com.evrotia.browser.addon;

/**
 * Color resource ids
 *
 */
public final class ColorRes {
	public static final int backgroundColor = R.color.backgroundColor;
	public static final int tabTextColor = R.color.tabTextColor;
	public static final int indicatorColor = R.color.indicatorColor;
	public static final int titleColor = R.color.titleColor;
}
