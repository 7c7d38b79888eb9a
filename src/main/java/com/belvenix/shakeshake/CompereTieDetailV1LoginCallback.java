/*
 * Handles the action sheet's first item. Signed-out users go to the login screen; otherwise the
 * activity's praise task starts with the sheet's stored value.
 */
package com.belvenix.shakeshake;

import android.content.Intent;

import com.belvenix.ningbo.R;
import com.belvenix.util.UserPrefs;
import com.belvenix.widget.ActionSheet;

class CompereTieDetailV1LoginCallback implements ActionSheet.ItemClickListener {
	final CompereTieDetailActivity_V1 activity;
	CompereTieDetailV1LoginCallback(CompereTieDetailActivity_V1 activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(ActionSheet actionSheet, int itemPosition) {
		switch (itemPosition) {
		case 0:
			// A negative stored user id means nobody is logged in.
			if (UserPrefs.getUserId(this.activity) < 0) {
				// 跳转至登录界面
				Intent intent = new Intent(this.activity, LoginActivity.class);
				this.activity.startActivity(intent);
				this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			} else {
				// The sheet's value must be a String.
				this.activity.new PraiseTask().execute((String)actionSheet.getValue());
			}
			break;
		}
		
	}
}
