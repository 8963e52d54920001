package com.evrotia.browser.addon;

public final class LayoutRes
{
	public static final int extensionInfoLayout = 2131296258;
}
