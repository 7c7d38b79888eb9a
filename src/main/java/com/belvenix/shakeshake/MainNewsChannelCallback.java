/*
 * Callback for the news channel request. On success it stores the response on the activity and
 * runs MainJumpTask 2 s later, which forwards that response. On failure it shows a toast and a
 * yellow notice in the title view.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.view.View;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.response.NewsChannelResponse;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;

class MainNewsChannelCallback extends AdapterCallBack
{
	final MainActivity activity;

	MainNewsChannelCallback(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result)
	{
		super.onSuccess(result);

		// Stored before the post, because MainJumpTask reads channelResponse from the activity
		// when it runs.
		activity.channelResponse = (NewsChannelResponse) result;

		new Handler().postDelayed(new MainJumpTask(this), 2000);
	}

	@Override
	public void onFailure(Object result)
	{
		super.onFailure(result);

		AppUtils.showToast(activity, R.string.no_titleinfo);
		
		activity.titleView.setVisibility(View.VISIBLE);
		activity.titleView.setTextColor(activity.getResources().getColor(
				R.color.yellowcolor));
		activity.titleView.setText(R.string.no_titleinfo);
	}
}
