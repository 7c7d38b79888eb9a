/*
 * Closes the message reminder screen when its close button is tapped.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.view.View.OnClickListener;

final class MsgRemindCloseClickListener implements OnClickListener {

	final MsgRemindActivity activity;
	
	MsgRemindCloseClickListener(MsgRemindActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
