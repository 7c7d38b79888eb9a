/*
 * Screen sizes in pixels, taken from the context's display metrics, with getWidth and getHeight as
 * aliases.
 */
package com.belvenix.util;

import android.content.Context;

public class ScreenUtils {

	public static int dpToPx(Context context, float dp) {
		return AppUtils.dpToPx(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWidth(Context context) {
		return getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getHeight(Context context) {
		return getScreenHeight(context);
	}

	/** the top picture of a detail page keeps a 2:1 ratio */
	public static int getTopImageHeight(Context context) {
		// Half the width in pixels: 1080 gives 540, and integer division drops any odd pixel.
		return getScreenWidth(context) / 2;
	}
}
