package com.belvenix.shakeshake;

import android.content.Intent;

import com.belvenix.myfragment.FrameActivity;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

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
		// The stored channel response is forwarded to FrameActivity (through AdvertisementActivity
		// when an ad is cached) under the "tvtitleresponse" key.
		boolean adCached = AppUtils.loadDrawableFromCache(AppUtils.adImageDir + "/" + UserPrefs.getCflag(callback.activity)) != null;
		Intent intent = new Intent(callback.activity, adCached ? AdvertisementActivity.class : FrameActivity.class);
		intent.putExtra("tvtitleresponse", callback.activity.channelResponse);
		callback.activity.startActivity(intent);
		// Finishing means Back from FrameActivity does not return here.
		callback.activity.finish();
	}
}
