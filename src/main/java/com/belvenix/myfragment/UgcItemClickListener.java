/*
 * Opens MyUGCDetailActivity when any row of a user-article list is tapped.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.shakeshake.MyUGCDetailActivity;

/**
 * User投稿的点击事件
 * 
 */
class UgcItemClickListener implements AdapterView.OnItemClickListener {

	final UserArticleFragment host;

	UgcItemClickListener(final UserArticleFragment fragment) {
		host = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped position and id are ignored: every row starts the same screen with tid "1",
		// fid "1" and type "0".
		Intent intent = new Intent(host.activity, MyUGCDetailActivity.class);
		intent.putExtra("tid", "1");
		intent.putExtra("fid", "1");
		intent.putExtra("type", "0");
		host.startActivity(intent);
	}
}
