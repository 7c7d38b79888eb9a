/*
 * Keeps the banner indicator and title in step with the selected pager page.
 */
package com.belvenix.shakeshake;

import android.support.v4.view.ViewPager;

class SpecialNewsPageChangeListener implements ViewPager.OnPageChangeListener {

	final SpecialNewsActivity activity;



	SpecialNewsPageChangeListener(SpecialNewsActivity activity) {
		this.activity = activity;
	}



	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}



	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}



	@Override
	public void onPageSelected(int position) {
		// The indicator is checked by page position, so its buttons' ids must equal the page
		// indices. The title changes only when recommends has entries.
		activity.indicatorGroup.check(position);
		if (activity.recommends != null && activity.recommends.length > 0) {
			activity.recommendTitle.setText(activity.recommends[position].title);
		}
	}

}
