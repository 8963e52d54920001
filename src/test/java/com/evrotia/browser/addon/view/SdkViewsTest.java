/*
 * Exercises the add-on's custom views directly: DragSortListView auto-scroll and drag cancel,
 * SlidingPanel dragging and flinging, LinearListView adapter tracking, IMEBackEditView back
 * handling, ScrollViewSupportMaxHeight sizing and ShadowCast layouts' draw order. Touch events
 * share the fields t and down. ev advances t as a fake clock and stamps each event with the time
 * of the last ACTION_DOWN, so velocity-based code sees consistent times.
 */
package com.evrotia.browser.addon.view;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.view.View.MeasureSpec;
import android.widget.*;
import com.evrotia.browser.addon.util.PackageUtils;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SdkViewsTest {
	final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * t is the fake clock in ms and down is the time of the latest ACTION_DOWN.
	 */
	long t, down;

	static void size(View v, int w, int h) {
		// Forces an exact measure and layout so views get real sizes without being attached to a
		// window.
		v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
	}

	void ev(View v, int action, float x, float y, long dt) {
		t += dt;
		if (action == ACTION_DOWN) down = t;
		MotionEvent e = obtain(down, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	DragSortListView list(ArrayAdapter<String> ad) {
		DragSortListView l = new DragSortListView(a, null);
		l.setDivider(null);
		l.setAdapter(ad);
		// 50 rows of 40 px in a 200 px high list, scrolling at most 20 px per move; the drag holds
		// row 1 with the finger at y = 100.
		size(l, 300, 200); // edge regions: y < 50 and y > 150
		l.maxScrollSpeed = 20;
		l.startDrag(1);
		ev(l, ACTION_DOWN, 100, 100, 0);
		return l;
	}

	ArrayAdapter<String> rows() {
		// The array holds 50 nulls; getView ignores the items and makes every row 40 px high.
		return new ArrayAdapter<String>(a, 0, new String[50]) {
			@Override public View getView(int p, View c, ViewGroup g) {
				View v = new View(a);
				v.setLayoutParams(new AbsListView.LayoutParams(-1, 40));
				return v;
			}
		};
	}

	static int scrolled(ListView l) {
		// Pixels scrolled so far: for example, first visible row 0 with a top of -20 gives 20.
		return l.getFirstVisiblePosition() * 40 - l.getChildAt(0).getTop();
	}

	@Test public void dragAtBottomEdgeScrollsAtMaxSpeedUntilUp() {
		DragSortListView l = list(rows());
		// y = 200 is 50 px deep into the bottom region, so one move scrolls the full 20 px.
		ev(l, ACTION_MOVE, 100, 200, 10);
		assertEquals(20, scrolled(l));
		ev(l, ACTION_UP, 100, 200, 10);
		assertEquals(0, l.dragState);
		// After the release a move at the edge no longer scrolls; the total stays 20.
		ev(l, ACTION_MOVE, 100, 200, 10);
		assertEquals(20, scrolled(l));
	}

	@Test public void scrollSpeedFollowsDepthIntoEdgeRegions() {
		DragSortListView l = list(rows());
		// y = 150 is the region boundary, so the depth is 0 and nothing scrolls.
		ev(l, ACTION_MOVE, 100, 150, 10); // middle: none
		assertEquals(0, scrolled(l));
		// 25 of 50 px deep gives half of 20, i.e. 10.
		ev(l, ACTION_MOVE, 100, 175, 10); // half way in: half speed
		assertEquals(10, scrolled(l));
		// Depth past the view is capped at full speed: 10 + 20 = 30.
		ev(l, ACTION_MOVE, 100, 900, 10); // beyond the view: capped
		assertEquals(30, scrolled(l));
		// Full depth at the top edge scrolls up 20, from 30 back to 10.
		ev(l, ACTION_MOVE, 100, 0, 10); // top edge: up
		assertEquals(10, scrolled(l));
	}

	@Test public void onlyADataChangeDuringADragCancelsIt() {
		ArrayAdapter<String> ad = rows(), other = rows();
		DragSortListView l = list(ad);
		ad.notifyDataSetChanged();
		// dragState 4 is what startDrag sets; a data change resets it to 0 and clears
		// dragPosition.
		assertEquals(0, l.dragState);
		assertEquals(ListView.INVALID_POSITION, l.dragPosition);
		l.startDrag(2);
		ad.notifyDataSetInvalidated();
		assertEquals(0, l.dragState);
		// A state other than 4 survives a data change untouched, as does dragPosition.
		l.dragState = 2; // any state but dragging is left alone
		l.dragPosition = 3;
		ad.notifyDataSetChanged();
		assertEquals(2, l.dragState);
		assertEquals(3, l.dragPosition);
		l.setAdapter(other);
		l.startDrag(1);
		// After setAdapter the old adapter's notifications are ignored and only the new one
		// cancels.
		ad.notifyDataSetChanged(); // no longer observed
		assertEquals(4, l.dragState);
		other.notifyDataSetChanged();
		assertEquals(0, l.dragState);
	}

	SlidingPanel panel() {
		SlidingPanel p = new SlidingPanel(a, null);
		p.addView(new SlidingPanel.SlidingView(a, null));
		// Width 300 px; a fifth of it, 60 px, is the fling limit.
		size(p, 300, 200); // fling threshold: 60
		return p;
	}

	/**
	 * Three equal moves and a release, each step ms apart after a 1 s pause, then 500 ms of idling
	 * so any fling animation ends.
	 */
	void swipe(SlidingPanel p, float dx, long step) {
		ev(p, ACTION_DOWN, 150, 100, 1000);
		for (int i = 1; i <= 3; i++) ev(p, ACTION_MOVE, 150 + dx * i / 3, 100, step);
		ev(p, ACTION_UP, 150 + dx, 100, step);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test public void dragMovesTheViewAndAFastSwipeFlingsItOpen() {
		SlidingPanel p = panel();
		ev(p, ACTION_DOWN, 100, 50, 0);
		ev(p, ACTION_MOVE, 130, 50, 200);
		// A 30 px drag moves offsetX and the sliding child's translation by the same amount.
		assertEquals(30, p.offsetX, 0);
		assertEquals(30, p.slidingView.getTranslationX(), 0);
		// From 30, a fast 60 px swipe to the right ends at 90 and flings fully open to the width,
		// 300.
		swipe(p, 60, 10);
		assertEquals(300, p.offsetX, 0);
	}

	@Test public void swipeFlingsOnlyFastAndFromWithinAFifthOfTheWidth() {
		SlidingPanel p = panel();
		p.setOffset(120);
		// A fast swipe back toward 0 snaps closed only when it ends less than 60 px from 0; ending
		// at exactly 60 leaves it there.
		swipe(p, -60, 10); // ends at 60: ignored
		assertEquals(60, p.offsetX, 0);
		p.setOffset(119);
		swipe(p, -60, 10); // ends at 59: back to 0
		assertEquals(0, p.offsetX, 0);
		p.setOffset(-120);
		swipe(p, 60, 10); // ends at -60: ignored
		assertEquals(-60, p.offsetX, 0);
		swipe(p, 30, 10); // ends at -30: back to 0
		assertEquals(0, p.offsetX, 0);
		// 1000 ms per step is too slow to fling, so the offset stays at the dragged 60.
		swipe(p, 60, 1000); // slow: stays where dragged
		assertEquals(60, p.offsetX, 0);
	}

	@Test public void linearListFollowsItsAdapterAndReportsClicks() {
		LinearListView v = new LinearListView(a, null);
		ArrayAdapter<String> ad = new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b")));
		v.setAdapter(ad);
		// add notifies the observer, so the children are rebuilt to three rows with "c" last.
		ad.add("c");
		assertEquals(3, v.getChildCount());
		assertEquals("c", ((TextView) v.getChildAt(2)).getText());
		List<Integer> got = new ArrayList<>();
		v.setItemListener((row, pos) -> got.add(pos));
		// The listener receives the clicked row's position, here 1.
		v.getChildAt(1).performClick();
		assertEquals(Arrays.asList(1), got);
	}

	@Test public void linearListDropsRowsOfAReplacedOrInvalidAdapter() {
		LinearListView v = new LinearListView(a, null);
		ArrayAdapter<String> old = new ArrayAdapter<>(a, 0);
		ArrayAdapter<String> ad = new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, new String[] {"x"});
		v.setAdapter(old);
		v.setAdapter(ad);
		// The replaced adapter is no longer observed, so its invalidation leaves the one row.
		old.notifyDataSetInvalidated(); // no longer observed
		assertEquals(1, v.getChildCount());
		// Invalidating the current adapter removes all rows; clearing the adapter also leaves
		// none.
		ad.notifyDataSetInvalidated();
		assertEquals(0, v.getChildCount());
		ad.notifyDataSetChanged();
		v.setAdapter(null);
		assertEquals(0, v.getChildCount());
	}

	@Test public void backPressNotifiesTheListenerBeforeTheIme() {
		IMEBackEditView e = new IMEBackEditView(a, null);
		int[] n = {0};
		// With no listener the pre-IME back key is not consumed; with one it is consumed and
		// counted once.
		assertFalse(e.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		e.backListener = () -> n[0]++;
		assertTrue(e.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, n[0]);
		// a back key that reaches the view itself notifies on key down
		assertTrue(e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(2, n[0]);
	}

	/**
	 * Measures a scroll view holding one child of the given minimum height, with width exactly 300
	 * and height from mode and spec.
	 */
	int scrollHeight(int child, int mode, int spec) {
		ScrollViewSupportMaxHeight s = new ScrollViewSupportMaxHeight(a, null);
		View c = new View(a);
		c.setMinimumHeight(child);
		s.addView(c);
		s.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(spec, mode));
		return s.getMeasuredHeight();
	}

	@Test public void scrollViewCapsItsHeight() {
		// 1000 px of content under AT_MOST 2000 is capped at 105 dp converted to pixels.
		assertEquals(PackageUtils.dpToPx(a, 105), scrollHeight(1000, MeasureSpec.AT_MOST, 2000));
	}

	@Test public void scrollViewWrapsShortContentAndKeepsAnExactHeight() {
		// Short content under UNSPECIFIED wraps to its 50 px, and an EXACTLY spec of 500 is kept
		// despite 1000 px of content.
		assertEquals(50, scrollHeight(50, MeasureSpec.UNSPECIFIED, 0));
		assertEquals(500, scrollHeight(1000, MeasureSpec.EXACTLY, 500));
	}

	@Test public void shadowCastLayoutsDrawChildrenInReverse() {
		// Children are added as 0, 1, 2; recording "210" shows that both layouts draw the
		// last-added child first.
		for (ViewGroup g : new ViewGroup[] {new ShadowCastLinearLayout(a, null), new ShadowCastRelativeLayout(a)}) {
			StringBuilder order = new StringBuilder();
			for (int i = 0; i < 3; i++) {
				final int n = i;
				g.addView(new View(a) {
					@Override protected void onDraw(Canvas c) {
						order.append(n);
					}
				}, new ViewGroup.LayoutParams(10, 10));
			}
			size(g, 30, 30);
			g.draw(new Canvas(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
			assertEquals("210", order.toString());
		}
	}
}
