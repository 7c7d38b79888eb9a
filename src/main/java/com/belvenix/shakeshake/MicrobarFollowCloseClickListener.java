/*
 * Closes the post detail follow screen when its close button is tapped.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭按钮点击监听器
 * 
 */
final class MicrobarFollowCloseClickListener implements OnClickListener {

	final MicrobarDetailFollowActivity activity;
	
	MicrobarFollowCloseClickListener(MicrobarDetailFollowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// finish ends only this activity, and the screen below it comes back into view.
		activity.finish();
	}

}
