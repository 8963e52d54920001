/*
 * Holds the log directory under external storage, computed once at class load.
 */
package com.evrotia.browser.addon.util;

import android.os.Environment;

public class LogPaths {

	public static final String LOG_DIR = Environment
			.getExternalStorageDirectory().getPath() + "/NextBrowserExtension/log/";

}
