/*
 * Delayed half of a pull-to-refresh. It resets page to 1 and reloads coupons through the same list
 * task that paging uses.
 */
package com.belvenix.shakeshake;

class CouponListV1RefreshRunnable implements Runnable {
	final CouponListV1RefreshListener listener;
	CouponListV1RefreshRunnable(CouponListV1RefreshListener listener) {
		this.listener = listener;
	}
	@Override
	public void run() {
		this.listener.activity.page = 1;
		this.listener.activity.new ListCouponsTask().execute();
	}
}
