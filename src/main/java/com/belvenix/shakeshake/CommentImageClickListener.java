/*
 * Opens the full-screen picture viewer on a tapped image of the main post. The viewer gets the
 * post's complete image list plus the tapped index.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 图片点击监听器
 * 
 */
final class CommentImageClickListener implements OnClickListener {

	final MicrobarDetailFollowActivity.LoadDetailTask adapter;
	private final int position;

	CommentImageClickListener(MicrobarDetailFollowActivity.LoadDetailTask adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, PictureDetailActivity.class);
		intent.putExtra("title", "图片");
		// The index is sent as "id" and the whole imgurl list as "pics". The viewer can then start
		// at the tapped picture and still page through the others.
		intent.putExtra("id", position);
		intent.putExtra("pics", adapter.activity.postResponse.data.imgurl);
		adapter.activity.startActivity(intent);
	}
}
