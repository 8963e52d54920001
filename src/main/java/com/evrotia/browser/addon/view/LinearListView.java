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

}
