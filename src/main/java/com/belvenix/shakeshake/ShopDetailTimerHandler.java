/*
 * Recomputes the detail screen's remaining-time text from endTimeMillis whenever a message with
 * what 1 arrives; other message codes are ignored.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.os.Message;

class ShopDetailTimerHandler extends Handler {

	final ShopDetailActivity activity;



	ShopDetailTimerHandler(ShopDetailActivity activity) {
		this.activity = activity;
	}



	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.leftTimeText.setText(activity.getDistanceTime(activity.endTimeMillis));
		}
	}

}
