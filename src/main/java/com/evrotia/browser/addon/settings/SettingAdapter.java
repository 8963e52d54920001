/*
 * List adapter that renders ItemInfo entries as settings rows with a title, an optional summary
 * and an optional checkbox. getView follows the view-holder pattern: a new row is inflated only
 * when no recycled view is passed in, and its ItemViewHolder is kept in the view's tag for reuse
 * and for the click listener.
 */
package com.evrotia.browser.addon.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrotia.browser.addon.LayoutResources;
import com.evrotia.browser.addon.ResourceIds;
import com.evrotia.browser.addon.model.ItemInfo;
import com.evrotia.browser.addon.model.ItemViewHolder;

import java.util.List;

public class SettingAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context = null;
	/**
	 * Elements are cast to ItemInfo in getView; a null list is treated as empty by getCount and
	 * getItem.
	 */
	private List items = null;

	private ItemViewHolder holder = null;

	public SettingAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the count return null instead of throwing, and getView then leaves
		// that row's views unchanged.
		return items != null && position < getCount() ? items.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemInfo item = (ItemInfo) getItem(position);

		if (convertView == null) {
			holder = new ItemViewHolder();
			// position is recorded only when the row is first inflated; a recycled row keeps the
			// value from its first use.
			holder.position = position;

			convertView = inflater.inflate(
					LayoutResources.LAYOUT_FEEDBACK_ITEM, parent, false);
			holder.titleView = (TextView) convertView
					.findViewById(ResourceIds.SETTING_ITEM_TITLE);
			holder.summaryView = (TextView) convertView
					.findViewById(ResourceIds.SETTING_ITEM_SUMMARY);
			holder.checkBox = (CheckBox) convertView
					.findViewById(ResourceIds.CHECKBOX);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		if (items != null && item != null) {
			holder.titleView.setText(item.title);
			// Visibility is set in both branches because a recycled row may still show the summary
			// or checkbox of the item it displayed before.
			if (item.summary != null && item.summary.length() > 0) {
				holder.summaryView.setVisibility(View.VISIBLE);
				holder.summaryView.setText(item.summary);
			} else {
				holder.summaryView.setVisibility(View.GONE);
			}

			if (item.checkable) {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(item.checked);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

}
