/*
 * Opens the thread follow screen for a tapped pinned post, forwarding the title from the
 * construction intent together with fid, gid and the row's tid.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MicroBarDetailZhidingClickListener implements AdapterView.OnItemClickListener{

	final MicroBarDetailActivity activity;
	private final Intent intent;
	MicroBarDetailZhidingClickListener(MicroBarDetailActivity activity,Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent1 = new Intent(activity,MicrobarDetailFollowActivity.class);
		intent1.putExtra("title", intent.getStringExtra("title"));
		intent1.putExtra("fid", activity.fid);
		// Unlike the regular post list, the position indexes zhidingList directly with no offset.
		intent1.putExtra("tid", activity.zhidingList.get(position).tid);
		intent1.putExtra("gid",activity.gid);
		

		activity.startActivity(intent1);

	}

}
