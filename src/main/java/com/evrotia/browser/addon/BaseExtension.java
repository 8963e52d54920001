/*
 * Abstract base for a browser add-on that gives default answers to the extension interfaces: it
 * shows in the add-on bar, has no badge, and ignores the notification, float-view and
 * configuration hooks. The browser passes in its callback through setBrowserCallback, which stores
 * it in a public field that subclasses can read. Destroying the extension sends a broadcast whose
 * action ExtensionReceiver handles by killing the process it runs in.
 */
package com.evrotia.browser.addon;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.evrotia.browser.addon.util.PackageUtils;
import com.evrotia.browser.core.IBrowserCallback;
import com.evrotia.browser.extension.IAddonBarExtention;
import com.evrotia.browser.extension.IBaseExtension;

public abstract class BaseExtension implements IAddonBarExtention, IBaseExtension {
	public Context mContext;
	/**
	 * Null until setBrowserCallback is called.
	 */
	public IBrowserCallback mBrowserCallback;
	protected String mHost;
	
	public BaseExtension(Context context, String host) {
		mContext = context;
		mHost = host;
	}
	
	@Override
	public boolean wantToShowInAddonBar() {
		return true;
	}

	@Override
	public int getBadgeNumber() {
		return 0;
	}
	
	@Override
	public void onShowNotification(View v) {
	}
	
	@Override
	public void onDismissNotification(View v) {
	}
	
	@Override
	public void setBrowserCallback(IBrowserCallback i) {
		mBrowserCallback = i;
	}
	
	@Override
	public int getApiVersion() {
		// A fixed value reported to the host, not read from the package.
		return 6;
	}

	@Override
	public CharSequence getDeveloper() {
		return "Addon Studio";
	}

	@Override
	public CharSequence getVersion() {
		// Read from this add-on's own package through PackageUtils.
		return PackageUtils.getVersionName(mContext);
	}
	
	@Override
	public CharSequence getUpdateLog() {
		return "last update 7/29";
	}
	
	@Override
	public void onShowFloatView() {
	}
	
	@Override
	public void onHideFloatView() {
	}
	
	@Override
	public void onDestroy() {
		killExtensionProcess();
	}

	@Override
	public String getDownloadUrl() {
		return "https://downloads.example/files/extension.apk";
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}
	
	/**
	 * Kill extension process
	 */
	protected void killExtensionProcess() {
		// The action must match the one ExtensionReceiver tests for. The category limits delivery
		// to receivers whose filters declare it.
		Intent intent = new Intent("com.evrotia.browser.extension.kill.process");
		intent.addCategory("com.evrotia.browser.extension");
		mContext.sendBroadcast(intent);
	}
}
