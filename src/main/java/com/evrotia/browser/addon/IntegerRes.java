/*
 * Holds one raw resource id from R as a public constant.
 */
package com.evrotia.browser.addon;

public final class IntegerRes
{

	public static final int miscValue = R.raw.misc_value;
}
