/*
 * Opens the personal page of a reply's author when that author is tapped in the follow list. The
 * reply array and index are captured when the listener is built, so each row gets its own
 * instance.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.belvenix.response.MBDF_SubComment;

final class CommentAuthorClickListener implements OnClickListener {

	final MicrobarDetailFollowActivity.FollowAdapter adapter;
	private final MBDF_SubComment[] comments;
	private final int position;

	CommentAuthorClickListener(MicrobarDetailFollowActivity.FollowAdapter adapter,
			MBDF_SubComment[] comments, int position) {
		this.adapter = adapter;
		this.comments = comments;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, MicroBarPersonalDataActivity.class);
		// The author id of comments[position] is sent under the key "uid". The index must lie
		// within the captured array, or this line throws.
		intent.putExtra("uid", comments[position].authorid);
		adapter.activity.startActivity(intent);
	}
}
