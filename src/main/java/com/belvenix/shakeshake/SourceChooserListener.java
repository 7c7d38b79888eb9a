/*
 * Turns the dialog choice into a startActivityForResult call on UploadMyShowActivity, so the
 * result comes back to that activity under pickVideoRequest for a camera recording or
 * pickFileRequest for a picked file.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Video source of UploadMyShowActivity: 0 records with the camera, 1 picks a video file, 2 cancels.
 */
class SourceChooserListener implements DialogInterface.OnClickListener {
	final UploadMyShowActivity activity;

	SourceChooserListener(UploadMyShowActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			// EXTRA_VIDEO_QUALITY 1 asks the camera for high quality, where 0 is low.
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			activity.startActivityForResult(intent, activity.pickVideoRequest);
		} else if (which == 1) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("video/*");
			activity.startActivityForResult(intent, activity.pickFileRequest);
		} else {
			// Any index other than 0 or 1 only closes the dialog.
			dialog.dismiss();
		}
	}
}
