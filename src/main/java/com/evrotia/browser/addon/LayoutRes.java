/*
 * Holds one resource id, taken from R's dimen resources, as a public constant.
 */
package com.evrotia.browser.addon;

public final class LayoutRes
{
	public static final int extensionInfoLayout = R.dimen.dialog_side_margin;
}
