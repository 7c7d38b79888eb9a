/*
 * Handles the video-source choice. Item 0 opens the camera screen to record a new clip. Item 1
 * opens a picker for an existing video. Each result returns under its own request code.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.android.camera.VideoCamera;

import java.io.File;

class VideoSourceDialogListener implements DialogInterface.OnClickListener {

	final UGCActivity_V1 activity;

	VideoSourceDialogListener(UGCActivity_V1 activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(activity, VideoCamera.class);
			intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// 视频质量
			// The output path is computed and stored on the activity before launch.
			activity.videoPath = activity.setOutPutPath();
			Log.i("UGCActivity_V1", "mOutputPath = " + activity.videoPath);
			// An empty path means the intent carries no output location.
			if (!"".equals(activity.videoPath)) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(activity.videoPath)));
			}
			// Camera results return under requestAlbumVideo, and picker results under
			// requestVideoFile.
			activity.startActivityForResult(intent, activity.requestAlbumVideo);
		} else if (which == 1) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			        "video/*");
			activity.startActivityForResult(intent, activity.requestVideoFile);
		}
	}
}
