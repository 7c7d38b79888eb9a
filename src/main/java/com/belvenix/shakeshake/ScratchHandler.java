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
		// Message 0 waits two seconds, then resets the scratch card and loads a new one.
		switch (msg.what) {
		case 0:
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.initScratch();
			activity.new LoadInfoTask().execute();
			break;
		}
		super.handleMessage(msg);
	}

}
