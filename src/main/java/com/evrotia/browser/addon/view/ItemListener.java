package com.evrotia.browser.addon.view;

import android.view.View;

/**
 * Told when a row of a LinearListView is clicked.
 */
public interface ItemListener {

	/**
	 * @param view the clicked row
	 * @param position the row's position in the adapter
	 */
	void onItemClick(View view, int position);

}
