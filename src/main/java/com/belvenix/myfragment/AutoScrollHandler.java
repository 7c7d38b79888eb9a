/*
 * Drives banner auto-scroll: each message whose what is 1 moves the pager one page, bouncing
 * between the two ends instead of wrapping, and then rotates the notice through advanceNotice.
 */
package com.belvenix.myfragment;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {

	final HomePageFragment2 fragment;

	AutoScrollHandler(final HomePageFragment2 host) {
		fragment = host;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		if (what == 1) {

			if (fragment.scrollingBackward) {

				int backward = fragment.bannerPager.getCurrentItem() - 1;
				if (backward <= -1) {
					fragment.scrollingBackward = false;
					fragment.bannerPager
							.setCurrentItem(fragment.bannerPager
									.getCurrentItem() + 1);
				} else {
					fragment.bannerPager
							.setCurrentItem(fragment.bannerPager
									.getCurrentItem() - 1);
				}
			} else {

				// Example with three pages: at page 2 going forward, 3 reaches the count, so the
				// direction flips and the pager steps back to 1; at page 0 going backward, -1
				// flips it forward to 1.
				int forward = fragment.bannerPager
						.getCurrentItem() + 1;
				if (forward >= fragment.bannerPager.getAdapter()
						.getCount()) {
					fragment.scrollingBackward = true;
					fragment.bannerPager
							.setCurrentItem(fragment.bannerPager
									.getCurrentItem() - 1);
				} else {
					fragment.bannerPager
							.setCurrentItem(fragment.bannerPager
									.getCurrentItem() + 1);
				}
			}

			fragment.advanceNotice();
		}

	}
}
