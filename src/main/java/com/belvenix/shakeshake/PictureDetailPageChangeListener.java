/*
 * Keeps the picture viewer's current index and counter text in step with the selected pager page;
 * scroll callbacks do nothing.
 */
package com.belvenix.shakeshake;

import android.support.v4.view.ViewPager;

class PictureDetailPageChangeListener implements ViewPager.OnPageChangeListener {
	final PictureDetailActivity activity;

	PictureDetailPageChangeListener(PictureDetailActivity activity) {
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int arg0) {

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int arg0) {
		activity.position = arg0;
		
		// The counter is one-based: selecting page 0 of 5 pictures shows "(1/5)" followed by the
		// picture title.
		activity.countView.setText("(" + (activity.position + 1) + "/"
				+ activity.picUrls.length + ")" + activity.picTitle);
		
	}

}
