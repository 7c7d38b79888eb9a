/*
 * A click posts an OrientationToggleTask to the current thread's handler, so the orientation flip
 * runs after the click handling returns.
 */
package com.belvenix.myfragment;

import android.os.Handler;
import android.view.View;

class FullscreenClickListener implements View.OnClickListener {
	final DirectFragment fragment;
	FullscreenClickListener(DirectFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		new Handler().post(new OrientationToggleTask(this));
	}
}
