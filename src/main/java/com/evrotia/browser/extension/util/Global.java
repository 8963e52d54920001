/*
 * Holds screen values in mutable static fields and converts between dp and pixels with the stored
 * density. setScale must run before dip2px or px2dip for real results; until then the scale is
 * 1.0. The screen-size checks compare the width and height fields against fixed sizes.
 */
package com.evrotia.browser.extension.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class Global {

	public static int sScreenWidth = 480;
	public static int sScreenHeight = 800;
	public static float sScale = 1.0f;
	public static int statusBarHeight = 25;
	
	public static boolean sIsRunning = false;
	
	public static void setScale(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		sScale = dm.density;
	}
	
	public static int dip2px(float dpValue) {
		// Adding 0.5 before truncating rounds to nearest: 7dp at density 1.5 is 10.5, then 11.0,
		// so 11px.
		return (int) (dpValue * sScale + 0.5f);
	}
	
	public static int px2dip(float pxValue) {
		return (int) (pxValue / sScale + 0.5f);
	}
	
	public static int getDimenValue(Context context, int dimenId) {
		return context.getResources().getDimensionPixelSize(dimenId);
	}
	
	// 320*480 480*800 480*854 
	public static boolean isHdpiScreenMobile() {
		boolean ishdpi = false;
		
		if (sScreenWidth <= 480 && sScreenHeight <= 800) {
			ishdpi = true;
		}
		
		if (sScreenWidth <= 480 && sScreenHeight <= 854) {
			ishdpi = true;
		}
		
		return ishdpi;
	}
	
	public static boolean isSmallScreenMobile() {
		boolean ishdpi = false;
		
		if (sScreenWidth <= 320 && sScreenHeight <= 480) {
			ishdpi = true;
		}
		
		return ishdpi;
	}
	
	public static boolean isMoreSmallScreenMobile() {
		boolean ishdpi = false;
		
		if (sScreenWidth <= 240 && sScreenHeight <= 320) {
			ishdpi = true;
		}
		
		return ishdpi;
	}
}
