/*
 * An author tap on the community post detail screen opens the post's author through openAuthor,
 * but only after detail and its post have loaded; earlier taps do nothing.
 */
package com.belvenix.shakeshake;

import android.view.View;

class MicroCommunityDetailAuthorClickListener implements View.OnClickListener{
	
	final MicroCommunityDetailActivity activity;

	MicroCommunityDetailAuthorClickListener(MicroCommunityDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.detail != null && activity.detail.post != null) {
			activity.openAuthor(activity.authorView, activity.detail.post.authorid);
		}
	}

}
