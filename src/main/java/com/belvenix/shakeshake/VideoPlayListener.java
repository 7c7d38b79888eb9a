/*
 * Reads the video path from the clicked view's tag and opens it in a system video viewer, or shows
 * a toast when the tag is null or the file no longer exists.
 */
package com.belvenix.shakeshake;

import android.view.View;

import com.belvenix.util.AppUtils;

import java.io.File;

/**
 * Plays the chosen video whose path is the thumbnail's tag.
 */
class VideoPlayListener implements View.OnClickListener {
	final UploadMyShowActivity activity;

	VideoPlayListener(UploadMyShowActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The tag must be a String or null; any other type fails this cast.
		String path = (String) v.getTag();
		if (path != null && new File(path).exists()) {
			AppUtils.openFile(activity, path, AppUtils.MEDIA_VIDEO);
		} else {
			AppUtils.showToast(activity, "此视频文件不存在！");
		}
	}
}
