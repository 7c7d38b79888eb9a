/*
 * Drives the resend-code countdown on the registration screen: each message 1 lowers
 * remainingSeconds and shows it on the button, and the handler never reschedules itself.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.os.Message;

class RegisterCountdownHandler extends Handler {
	final RegisterActivity_V2 activity;

	RegisterCountdownHandler(RegisterActivity_V2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			// From 3 it shows 2, then 1; the next message re-enables the button instead of showing
			// 0.
			if (activity.remainingSeconds > 1) {
				activity.remainingSeconds--;
				activity.getCodeButton.setText(activity.remainingSeconds
						+ "秒后"
						+ "\n重新获取");
			} else {
				activity.enableRepostBtn(true);
			}
		}
	}

}
