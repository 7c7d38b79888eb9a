/*
 * First step of the shake chain. It shakes the background view, unregisters the sensor so no new
 * shake starts the chain again, vibrates, and posts the sound step 2 s later.
 */
package com.belvenix.shakeshake;

import android.os.Handler;

class LiveShakeStartListener implements ShakeDetector.OnShakeListener
{
	final LiveShakeActivity activity;

	LiveShakeStartListener(LiveShakeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onShake()
	{
		activity.shakeBgView.startAnimation(activity.treeHorizontalAnim);
		activity.shakeListener.unregisterSensor();
		activity.startVibrato();

		new Handler().postDelayed(new LiveShakeSoundTask(this), 2000);
	}
}
