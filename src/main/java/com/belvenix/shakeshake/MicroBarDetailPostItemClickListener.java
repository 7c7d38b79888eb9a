/*
 * Opens the thread follow screen for a tapped post row, forwarding the title from the intent given
 * at construction, plus fid and the row's tid.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MicroBarDetailPostItemClickListener implements AdapterView.OnItemClickListener{

	final MicroBarDetailActivity activity;
	private final Intent intent;
	MicroBarDetailPostItemClickListener(MicroBarDetailActivity activity,Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent1 = new Intent(activity,MicrobarDetailFollowActivity.class);
		intent1.putExtra("title", intent.getStringExtra("title"));
		intent1.putExtra("fid", activity.fid);
		// Rows are offset by one: row 1 maps to tieziList index 0.
		intent1.putExtra("tid", activity.tieziList.get(position - 1).tid);
		activity.startActivity(intent1);

	}

}
