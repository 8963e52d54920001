/*
 * Settings-row action that, when handled, asks the system to uninstall this app through the
 * standard delete intent.
 */
package com.evrotia.browser.addon.actions;

import android.app.Activity;

import com.evrotia.browser.addon.model.ItemInfo;
import com.evrotia.browser.addon.model.ItemViewHolder;

public class UninstallAction extends ItemAction {

	public UninstallAction(Activity activity, ItemViewHolder holder,
			ItemInfo item) {
		super(activity, holder, item);
	}

	@Override
	public void handle() {
		uninstallApp();
	}

}
