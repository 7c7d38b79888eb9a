package com.belvenix.shakeshake;

import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;

class AddFriendsSearchEditorListener implements TextView.OnEditorActionListener {
	final AddFriends activity;
	AddFriendsSearchEditorListener(AddFriends activity) {
		this.activity = activity;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean flag=false;
		// Fires on the search IME action or on an Enter key-down; other Enter events are only
		// consumed. The event can be null, hence the check.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && KeyEvent.KEYCODE_ENTER == event
				.getKeyCode())) {
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			this.activity.keyword = this.activity.phoneInput.getText().toString().trim();
			// Blank input after trimming shows a hint and shakes the button instead of searching.
			if ("".equals(this.activity.keyword) || this.activity.keyword == null) {
				AppUtils.showToastRes(this.activity,
						R.string.enterusernamemobil);
				Animation shake = AnimationUtils.loadAnimation(this.activity,
						R.anim.shake);
				this.activity.searchButton.startAnimation(shake);
			} else {
				this.activity.new SearchFriendsTask().execute();
			}
			// Returns true for either trigger, so the key is consumed even when no search starts.
			flag=true;
		}
		return flag;
	}
}
