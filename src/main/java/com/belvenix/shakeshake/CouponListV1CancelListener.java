/*
 * Dialog button listener that only dismisses the dialog, leaving the coupon list as it was.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

class CouponListV1CancelListener implements DialogInterface.OnClickListener {
	final CouponListActivity_V1 activity;
	CouponListV1CancelListener(CouponListActivity_V1 activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
