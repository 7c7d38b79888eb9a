/*
 * On a successful video-info request, takes the first returned article, points the static video
 * view at its path and keeps its share link.
 */
package com.belvenix.shakeshake;

import android.util.Log;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.dto.SingleArticleDto;
import com.belvenix.ningbo.R;
import com.belvenix.response.VideoResponse;

import java.util.List;

class VideoInfoCallback extends AdapterCallBack {

	final TVPlayerActivity activity;

	VideoInfoCallback(TVPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);

		VideoResponse videoResponse = (VideoResponse) t;
		List<SingleArticleDto> singleArticleDtos = videoResponse.getData();
		// Any query type other than nbtv also resets the play state and button, shows the
		// description and flags a reload.
		if (!activity.queryType.equals("nbtv")) {
			TVPlayerActivity.mVVCtl.resetState();
			activity.playButton.setBackgroundResource(R.drawable.paly_bg);
			activity.fmTitle.setText(singleArticleDtos.get(0).getDescription());
			activity.needsReload = true;
		}
		Log.e(activity.TAG, "singleArticleDtos == " + singleArticleDtos.get(0));
		// Only element 0 is used, so the returned list must hold at least one item.
		activity.videoPath = singleArticleDtos.get(0).getMaid();
		TVPlayerActivity.mVV.setVideoPath(activity.videoPath);
		activity.shareUrl = singleArticleDtos.get(0).getShareUrl();
	}
}
