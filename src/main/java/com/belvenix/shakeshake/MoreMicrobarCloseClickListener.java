/*
 * Closes the more-communities screen when its close button is tapped.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭按钮点击监听器
 * 
 */
final class MoreMicrobarCloseClickListener implements OnClickListener {

	final MoreMicrobarActivity activity;
	
	MoreMicrobarCloseClickListener(MoreMicrobarActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// finish ends only this activity.
		activity.finish();
	}

}
