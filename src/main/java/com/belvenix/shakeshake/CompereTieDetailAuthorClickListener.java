/*
 * Opens the activity's user menu for the post author, anchored at the clicked view.
 */
package com.belvenix.shakeshake;

import android.view.View;

class CompereTieDetailAuthorClickListener implements View.OnClickListener {
	final CompereTieDetailActivity activity;
	CompereTieDetailAuthorClickListener(CompereTieDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Ignored until the detail and its post have loaded.
		if (this.activity.detail != null && this.activity.detail.post != null) {
			this.activity.showUserMenu(v, this.activity.detail.post.authorid);
		}
	}
}
