/*
 * Dialog button handler that closes the post task's progress dialog, ignoring which button was
 * pressed.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final UGCActivity_V1.PostUGCTask task;

	DismissDialogListener(UGCActivity_V1.PostUGCTask task) {
		this.task = task;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.progressDialog.dismiss();
	}

}
