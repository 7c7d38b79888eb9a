/*
 * Confirm button of the exchange dialog. It closes the dialog and starts the exchange task with
 * the id of the coupon captured at construction.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

import com.belvenix.response.CouponListData;

class CouponListV1ExchangeConfirmListener implements DialogInterface.OnClickListener {
	final CouponListActivity_V1 activity;
	private final CouponListData coupon;
	CouponListV1ExchangeConfirmListener(CouponListActivity_V1 activity, CouponListData coupon) {
		this.activity = activity;
		this.coupon = coupon;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.new ExchangeCouponTask().execute(this.coupon.id);
	}
}
