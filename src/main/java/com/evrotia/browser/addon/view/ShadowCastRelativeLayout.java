/*
 * A RelativeLayout that draws children last to first, so earlier children are drawn on top of
 * later ones.
 */
package com.evrotia.browser.addon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ShadowCastRelativeLayout extends RelativeLayout
{
    public ShadowCastRelativeLayout(Context context)
    {
        this(context, null);
    }

    public ShadowCastRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Without this flag the override below is never consulted.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition)
    {
        // With three children, drawing positions 0, 1, 2 map to children 2, 1, 0.
        return childCount - 1 - drawingPosition;
    }
}
