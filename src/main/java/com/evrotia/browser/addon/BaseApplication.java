/*
 * Keeps a static handle to the running Application and starts a CrashReporter with the application
 * context when the process starts.
 */
package com.evrotia.browser.addon;

import android.app.Application;

import com.evrotia.browser.addon.crashreport.CrashReporter;

public class BaseApplication extends Application {
	private static BaseApplication instance = null;

	/**
	 * Returns null until onCreate has run.
	 */
	public static BaseApplication getInstance(){
		return instance;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		instance=this;
		CrashReporter crash = new CrashReporter();
		crash.init(getApplicationContext());
	}
}
