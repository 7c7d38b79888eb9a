/*
 * Dialog button handler that dismisses the video task's progress dialog, whatever dialog's button
 * was pressed.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

class DismissCompressDialogListener implements DialogInterface.OnClickListener {

	final UGCActivity_V1.UploadVideoTask task;

	DismissCompressDialogListener(UGCActivity_V1.UploadVideoTask task) {
		this.task = task;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.progressDialog.dismiss();
	}

}
