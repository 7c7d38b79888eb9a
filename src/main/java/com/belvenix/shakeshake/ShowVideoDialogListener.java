/*
 * Dialog button handler that opens the activity's video dialog, without dismissing the clicked
 * dialog itself.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

class ShowVideoDialogListener implements DialogInterface.OnClickListener {

	final UGCActivity_V1 activity;

	ShowVideoDialogListener(UGCActivity_V1 activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showVideoDialog();
	}
}
