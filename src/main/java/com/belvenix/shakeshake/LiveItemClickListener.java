/*
 * Only the row at position 0 does anything. It plays a fixed live stream address through
 * AppUtils.playVideo, and taps on other rows are ignored.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.belvenix.util.AppUtils;

class LiveItemClickListener implements OnItemClickListener
{
	final LiveActivity activity;

	LiveItemClickListener(LiveActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		if (position == 0)
			AppUtils.playVideo(activity, "http://stream.example/live/hls/channel_sd.m3u8");
	}
}
