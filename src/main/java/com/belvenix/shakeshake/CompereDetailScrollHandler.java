/*
 * Auto-advances the activity's view pager one page per message with what 1. It ping-pongs between
 * the first and last page by flipping the activity's reverse flag at each end.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.os.Message;

class CompereDetailScrollHandler extends Handler {
	final CompereDetailActivity activity;
	CompereDetailScrollHandler(CompereDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (this.activity.reverse) {
				if (this.activity.viewPager.getCurrentItem() - 1 <= -1) {
					this.activity.reverse = false;
					this.activity.viewPager.setCurrentItem(this.activity.viewPager.getCurrentItem() + 1);
				} else {
					this.activity.viewPager.setCurrentItem(this.activity.viewPager.getCurrentItem() - 1);
				}
			} else {
				// At the last page the direction flips and the pager steps back. With 3 pages at
				// item 2, 2+1 >= 3, so reverse turns on and the pager moves to item 1.
				if (this.activity.viewPager.getCurrentItem() + 1 >= this.activity.viewPager.getAdapter().getCount()) {
					this.activity.reverse = true;
					this.activity.viewPager.setCurrentItem(this.activity.viewPager.getCurrentItem() - 1);
				} else {
					this.activity.viewPager.setCurrentItem(this.activity.viewPager.getCurrentItem() + 1);
				}
			}
			break;
		}
	}
}
