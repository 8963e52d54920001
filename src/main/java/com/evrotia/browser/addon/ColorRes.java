package com.evrotia.browser.addon;

/**
 * Color resource ids
 *
 */
public final class ColorRes {
	public static final int backgroundColor = 2131230723;
	public static final int tabTextColor = 2131230722;
	public static final int indicatorColor = 2131230724;
	public static final int titleColor = 2131230721;
}
