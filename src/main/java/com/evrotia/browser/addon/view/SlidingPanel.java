package com.evrotia.browser.addon.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a SlidingView child that follows horizontal drags; a fast fling, judged by
 * SwipeGestureListener, settles it to a side or back in place. Touches that a child of the
 * sliding view consumes do not slide it. A drag released without a fling leaves the view where it
 * is.
 */
public class SlidingPanel extends FrameLayout {

	boolean slidingEnabled = true;

	/**
	 * Set at each touch down; SwipeGestureListener clears it after a fling it has handled.
	 */
	boolean flingEnabled;

	/**
	 * In pixels per second; the system's minimum fling velocity by default.
	 */
	float minFlingVelocity;

	/**
	 * The horizontal offset of the sliding view in pixels, positive to the right.
	 */
	float offsetX;

	/**
	 * The last SlidingView added to this panel.
	 */
	SlidingView slidingView;

	private final GestureDetector gestureDetector;
	private float lastTouchX;

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Already scaled to the screen density, in pixels per second.
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Every addView variant, and inflation, comes through here.
		super.addView(child, index, params);
		if (child instanceof SlidingView) {
			// A later SlidingView replaces an earlier one here.
			slidingView = (SlidingView) child;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With sliding off or no sliding view, the gesture detector never sees the touch.
		if (!slidingEnabled || slidingView == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			flingEnabled = true;
			// offsetX follows every animated step, so stopping the settle lets the finger pick the
			// view up where it is.
			slidingView.stopSettling();
			lastTouchX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float x = event.getX();
			// Moves by the finger's change, not its position, so the view does not jump. Example:
			// offsetX 40, last x 100, x 130 gives 70.
			setOffset(offsetX + x - lastTouchX);
			lastTouchX = x;
			break;
		}
		// On touch up this may fling the sliding view.
		gestureDetector.onTouchEvent(event);
		// Returning true on the down event keeps the rest of the gesture coming here.
		return true;
	}

	void setOffset(float x) {
		offsetX = x;
		slidingView.setTranslationX(x);
	}

	/**
	 * The view a SlidingPanel slides; put it in the panel and the content in it.
	 */
	public static class SlidingView extends FrameLayout {

		private static final long SETTLE_DURATION = 250;

		private ValueAnimator settleAnimator;

		public SlidingView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Settles the view one step in the fling's direction: a rightward fling (velocity above 0)
		 * brings a view offset to the left back to 0 and otherwise opens it to the right by its
		 * width; a leftward one does the same mirrored. Animated over a fixed 250 ms when asked,
		 * else at once. Only the sign of the velocity is used.
		 */
		public void fling(boolean animate, float velocity) {
			// The parent must be a SlidingPanel; any other parent throws ClassCastException.
			final SlidingPanel panel = (SlidingPanel) getParent();
			float from = panel.offsetX;
			float target;
			if (velocity > 0) {
				// Example with width 300: offset -120 and a rightward fling gives 0, and offset 50
				// gives 300. With a leftward fling or velocity 0, offset 0 gives -300.
				target = from < 0 ? 0 : getWidth();
			} else {
				target = from > 0 ? 0 : -getWidth();
			}
			stopSettling();
			if (!animate) {
				panel.setOffset(target);
				return;
			}
			// Runs from the current offset, so the duration is 250 ms however far the view has to
			// travel.
			settleAnimator = ValueAnimator.ofFloat(from, target);
			settleAnimator.setDuration(SETTLE_DURATION);
			settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each step goes through setOffset, so offsetX stays equal to the translation.
					panel.setOffset((Float) animation.getAnimatedValue());
				}
			});
			settleAnimator.start();
		}

		/**
		 * Stops a running settle where it is, so a new touch can take the view from there.
		 */
		void stopSettling() {
			if (settleAnimator != null) {
				// cancel leaves the translation at the last animated value.
				settleAnimator.cancel();
				settleAnimator = null;
			}
		}

	}

}
