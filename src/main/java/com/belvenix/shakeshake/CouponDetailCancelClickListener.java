/*
 * Dialog button listener that only dismisses the dialog, leaving the coupon detail screen as it
 * was.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

class CouponDetailCancelClickListener implements DialogInterface.OnClickListener {
	final CouponDetailActivity activity;
	CouponDetailCancelClickListener(CouponDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
