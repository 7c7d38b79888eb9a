/*
 * Posted by the refresh listener. When run, it starts its activity's coupon refresh task.
 */
package com.belvenix.shakeshake;

class CouponTypeListRefreshRunnable implements Runnable {
	final CouponTypeListRefreshListener listener;
	CouponTypeListRefreshRunnable(CouponTypeListRefreshListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		this.listener.activity.new RefreshCouponsTask().execute();
	}
}
