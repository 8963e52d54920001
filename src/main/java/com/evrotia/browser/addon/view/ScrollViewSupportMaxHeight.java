/*
 * A ScrollView that, unless the parent fixes its height exactly, takes the height of its single
 * child capped at a maximum; width always follows the spec size.
 */
package com.evrotia.browser.addon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.evrotia.browser.addon.util.PackageUtils;

public class ScrollViewSupportMaxHeight extends ScrollView {

	
	/**
	 * Given in dp and converted once in the constructor; at density 2 it becomes 210 px.
	 */
	private int maxHeight = 105;
	


	public ScrollViewSupportMaxHeight(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxHeight = PackageUtils.dpToPx(context, maxHeight);
	}

	/**
	 * 计算宽度的算法
	 * 直接使用测量规格中的大小
	 * @param widthMeasureSpec
	 * @return
	 */
	private int resolveWidth(int widthMeasureSpec) {
		return View.MeasureSpec.getSize(widthMeasureSpec);
	}
	
	/**
	 * 计算高度的算法
	 * 
	 * @param heightMeasureSpec
	 * @return
	 */
	private int resolveHeight(int heightMeasureSpec) {
		int specHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		int specHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);

		// 非固定大小的模式，使用唯一子view的高度，并限制在最大高度以内
		if (!(specHeightMode == View.MeasureSpec.EXACTLY)) {
			if (getChildCount() == 1) {
				specHeight = getChildAt(0).getMeasuredHeight();
			}
			// The cap also applies when there are zero or several children, to the spec size
			// itself.
			if (specHeight > maxHeight) {
				specHeight = maxHeight;
			}
		}
		return specHeight;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured first so resolveHeight can read the child's measured height.
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(resolveWidth(widthMeasureSpec),
				resolveHeight(heightMeasureSpec));
	}
}
