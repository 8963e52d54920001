package com.evrotia.browser.addon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows can be dragged: while a drag lasts, a touch near the top or bottom edge
 * scrolls the list, faster the closer it gets to the edge. A drag ends on touch up or cancel, or
 * when the adapter's data changes.
 */
public class DragSortListView extends ListView {

	/**
	 * The fraction of the height, at the top and at the bottom, where a dragging touch scrolls the
	 * list.
	 */
	private static final float EDGE_FRACTION = 0.25f;

	private static final int STATE_IDLE = 0;
	static final int STATE_DRAGGING = 4;

	/**
	 * Pixels scrolled per touch move event when the touch is at the very edge; 16dp by default.
	 */
	float maxScrollSpeed;

	/**
	 * 0 when idle, 4 while a row is dragged.
	 */
	int dragState = STATE_IDLE;

	/**
	 * The adapter position of the dragged row, INVALID_POSITION when idle.
	 */
	int dragPosition = INVALID_POSITION;

	private final DragInterpolator scrollCurve = new DragInterpolator(this);

	// No initializers: ListView's constructor calls setAdapter when the layout gives entries,
	// before the fields of this class would be initialized.
	private ListDataObserver dataObserver;
	private ListAdapter observedAdapter;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxScrollSpeed = 16 * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Starts dragging the row at the given position; the touches that follow drive the drag.
	 */
	public void startDrag(int position) {
		// The position is stored as given, with no bounds check.
		dragPosition = position;
		dragState = STATE_DRAGGING;
	}

	/**
	 * Ends the drag, if any, without moving a row.
	 */
	public void cancelDrag() {
		dragState = STATE_IDLE;
		dragPosition = INVALID_POSITION;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Created here rather than in a field initializer, because this can run from ListView's
		// constructor.
		if (dataObserver == null) {
			dataObserver = new ListDataObserver(this);
		}
		// Unregisters from the old adapter first, so its data changes no longer reach this list.
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(dataObserver);
		}
		observedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		super.setAdapter(adapter);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While dragging, the list takes every touch from its rows.
		if (dragState == STATE_DRAGGING) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragState != STATE_DRAGGING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			scrollNearEdge(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			cancelDrag();
			// The list may have seen the start of this gesture (a long press starting the drag),
			// so it is told the gesture is over.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			break;
		}
		// Every event is consumed while dragging, so rows get no clicks and the list does not
		// fling.
		return true;
	}

	/**
	 * Scrolls up in the top region and down in the bottom region, by the speed the curve gives for
	 * the depth into the region; a touch beyond the view counts as depth 1.
	 */
	private void scrollNearEdge(MotionEvent ev) {
		// Example: height 800 gives edge 200. y 50 gives depth 0.75 upward, y 760 gives 0.8
		// downward, and y -30 gives 1.15, capped to 1.
		float edge = getHeight() * EDGE_FRACTION;
		float y = ev.getY();
		float depth;
		int direction;
		if (y < edge) {
			depth = (edge - y) / edge;
			direction = -1;
		} else if (y > getHeight() - edge) {
			depth = (y - (getHeight() - edge)) / edge;
			direction = 1;
		} else {
			return;
		}
		if (depth > 1) {
			depth = 1;
		}
		// The time passed is since the gesture's touch down, not since startDrag.
		float speed = scrollCurve.interpolate(depth, ev.getEventTime() - ev.getDownTime());
		// The speed is rounded first, so a speed under 0.5 scrolls nothing.
		int dy = Math.round(speed) * direction;
		if (dy != 0) {
			scrollListBy(dy);
		}
	}

}
