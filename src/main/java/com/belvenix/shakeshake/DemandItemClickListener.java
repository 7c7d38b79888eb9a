/*
 * Every tap on a list row plays the same fixed live stream through AppUtils.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.AdapterView;

import com.belvenix.util.AppUtils;

class DemandItemClickListener implements AdapterView.OnItemClickListener {
	final DemandActivity activity;
	DemandItemClickListener(DemandActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position and id are not used.
		AppUtils.playVideo(this.activity, "http://stream.example/live/hls/channel_sd.m3u8");
	}
}
