/*
 * Holds the drawable id that DownloadTask and DownloadHandler use as the notification icon.
 */
package com.evrotia.browser.addon;

/**
 * Drawable resource ids
 *
 */
public final class DrawableRes
{
    public static final int notificationIcon = R.drawable.notification_icon;
}
