/*
 * Shared click handler for the like button and one other button. Logged-in users start a like task
 * with argument 1 for the like button and 2 for any other view. Logged-out users get a toast and
 * are sent to the login screen.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

class LikeDislikeClickListener implements View.OnClickListener {

	final VideoViewPlayingActivity activity;

	LikeDislikeClickListener(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		if (v == activity.likeButton) {
			// Only negative login states count as logged out, so a state of zero goes on to start
			// the task.
			if (UserPrefs.getLoginState(activity) < 0) {
				AppUtils.showToast(activity, "请先登录才能参与点赞！");
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_left_out);
			} else {
				activity.new LikeTask().execute(1);
			}
		} else {
			if (UserPrefs.getLoginState(activity) < 0) {
				AppUtils.showToast(activity, "\u8bf7\u5148\u767b\u5f55\u624d\u80fd\u53c2\u4e0e\u70b9\u7838\uff01");
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_left_out);
			} else {
				activity.new LikeTask().execute(2);
			}
		}
	}
}
