package com.evrotia.browser.addon.view;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.Adapter;

/**
 * Builds one child view per adapter row and rebuilds them all whenever the adapter reports a
 * change, since the layout has no scrolling and therefore nothing to recycle.
 */
class LinearListViewHelper extends DataSetObserver implements View.OnClickListener {

	/**
	 * @param owner the view holding the adapter and the item listener
	 * @param rowParent the layout that receives the rows as children
	 */
	LinearListViewHelper(LinearListView owner, LinearListView rowParent) {
		this.owner = owner;
		this.rowParent = rowParent;
	}

	/**
	 * Moves the observer from the old adapter to the new one and lays out the new rows; null
	 * leaves the layout empty.
	 */
	void setAdapter(Adapter adapter) {
		// Unregisters first, so the old adapter's changes stop rebuilding these rows.
		if (owner.adapter != null) {
			owner.adapter.unregisterDataSetObserver(this);
		}
		owner.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(this);
		}
		layoutRows();
	}

	@Override
	public void onChanged() {
		layoutRows();
	}

	@Override
	public void onInvalidated() {
		// The data is no longer valid, so no row is shown until the next change.
		rowParent.removeAllViews();
	}

	@Override
	public void onClick(View v) {
		// The child index is the adapter position, as every row is added in order.
		if (owner.listener != null) {
			owner.listener.onItemClick(v, rowParent.indexOfChild(v));
		}
	}

	private void layoutRows() {
		rowParent.removeAllViews();
		Adapter adapter = owner.adapter;
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// convertView is always null, so every row is built anew on each change and the cost
			// grows with the row count.
			View row = adapter.getView(i, null, rowParent);
			row.setOnClickListener(this);
			rowParent.addView(row);
		}
	}

	final LinearListView owner;
	final LinearListView rowParent;

}
