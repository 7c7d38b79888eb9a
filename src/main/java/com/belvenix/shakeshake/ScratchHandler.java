package com.belvenix.shakeshake;

import android.os.Handler;
import android.os.Message;

class ScratchHandler extends Handler {
	final ScratchActivity activity;

	ScratchHandler (ScratchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 0, sent two seconds after a scratch, resets the scratch card and loads a new one.
		switch (msg.what) {
		case 0:
			activity.initScratch();
			activity.new LoadInfoTask().execute();
			break;
		}
		super.handleMessage(msg);
	}

}
