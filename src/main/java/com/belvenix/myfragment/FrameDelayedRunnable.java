/*
 * When run, scrolls the FrameActivity's coupon fragment to the page index captured at
 * construction.
 */
package com.belvenix.myfragment;

class FrameDelayedRunnable implements Runnable {
	private final int index;

	FrameDelayedRunnable(final FrameActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		activity.couponFragment.scrollToPage(index);
	}

	final FrameActivity activity;
}
