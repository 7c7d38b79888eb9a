/*
 * Countdown refresh for the V1 detail screen. A message with what 1 recomputes the remaining-time
 * text from endTime, and other codes do nothing.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.os.Message;

class ShopDetailV1TimerHandler extends Handler {

	final ShopDetailActivity_V1 activity;



	ShopDetailV1TimerHandler(ShopDetailActivity_V1 activity) {
		this.activity = activity;
	}



	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.leftTimeView.setText(activity.getDistanceTime(activity.endTime));
		}
	}

}
