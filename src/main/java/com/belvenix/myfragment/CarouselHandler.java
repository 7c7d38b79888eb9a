/*
 * Runs the header's periodic animations on the thread that created the handler. Message what 1
 * steps the banner pager, and what 2 shows the next activity headline. The state for both lives in
 * the fragment's reversing flag and headlineIndex.
 */
package com.belvenix.myfragment;

import android.os.Handler;
import android.os.Message;

class CarouselHandler extends Handler {
	final NewsChannelFragment2 fragment;
	
	CarouselHandler(NewsChannelFragment2 fragment){
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0x01) {
			// Pages bounce instead of wrapping: with 3 pages the order is 0, 1, 2, 1, 0, 1, and
			// reversing flips at each end.
			if (fragment.reversing) {
				if (fragment.bannerPager.getCurrentItem() - 1 <= -1) {
					fragment.reversing = false;
					fragment.bannerPager.setCurrentItem(fragment.bannerPager.getCurrentItem() + 1);
				} else {
					fragment.bannerPager.setCurrentItem(fragment.bannerPager.getCurrentItem() - 1);
				}
			} else {
				if (fragment.bannerPager.getCurrentItem() + 1 >= fragment.bannerPager.getAdapter().getCount()) {
					fragment.reversing = true;
					fragment.bannerPager.setCurrentItem(fragment.bannerPager.getCurrentItem() - 1);
				} else {
					fragment.bannerPager.setCurrentItem(fragment.bannerPager.getCurrentItem() + 1);
				}
			}
		} else if (msg.what == 0x02) {
			if (fragment.activities == null || fragment.activities.isEmpty()) {
				return;
			}
			// The index wraps at the end: with 4 activities it runs 0, 1, 2, 3, 0.
			if (fragment.headlineIndex >= fragment.activities.size() - 1) {
				fragment.headlineIndex = 0;
			} else {
				fragment.headlineIndex++;
			}
			fragment.showHeadline(fragment.headlineIndex);
		}
	}
}
