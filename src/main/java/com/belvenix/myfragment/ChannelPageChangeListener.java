/*
 * Keeps the channel title grid in step with swiping. When the pager selects a page, that index
 * becomes selectedIndex and the grid redraws, so the matching title is highlighted.
 */
package com.belvenix.myfragment;

import android.support.v4.view.ViewPager;

class ChannelPageChangeListener implements ViewPager.OnPageChangeListener {
	final NewsChannelFragment fragment;

	ChannelPageChangeListener(NewsChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
	}
	@Override
	public void onPageSelected(int i) {
		fragment.selectedIndex = i;
		fragment.adapter.notifyDataSetChanged();
	}
	@Override
	public void onPageScrollStateChanged(int i) {
	}
}
