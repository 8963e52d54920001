package com.evrotia.browser.addon.view;

/**
 * Maps how far a drag has gone into an auto-scroll region to a scroll speed.
 */
interface SpeedCurve {

	/**
	 * @param normalizedTime depth into the region, from 0 at its inner border to 1 at the list edge
	 * @param elapsedTime the time in milliseconds since the touch went down; a curve may ignore it
	 * @return the scroll speed, in the units of DragSortListView.maxScrollSpeed
	 */
	float interpolate(float normalizedTime, long elapsedTime);

}
