/*
 * Opens MyShowListActivity for the tapped row, passing that row's name as title, its fid as id and
 * list type 0, with the slide-in transition.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

class PeopleShowItemClickListener implements AdapterView.OnItemClickListener {
	final PeopleShowActivity activity;

	PeopleShowItemClickListener(PeopleShowActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {

		Intent intent = new Intent(activity, MyShowListActivity.class);
		// Position indexes response.data directly, so position 2 sends data[2].name and
		// data[2].fid.
		intent.putExtra("title", activity.response.data[position].name);
		intent.putExtra("id", activity.response.data[position].fid);
		intent.putExtra("listtype", 0);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

}
