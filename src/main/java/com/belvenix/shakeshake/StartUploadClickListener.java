/*
 * Closes the tips dialog and starts an upload; each click creates and runs a new task.
 */
package com.belvenix.shakeshake;

import android.view.View;

class StartUploadClickListener implements View.OnClickListener {

	final UploadMyShowActivity activity;

	StartUploadClickListener(UploadMyShowActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		activity.tipsDialog.dismiss();
		activity.new UploadVideoTask().execute();
	}

}
