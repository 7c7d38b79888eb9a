/*
 * Hides the soft keyboard on click using the focused view's window token; getCurrentFocus must
 * return a view here or the call throws NullPointerException.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class MicroNotifKeyboardHideListener implements View.OnClickListener {

	final MicrNotifActivity activity;

	MicroNotifKeyboardHideListener(MicrNotifActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.inputMethodManager.hideSoftInputFromWindow(activity
				.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏
	}
}
