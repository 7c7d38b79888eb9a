/*
 * Opens the advertisement presentation screen for a tapped list row. It passes that row's task_id
 * and task_name, read from the activity's taskList at the same position, then plays a slide-in
 * transition.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

class AdvertisementItemClickListener implements AdapterView.OnItemClickListener{

	final AdvertisementShakeActivity activity;
	AdvertisementItemClickListener(AdvertisementShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(activity, AdvertisementPresentActivity.class);
		// The position is used unshifted as the taskList index, so row 0 is task 0.
		intent.putExtra("task_id", activity.taskList.get(position).task_id);
		intent.putExtra("task_name", activity.taskList.get(position).task_name);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);

	}
}
