/*
 * Turns a list click into an action: it fetches the clicked ItemInfo from the fragment's adapter
 * and the holder from the row's tag, asks the fragment's getClickHandler for an ItemAction and
 * runs its handle method.
 */
package com.evrotia.browser.addon.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.evrotia.browser.addon.model.ItemInfo;
import com.evrotia.browser.addon.model.ItemViewHolder;

class SettingItemClickListener implements OnItemClickListener {

	final SettingListFragment fragment;

	SettingItemClickListener(SettingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		ItemInfo item = (ItemInfo) fragment.adapter.getItem(position);
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		fragment.getClickHandler(item, holder).handle();
	}

}
