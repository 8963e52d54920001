/*
 * Base for actions run when a settings row is clicked: each subclass implements handle, and
 * MarketRateAction and UninstallAction each delegate to one of the two final helpers here. The
 * constructor stores the activity, row holder and item, but the helpers use only the activity and
 * always target this app's own package name.
 */
package com.evrotia.browser.addon.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evrotia.browser.addon.StringResources;
import com.evrotia.browser.addon.model.ItemInfo;
import com.evrotia.browser.addon.model.ItemViewHolder;
import com.evrotia.browser.addon.util.PackageUtils;

public abstract class ItemAction {

	private Activity activity;

	private ItemViewHolder holder;

	private ItemInfo item;

	public ItemAction(Activity activity, ItemViewHolder holder, ItemInfo item) {
		this.activity = activity;
		this.holder = holder;
		this.item = item;
	}

	public abstract void handle();

	public final void uninstallApp() {
		// The uninstall request names this app's own package, taken from the activity, so the
		// system delete dialog offers to remove this add-on.
		Uri packageURI = Uri.parse("package:" + activity.getPackageName());
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		activity.startActivity(uninstallIntent);
	}

	public final void openMarketPage() {
		boolean failed = true;
		final String googlePlayPackage = "com.android.vending";

		// The market link is tried only when the Play Store package is present; failed stays true
		// otherwise, and also when openInGooglePlay reports false, so either case ends in the
		// toast.
		if (PackageUtils.isPackageInstalled(activity, googlePlayPackage)) {
			failed = !PackageUtils.openInGooglePlay(activity, "market://details?id="
					+ activity.getPackageName());
		}

		if (failed) {
			Toast.makeText(activity, StringResources.OPEN_MARKET_FAILED,
					Toast.LENGTH_LONG).show();
		}
	}

}
