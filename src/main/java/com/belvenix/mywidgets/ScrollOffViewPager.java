package com.belvenix.mywidgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab pager with swiping off, as NoScrollViewPager.
 */
public class ScrollOffViewPager extends NoScrollViewPager {

	public ScrollOffViewPager(Context context) {
		super(context);
	}

	public ScrollOffViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
