/*
 * Opens the user menu for the post author, anchored at the activity's author view rather than the
 * clicked view.
 */
package com.belvenix.shakeshake;

import android.view.View;

class CompereTieDetailV1AuthorClickListener implements View.OnClickListener {
	final CompereTieDetailActivity_V1 activity;
	CompereTieDetailV1AuthorClickListener(CompereTieDetailActivity_V1 activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Skipped until the detail and its post have loaded.
		if (this.activity.detail != null && this.activity.detail.post != null) {
			this.activity.showUserMenu(this.activity.authorView, this.activity.detail.post.authorid);
		}
	}
}
