/*
 * Base fragment for a settings list: subclasses provide the row data and map each clicked row to
 * an ItemAction. onCreateView inflates the layout, and onActivityCreated wires the ListView to a
 * SettingItemClickListener and to a SettingAdapter over getSettingAttrs.
 */
package com.evrotia.browser.addon.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrotia.browser.addon.LayoutResources;
import com.evrotia.browser.addon.ResourceIds;
import com.evrotia.browser.addon.actions.ItemAction;
import com.evrotia.browser.addon.model.ItemInfo;
import com.evrotia.browser.addon.model.ItemViewHolder;

import java.util.List;

public abstract class SettingListFragment extends Fragment {

	private ListView listView;

	public abstract List getSettingAttrs();

	public abstract ItemAction getClickHandler(ItemInfo item,
			ItemViewHolder holder);

	/**
	 * Package-private so SettingItemClickListener can read it; it is assigned in
	 * onActivityCreated.
	 */
	SettingAdapter adapter;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.LAYOUT_SETTING_LIST_FRAGMENT,
				null);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The ListView is looked up through the activity rather than the fragment's own view, so
		// its id must be in the activity's view hierarchy when this runs.
		listView = (ListView) getActivity().findViewById(ResourceIds.LISTVIEW);
		listView.setOnItemClickListener(new SettingItemClickListener(this));
		adapter = new SettingAdapter(getActivity(), getSettingAttrs());
		listView.setAdapter(adapter);
	}

}
