/*
 * Close button handler that finishes the shake activity.
 */
package com.belvenix.shakeshake;

import android.view.View;

class ShakeCloseListener implements View.OnClickListener{
	final ShakeActivity activity;

	ShakeCloseListener(ShakeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
