/*
 * View click handler that closes the upload screen's tips dialog and does nothing else.
 */
package com.belvenix.shakeshake;

import android.view.View;

class DismissUploadDialogListener implements View.OnClickListener {

	final UploadMyShowActivity activity;

	DismissUploadDialogListener(UploadMyShowActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		activity.tipsDialog.dismiss();
	}

}
