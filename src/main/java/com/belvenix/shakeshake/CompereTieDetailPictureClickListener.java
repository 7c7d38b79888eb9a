/*
 * Opens the picture viewer for a tapped image, passing all picture URLs and the post title.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

class CompereTieDetailPictureClickListener implements View.OnClickListener {
	final CompereTieDetailActivity activity;
	CompereTieDetailPictureClickListener(CompereTieDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// The view's own id travels as the id extra, and detail and post must already be loaded
		// for the title read.
		int temp = v.getId();
		Intent intent = new Intent(this.activity, PictureDetailActivity.class);
		intent.putExtra("pics", this.activity.picUrls);
		intent.putExtra("id", temp);
		intent.putExtra("title", this.activity.detail.post.title);
		this.activity.startActivity(intent);
	}
}
