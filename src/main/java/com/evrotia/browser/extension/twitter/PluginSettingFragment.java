/*
 * Builds the generic settings list from a string array, one enabled item per entry with no
 * summary, and gives each item a click action based on its position in that array.
 */
package com.evrotia.browser.extension.twitter;

import com.evrotia.browser.addon.settings.SettingListFragment;
import com.evrotia.browser.addon.actions.ItemAction;
import com.evrotia.browser.addon.actions.MarketRateAction;
import com.evrotia.browser.addon.actions.UninstallAction;
import com.evrotia.browser.addon.model.ItemInfo;
import com.evrotia.browser.addon.model.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PluginSettingFragment extends SettingListFragment {

	@Override
	public List getSettingAttrs() {
		List<ItemInfo> settingAttrs = new ArrayList<ItemInfo>();
		String[] settingItems = getResources().getStringArray(R.array.PlugineSetting);
		for (int i = 0; i < settingItems.length; i++) {
			ItemInfo itemInfo = new ItemInfo();
			// The index doubles as the action key in getClickHandler, so reordering the array
			// entries changes what each row does.
			itemInfo.id = i;
			itemInfo.title = settingItems[i];
			itemInfo.summary = null;
			itemInfo.enabled = true;
			settingAttrs.add(itemInfo);
		}
		
		return settingAttrs;
	}

	@Override
	public ItemAction getClickHandler(ItemInfo item, ItemViewHolder viewHolder) {
		ItemAction itemAction = null;
		// Id 0 rates the add-on in the market and id 1 uninstalls it; any other id gets null,
		// meaning no action.
		if (item.id == 0) {
			itemAction = new MarketRateAction(getActivity(), viewHolder, item);
		} else if (item.id == 1) {
			itemAction = new UninstallAction(getActivity(), viewHolder, item);
		}
		
		return itemAction;
	}
}
