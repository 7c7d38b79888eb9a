package com.belvenix.shakeshake;

import android.os.Handler;
import android.os.Message;

class RecordHandler extends Handler {
	final RecordActivity activity;

	RecordHandler(RecordActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 1:
			if (!activity.paused) {
				activity.addTimeUsed();
				activity.updateTimeView();
			}
			// Reschedules itself every second, even while paused, until the activity is finishing;
			// pausing only stops the time from advancing.
			if (!activity.isFinishing()) {
				activity.handler.sendEmptyMessageDelayed(1, 1000L);
			}
			break;
		}
	}

}
