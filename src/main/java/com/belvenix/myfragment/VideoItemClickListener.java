/*
 * Opens VideoViewPlayingActivity for a tapped row of UserVideoFragment. It copies that video's
 * URL, Eid, fid, title and content into the intent extras.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.response.UserVideoData;
import com.belvenix.shakeshake.VideoViewPlayingActivity;

/**
 * Opens the video player with the clicked item's video.
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener {
	final UserVideoFragment fragment;

	VideoItemClickListener(UserVideoFragment target) {
		fragment = target;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.activity, VideoViewPlayingActivity.class);
		// position indexes videoList directly, matching the adapter, whose getItem returns
		// videoList.get(position).
		UserVideoData video = fragment.videoList.get(position);
		intent.putExtra("videourl", video.videoUrl);
		// Eid is sent under the tid key.
		intent.putExtra("tid", video.Eid);
		intent.putExtra("fid", video.fid);
		intent.putExtra("title", video.title);
		intent.putExtra("content", video.content);
		fragment.startActivity(intent);
	}
}
