package com.evrotia.browser.addon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * Network type and the system's HTTP proxy, for downloads.
 */
public class NetworkUtils {

	/**
	 * True when the system reports a default proxy host; a null or empty host means no proxy.
	 */
	public static boolean isProxyNetwork(Context context) {
		return !TextUtils.isEmpty(getProxyHost(context));
	}

	/**
	 * The active network's ConnectivityManager type (TYPE_WIFI is 1), or -1 with no network.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null ? info.getType() : -1;
	}

	/**
	 * The context is not used; the result is the system-wide default host, null when none is set.
	 */
	public static String getProxyHost(Context context) {
		return android.net.Proxy.getDefaultHost();
	}

	public static int getProxyPort(Context context) {
		return android.net.Proxy.getDefaultPort();
	}

}
