/*
 * Keeps the dot indicator and the caption in step with the banner pager.
 */
package com.belvenix.myfragment;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener2 implements
		ViewPager.OnPageChangeListener {

	final HomePageFragment2 fragment;

	BannerPageChangeListener2(final HomePageFragment2 host) {
		fragment = host;
	}

	@Override
	public void onPageSelected(int arg0) {
		// Radio buttons carry their banner index as id, so checking the page position selects the
		// matching dot; the caption changes only when banner data exists.
		fragment.radioGroup.check(arg0);
		if (fragment.homePageInfo != null
				&& fragment.homePageInfo.data != null
				&& fragment.homePageInfo.data.length > 0) {
			fragment.recommendText.setText(fragment.homePageInfo.data[arg0].title);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
