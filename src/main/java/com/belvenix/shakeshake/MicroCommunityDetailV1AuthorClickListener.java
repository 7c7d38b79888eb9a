/*
 * An author tap on MicroCommunityDetailActivity_V1 opens the post's author through openAuthor,
 * only once detail and its post are non-null.
 */
package com.belvenix.shakeshake;

import android.view.View;

class MicroCommunityDetailV1AuthorClickListener implements View.OnClickListener{
	
	final MicroCommunityDetailActivity_V1 activity;
	
	MicroCommunityDetailV1AuthorClickListener(MicroCommunityDetailActivity_V1 activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.detail != null && activity.detail.post != null) {
			activity.openAuthor(activity.authorView, activity.detail.post.authorid);
		}
	}

}
