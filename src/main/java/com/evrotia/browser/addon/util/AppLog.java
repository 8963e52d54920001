/*
 * Wraps android.util.Log behind one static switch; while it is off, each method skips logging and
 * returns 0 instead of Log's result.
 */
package com.evrotia.browser.addon.util;

import android.util.Log;

public class AppLog {

	private static boolean enabled = true;

	public static int debug(String tag, String msg) {
		return enabled ? Log.d(tag, msg) : 0;
	}

	public static int info(String tag, String msg) {
		return enabled ? Log.i(tag, msg) : 0;
	}

	public static int error(String tag, String msg) {
		return enabled ? Log.e(tag, msg) : 0;
	}

	public static int errorWithThrowable(String tag, String msg,
			Throwable throwable) {
		return enabled ? Log.e(tag, msg, throwable) : 0;
	}

}
