/*
 * Reaches the activity through the holder's owner. Logged-in users get a new score task; other
 * users get a toast and are sent to the login screen.
 */
package com.belvenix.shakeshake;

import android.content.Intent;

import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

class LoginCheckRunnable implements Runnable {

	final DetailShakeSoundRunnable holder;

	LoginCheckRunnable(DetailShakeSoundRunnable holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		// Nothing happens while paused is true.
		if (!holder.owner.activity.paused) {
			// Only positive login states count as logged in here, so a state of zero also leads to
			// the login screen.
			if (UserPrefs.getLoginState(holder.owner.activity) > 0) {
				// 已登录，发送摇一摇挥动
				holder.owner.activity.new ScoreTask().execute();
			} else {
				// 未登录，跳到登录
				AppUtils.showToast(holder.owner.activity, "请先登录才能参与摇积分！");
				Intent intent1 = new Intent(holder.owner.activity,
						LoginActivity.class);
				holder.owner.activity.startActivity(intent1);
				holder.owner.activity.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_left_out);
			}
		}
	}
}
