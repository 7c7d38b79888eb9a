package com.belvenix.shakeshake;

import android.content.Intent;

import com.belvenix.myfragment.FrameActivity;

class MainJumpTask implements Runnable
{
	final MainNewsChannelCallback callback;

	MainJumpTask(MainNewsChannelCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		// The stored channel response is forwarded to FrameActivity under the "tvtitleresponse"
		// key.
		Intent intent = new Intent(callback.activity, FrameActivity.class);
		intent.putExtra("tvtitleresponse", callback.activity.channelResponse);
		callback.activity.startActivity(intent);
		// Finishing means Back from FrameActivity does not return here.
		callback.activity.finish();
	}
}
