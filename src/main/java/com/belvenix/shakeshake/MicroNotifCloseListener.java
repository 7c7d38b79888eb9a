/*
 * Close button handler that finishes MicrNotifActivity.
 */
package com.belvenix.shakeshake;

import android.view.View;

class MicroNotifCloseListener implements View.OnClickListener {

	final MicrNotifActivity activity;

	MicroNotifCloseListener(MicrNotifActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
