/*
 * Dialog button handler for the upload screen that opens its video dialog, whichever button was
 * pressed.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

class UploadShowVideoDialogListener implements DialogInterface.OnClickListener {

	final UploadMyShowActivity activity;

	UploadShowVideoDialogListener(UploadMyShowActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showVideoDialog();
	}
}
