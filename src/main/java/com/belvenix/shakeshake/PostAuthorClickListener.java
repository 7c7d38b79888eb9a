/*
 * Opens the personal page of a post author when that author is tapped in the follow list.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class PostAuthorClickListener implements OnClickListener {

	final MicrobarDetailFollowActivity.FollowAdapter adapter;
	private final int position;

	PostAuthorClickListener(MicrobarDetailFollowActivity.FollowAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, MicroBarPersonalDataActivity.class);
		// The reply is read from the activity's comments list at tap time, not when the listener
		// is built. The list must still hold that position when tapped.
		intent.putExtra("uid", adapter.activity.comments.get(position).authorid);
		adapter.activity.startActivity(intent);
	}
}
