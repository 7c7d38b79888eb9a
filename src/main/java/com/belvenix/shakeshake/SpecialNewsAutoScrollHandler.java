/*
 * Moves the banner pager one page for each message with what 1 and bounces between the two ends.
 * The paused flag marks the backward direction.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.os.Message;

class SpecialNewsAutoScrollHandler extends Handler {

	final SpecialNewsActivity activity;



	SpecialNewsAutoScrollHandler(SpecialNewsActivity activity) {
		this.activity = activity;
	}



	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) { // Roll
			if (activity.paused) { // pre scroll
				if (activity.viewPager.getCurrentItem() - 1 <= -1) {
					activity.paused = false;
					activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
				} else {
					activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() - 1);
				}
			} else { // next scroll
				// On a forward pass, reaching the last page flips the direction and steps back.
				// For example, with 3 pages at page 2, 3 >= 3, so paused becomes true and page 1
				// is shown.
				if (activity.viewPager.getCurrentItem() + 1 >= activity.viewPager.getAdapter().getCount()) {
					activity.paused = true;
					activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() - 1);
				} else {
					activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1);
				}
			}
		}
	}

}
