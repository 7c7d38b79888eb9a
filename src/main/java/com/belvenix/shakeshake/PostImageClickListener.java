/*
 * Opens the picture viewer on a tapped image of a reply. The viewer gets that reply's image list
 * and the tapped image's index.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class PostImageClickListener implements OnClickListener {

	final MicrobarDetailFollowActivity.FollowAdapter adapter;
	private final int id;
	private final int position;

	PostImageClickListener(MicrobarDetailFollowActivity.FollowAdapter adapter, int id, int position) {
		this.adapter = adapter;
		this.id = id;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, PictureDetailActivity.class);
		intent.putExtra("title", "图片");
		// id is the image's index within the reply, while position selects which reply in comments
		// supplies the "pics" list.
		intent.putExtra("id", id);
		intent.putExtra("pics", adapter.activity.comments.get(position).imgurl);
		adapter.activity.startActivity(intent);
	}
}
