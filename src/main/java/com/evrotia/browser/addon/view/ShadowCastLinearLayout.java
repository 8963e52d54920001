/*
 * A LinearLayout that draws its children last to first, so earlier children are drawn over later
 * ones.
 */
package com.evrotia.browser.addon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ShadowCastLinearLayout extends LinearLayout {

	public ShadowCastLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int drawingPosition) {
		return childCount - 1 - drawingPosition;
	}

}
