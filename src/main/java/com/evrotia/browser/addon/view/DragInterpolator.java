package com.evrotia.browser.addon.view;

class DragInterpolator implements SpeedCurve {
	
    DragInterpolator(DragSortListView parent) {
       listView = parent;
	}
    
    @Override
    public float interpolate(float normalizedTime, long elapsedTime) {
       
       // Scroll speed grows linearly with normalized time, up to the list's maximum at 1; the
       // elapsed time is not used.
       return listView.maxScrollSpeed * normalizedTime;
       
    }

    final DragSortListView listView;

}
