/*
 * Send button for notice replies: clears the input, hides the keyboard and shows a success toast,
 * without starting any task or request.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belvenix.util.AppUtils;

class MicroNotifSendListener implements View.OnClickListener {

	final MicrNotifActivity activity;

	MicroNotifSendListener(MicrNotifActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.replyInput.setText("");
		// getCurrentFocus must return a view here; unlike the scroll listener, there is no null
		// check.
		activity.inputMethodManager.hideSoftInputFromWindow(activity
				.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏

		AppUtils.showToast(activity, "发送成功");
	}
}
