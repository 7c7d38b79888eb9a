/*
 * Click handler that posts the orientation toggle to a new Handler, so it runs after the current
 * click has returned.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.view.View;

class FullscreenToggleListener implements View.OnClickListener {

	final TVPlayerActivity activity;

	FullscreenToggleListener(TVPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new Handler().post(new OrientationToggleRunnable(this));
	}

}
