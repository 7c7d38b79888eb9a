/*
 * Dialog button handler that dismisses the dialog and then has the composing activity initialise
 * its draft.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

class InitDraftDialogListener implements DialogInterface.OnClickListener {

	final UGCActivity_V1 activity;

	InitDraftDialogListener(UGCActivity_V1 activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.initDraft();
	}

}
