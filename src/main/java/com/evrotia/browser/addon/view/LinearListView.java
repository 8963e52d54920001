package com.evrotia.browser.addon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * Holds an adapter, an item listener and a helper bound to this layout.
 */
public class LinearListView extends LinearLayout {

	LinearListViewHelper helper = new LinearListViewHelper(this, this);
	Adapter adapter;
	ItemListener listener;

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows one child per row of the adapter and follows its data changes; null removes the rows.
	 */
	public void setAdapter(Adapter adapter) {
		helper.setAdapter(adapter);
	}

	/**
	 * The listener is read at click time, so it may be set before or after the adapter.
	 */
	public void setItemListener(ItemListener listener) {
		this.listener = listener;
	}

}
