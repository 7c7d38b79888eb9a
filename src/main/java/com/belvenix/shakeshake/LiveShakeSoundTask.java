/*
 * Second step of the shake chain, run 2 s after the shake. It replays the frame animation, plays
 * the shake sound if sound is enabled, and posts the reward step 2 s later.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.view.View;

import com.belvenix.util.UserPrefs;

class LiveShakeSoundTask implements Runnable
{
	final LiveShakeStartListener shakeListener;

	LiveShakeSoundTask(LiveShakeStartListener shakeListener)
	{
		this.shakeListener = shakeListener;
	}

	@Override
	public void run()
	{
		// Stopping first lets start take effect even while an earlier run is still going.
		shakeListener.activity.frameAnim.stop();
		shakeListener.activity.frameAnimView.setVisibility(View.VISIBLE);
		shakeListener.activity.frameAnim.start();
		
		// play uses full left and right volume, priority 1, no loop and normal rate.
		if (UserPrefs.isSoundEnabled(shakeListener.activity))
			shakeListener.activity.soundPool.play(
					shakeListener.activity.soundId, 1f, 1f, 1, 0, 1f);

		new Handler().postDelayed(new LiveShakeRewardTask(this), 2000);
	}
}
