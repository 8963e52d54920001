/*
 * Handles broadcasts that turn NextBrowserInstallDialog on or off in this package, and kills its
 * own process on request. A hide request that names the browser package disables the dialog, and
 * so does the browser package being added or replaced. The browser package being removed enables
 * the dialog again. The kill action is the one that BaseExtension.killExtensionProcess broadcasts.
 */
package com.evrotia.browser.addon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.browser.addon.util.PackageUtils;

public class ExtensionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.evrotia.browser.action.hide.plugin.icon".equals(action)) {
			String packageName = intent.getStringExtra("intent.packagename");
			// A hide request that names any other package is ignored.
			if ("com.evrotia.browser".equals(packageName)) {
				PackageUtils.disableComponent(context, context.getPackageName(),
						NextBrowserInstallDialog.class.getName());
			}
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			if (isBrowserPackage(intent)) {
				PackageUtils.enableComponent(context, context.getPackageName(),
						NextBrowserInstallDialog.class.getName());
			}
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			if (isBrowserPackage(intent)) {
				PackageUtils.disableComponent(context, context.getPackageName(),
						NextBrowserInstallDialog.class.getName());
			}
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			if (isBrowserPackage(intent)) {
				PackageUtils.disableComponent(context, context.getPackageName(),
						NextBrowserInstallDialog.class.getName());
			}
		} else if ("com.evrotia.browser.extension.kill.process".equals(action)) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	// Whether the package in the Intent's Uri data is the browser
	private boolean isBrowserPackage(Intent intent) {
		// Package broadcasts carry a package: Uri whose scheme-specific part is the package name;
		// for example, package:com.example gives com.example.
		return "com.evrotia.browser".equals(intent.getData().getSchemeSpecificPart());
	}

}
