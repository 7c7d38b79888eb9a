/*
 * Checks and sends a reply on the video screen. Logged-out users are sent to login. Empty or
 * over-long replies get a toast and shake the reply box. Any other reply starts a reply task.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

class ReplyClickListener implements View.OnClickListener {

	final VideoViewPlayingActivity activity;

	ReplyClickListener(VideoViewPlayingActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		Animation shakAnim = null;
		// Only negative states count as logged out, the same test the like listener uses.
		if (UserPrefs.getLoginState(activity) < 0) { // 未登录
			AppUtils.showToast(activity, "请先登录才能参与回复！");
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_left_out);
		} else {
			// The trimmed text is stored on the activity before any check runs.
			activity.replyText = activity.replyInput.getText().toString().trim();
			if ("".equals(activity.replyText) || activity.replyText == null) {
				AppUtils.showToastRes(activity, R.string.enterreply);
				shakAnim = AnimationUtils.loadAnimation(activity,
						R.anim.shake);
				activity.replyLayout.startAnimation(shakAnim);
			} else if (activity.replyText.length() > 50) {
				AppUtils.showToastRes(activity, R.string.controlreplylength);
				shakAnim = AnimationUtils.loadAnimation(activity,
						R.anim.shake);
				activity.replyLayout.startAnimation(shakAnim);
			}

			else {
				activity.new ReplyTask().execute();
			}
		}
	}
}
