/*
 * Close button handler that finishes MicroBarDetailActivity, returning to the screen below it.
 */
package com.belvenix.shakeshake;

import android.view.View;

class MicroBarDetailCloseListener implements View.OnClickListener{
	
	final MicroBarDetailActivity activity;
	MicroBarDetailCloseListener(MicroBarDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
