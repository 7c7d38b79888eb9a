/*
 * Close button handler that finishes the post-composing activity without submitting anything.
 */
package com.belvenix.shakeshake;

import android.view.View;

class PostTZCloseListener implements View.OnClickListener {
	final PostTZActivity activity;

	PostTZCloseListener(PostTZActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.finish();
	}

}
