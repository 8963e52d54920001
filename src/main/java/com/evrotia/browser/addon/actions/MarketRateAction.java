/*
 * Settings-row action that, when handled, opens this app's Play Store details page, or shows a
 * failure toast.
 */
package com.evrotia.browser.addon.actions;

import android.app.Activity;

import com.evrotia.browser.addon.model.ItemInfo;
import com.evrotia.browser.addon.model.ItemViewHolder;

public class MarketRateAction extends ItemAction {

	public MarketRateAction(Activity activity, ItemViewHolder holder,
			ItemInfo item) {
		super(activity, holder, item);
	}

	@Override
	public void handle() {
		openMarketPage();
	}

}
