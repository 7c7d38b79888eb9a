package com.belvenix.myfragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.shakeshake.VideoViewPlayingActivity;

/**
 * Opens the video player when a video list item is clicked.
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener {
	final UserVideoFragment fragment;

	VideoItemClickListener(UserVideoFragment target) {
		fragment = target;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.activity, VideoViewPlayingActivity.class);
		fragment.startActivity(intent);
	}
}
