/*
 * Last step of the shake chain, run 2 s after the sound step. If the activity is not paused, a
 * user with an id above 0 starts LiveShakeTask. Anyone else gets a toast and is sent to
 * LoginActivity.
 */
package com.belvenix.shakeshake;

import android.content.Intent;

import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

class LiveShakeRewardTask implements Runnable
{
	final LiveShakeSoundTask soundTask;

	LiveShakeRewardTask(LiveShakeSoundTask soundTask)
	{
		this.soundTask = soundTask;
	}

	@Override
	public void run()
	{
		// The 4 s of delays can outlast the screen being in front, so nothing happens while the
		// activity is paused.
		if (!soundTask.shakeListener.activity.paused)
		{
			if (UserPrefs.getUserId(soundTask.shakeListener.activity) > 0)
			{
				soundTask.shakeListener.activity.new LiveShakeTask()
						.execute();
			}
			else
			{
				AppUtils.showToast(soundTask.shakeListener.activity, "请先登录才能参与摇积分！");
				Intent i = new Intent(soundTask.shakeListener.activity,
						LoginActivity.class);
				soundTask.shakeListener.activity.startActivity(i);
				soundTask.shakeListener.activity.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_left_out);
			}
		}
	}
}
