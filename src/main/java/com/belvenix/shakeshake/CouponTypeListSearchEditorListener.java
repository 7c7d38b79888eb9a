/*
 * Runs a coupon search from the search box when the IME search action or Enter is pressed. Empty
 * input shows a prompt toast. Otherwise the trimmed text goes into the activity's searchString,
 * the keyboard is hidden and the search task starts.
 */
package com.belvenix.shakeshake;

import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;

class CouponTypeListSearchEditorListener implements TextView.OnEditorActionListener {
	final CouponTypeListActivity activity;
	CouponTypeListSearchEditorListener(CouponTypeListActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean flag = false;
		// Fires on the search IME action or on an Enter key-down; other Enter events are only
		// consumed. The event can be null, hence the check.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && KeyEvent.KEYCODE_ENTER == event
				.getKeyCode())) {
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			// Trimming means input made only of spaces counts as empty and gets the prompt.
			this.activity.searchString = this.activity.searchEdit.getText().toString().trim();
			if ("".equals(this.activity.searchString) || this.activity.searchString == null) {
				AppUtils.showToastRes(this.activity,
						R.string.entersearchcontent);
				@SuppressWarnings("unused")
				Animation shake = AnimationUtils.loadAnimation(this.activity, R.anim.shake);
			} else {
				// The keyboard is hidden through the window token of the currently focused view
				// before the search starts.
				this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				this.activity.new SearchCouponsTask().execute();
			}
			// Returning true marks the action as handled, whether or not a search started.
			flag = true;
		}
		// False lets every other action and key go on to default handling.
		return flag;
	}
}
