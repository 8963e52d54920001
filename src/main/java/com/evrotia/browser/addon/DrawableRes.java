package com.evrotia.browser.addon;

/**
 * Drawable resource ids
 *
 */
public final class DrawableRes
{
    public static final int notificationIcon = 2130837543;
}
