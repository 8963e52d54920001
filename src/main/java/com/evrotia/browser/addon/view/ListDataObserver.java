package com.evrotia.browser.addon.view;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
	
	ListDataObserver(DragSortListView parent) {
        listView = parent;
	}
	
    @Override
    public void onChanged()
    {
        cancelRunningDrag();
    }

    @Override
    public void onInvalidated()
    {
        cancelRunningDrag();
    }
    
    private void cancelRunningDrag() {
        // Only a running drag is cancelled; in every other state a data change is ignored here.
        if (listView.dragState == DragSortListView.STATE_DRAGGING) {
    		listView.cancelDrag();
        }
    }
    
    final DragSortListView listView;

	
	
}
