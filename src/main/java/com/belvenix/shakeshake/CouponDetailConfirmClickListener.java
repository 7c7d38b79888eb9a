/*
 * Confirm button of the coupon detail dialog. It closes the dialog, then starts the activity's
 * exchange task.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

class CouponDetailConfirmClickListener implements DialogInterface.OnClickListener {
	final CouponDetailActivity activity;
	CouponDetailConfirmClickListener(CouponDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.new ExchangeTask().execute();
	}
}
