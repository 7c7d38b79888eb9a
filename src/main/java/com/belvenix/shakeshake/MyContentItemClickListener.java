/*
 * Opens the detail screen of a tapped item in the user's own content list, passing its thread and
 * forum ids.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.belvenix.ningbo.R;

/**
 * 我的内容列表选择监听器
 * 
 */
final class MyContentItemClickListener implements OnItemClickListener {

	final MyContentActivity activity;

	MyContentItemClickListener(MyContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, MicroCommunityDetailActivity_V1.class);
		// position indexes items directly, so the list must not have a header row in front of the
		// items.
		intent.putExtra("tid", activity.items.get(position).tid);
		intent.putExtra("fid", activity.items.get(position).fid);
		activity.startActivity(intent);
		// The slide animation is set right after startActivity, so it applies to that transition.
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

}
