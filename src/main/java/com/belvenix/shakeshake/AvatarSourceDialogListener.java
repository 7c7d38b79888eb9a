package com.belvenix.shakeshake;

import android.app.Activity;
import android.content.DialogInterface;

import com.belvenix.util.AppUtils;

class AvatarSourceDialogListener implements DialogInterface.OnClickListener {

	final Activity activity;

	AvatarSourceDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item 0 takes a photo (request 1), item 1 picks one from the album (request 2).
		if (which == 0) {
			AppUtils.takePhoto(activity, AppUtils.userHeadTempPath, 1);
		} else if (which == 1) {
			AppUtils.albumPick(activity, 2);
		}
	}
}
