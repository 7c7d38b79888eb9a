/*
 * Opens the picture viewer from a V1 detail thumbnail with every picture URL, the post title and
 * the tapped view's id, then plays a slide transition.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

import com.belvenix.ningbo.R;

class MicroCommunityDetailV1PictureClickListener implements View.OnClickListener{
	final MicroCommunityDetailActivity_V1 activity;

	MicroCommunityDetailV1PictureClickListener(MicroCommunityDetailActivity_V1 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		Intent intent = new Intent(activity,PictureDetailActivity.class);
		intent.putExtra("pics", activity.picUrls);
		intent.putExtra("id", id);
		// detail.post is read here without a check, so the thumbnail is expected to be clickable
		// only once detail has loaded.
		intent.putExtra("title", activity.detail.post.title);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
		
	}
}
