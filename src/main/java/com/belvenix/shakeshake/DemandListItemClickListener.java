/*
 * Starts the activity's play-URL task with the tapped row's position as its only argument.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.AdapterView;

class DemandListItemClickListener implements AdapterView.OnItemClickListener {
	final DemandListActivity activity;
	DemandListItemClickListener(DemandListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.activity.new PlayUrlTask().execute(position);
	}
}
