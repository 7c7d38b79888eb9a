/*
 * Dialog button handler that dismisses the dialog first, then asks the composing activity to
 * delete its draft.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

class DelDraftDialogListener implements DialogInterface.OnClickListener {

	final UGCActivity_V1 activity;

	DelDraftDialogListener(UGCActivity_V1 activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.delDraft();
	}

}
