/*
 * Redraws the coupon's remaining-time text on each message with what 1, formatting the gap to the
 * activity's stopTime. Whatever sends the messages sets the refresh rate.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.os.Message;

class CouponDetailTimeHandler extends Handler {
	final CouponDetailActivity activity;
	CouponDetailTimeHandler(CouponDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			this.activity.leftTimeView.setText(this.activity.getDistanceTime(this.activity.stopTime));
			break;
		}
	}
}
