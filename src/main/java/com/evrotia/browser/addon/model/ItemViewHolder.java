/*
 * Caches a settings row's views so recycled rows skip repeated lookups; SettingAdapter stores it
 * as the row's tag.
 */
package com.evrotia.browser.addon.model;

import android.widget.CheckBox;
import android.widget.TextView;

public class ItemViewHolder {

	public int position;
	public TextView titleView;
	public TextView summaryView;
	public CheckBox checkBox;

}
