/*
 * Starts a MessageNoticeTask on the FrameActivity for each message whose what is 1.
 */
package com.belvenix.myfragment;

import android.os.Handler;
import android.os.Message;

class FrameMessageHandler extends Handler {
	FrameMessageHandler(final FrameActivity myactivity) {
		activity = myactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		if (what == 1) {
			// A new task is built for every message because an AsyncTask instance can be executed
			// only once.
			FrameActivity.MessageNoticeTask task = activity.new MessageNoticeTask();
			task.execute();

		}
	}

	final FrameActivity activity;
}
