/*
 * Declares to the host one extension named TwitterExtension, backed by Extension through its full
 * class name, that acts as both a base extension and an add-on bar extension; onCreate does
 * nothing beyond the superclass.
 */
package com.evrotia.browser.extension.twitter;

import android.app.Activity;
import android.os.Bundle;

import com.evrotia.browser.extension.ExtensionInfo;
import com.evrotia.browser.extension.IAddonBarExtention;
import com.evrotia.browser.extension.IBaseExtension;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static ExtensionInfo[] getAllExtensionInfo() {
		ExtensionInfo extensionMain = new ExtensionInfo(
				"TwitterExtension",
				Extension.class.getName(),
				new String[] { IBaseExtension.TYPE_NAME, IAddonBarExtention.TYPE_NAME }, 1);
		return new ExtensionInfo[] { extensionMain };
	}
}
