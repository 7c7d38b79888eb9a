/*
 * Opens a tapped subcategory's community page with its ids and name.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 微社区子分列表选择监听器
 * 
 */
final class MoreMicrobarItemClickListener implements OnItemClickListener {

	final MoreMicrobarActivity activity;

	MoreMicrobarItemClickListener(MoreMicrobarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, MicroBarDetailActivity.class);
		// fid is taken from fid, but the "gid" extra is filled from the gzid field. The weiba_name
		// becomes the page title.
		intent.putExtra("fid", activity.subCategories.get(position).fid);
		intent.putExtra("gid", activity.subCategories.get(position).gzid);
		intent.putExtra("title",
		activity.subCategories.get(position).weiba_name);
		 activity.startActivity(intent);
	}

}
