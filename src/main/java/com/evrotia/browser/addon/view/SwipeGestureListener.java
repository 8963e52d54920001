/*
 * Turns a horizontal fling into a fling of the panel's sliding view, reading and clearing the
 * panel's shared flags. flingEnabled is cleared after any fling handled while sliding is enabled,
 * so later flings are ignored until something sets it again.
 */
package com.evrotia.browser.addon.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
{
    SwipeGestureListener(SlidingPanel panel)
    {
        mPanel = panel;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if (mPanel.slidingEnabled && mPanel.flingEnabled)
        {
            // a fifth of the view width limits the offset a fling may start from
            final int widthThreshold = mPanel.slidingView.getWidth()/5;

            // With width 500 the threshold is 100: a rightward fling needs offsetX above -100, a
            // leftward one offsetX below 100.
            if (velocityX > mPanel.minFlingVelocity)
            {
                if (mPanel.offsetX > -widthThreshold)
                {
                    mPanel.slidingView.fling(true, velocityX);
                }
            }
            else if (velocityX < -mPanel.minFlingVelocity)
            {
                if (mPanel.offsetX < widthThreshold)
                {
                    mPanel.slidingView.fling(true, velocityX);
                }
            }

            mPanel.flingEnabled = false;
        }
        // Returns false even after flinging, so the fling is never reported as consumed.
        return false;
    }

    final SlidingPanel mPanel;
}
