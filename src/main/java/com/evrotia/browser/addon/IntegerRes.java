package com.evrotia.browser.addon;

public final class IntegerRes
{

	public static final int miscValue = 2131034112;
}
