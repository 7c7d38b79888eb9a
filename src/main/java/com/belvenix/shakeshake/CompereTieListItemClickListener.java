/*
 * Opens the detail screen for the tapped list entry, passing its tid and fid, with a slide-in
 * transition.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

class CompereTieListItemClickListener implements AdapterView.OnItemClickListener {
	final CompereTieListActivity activity;
	CompereTieListItemClickListener(CompereTieListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this.activity, CompereTieDetailActivity_V1.class);
		// Position is used as the items index unchanged, so rows must line up one to one with
		// items; a header view would shift every index by one.
		intent.putExtra("tid", this.activity.items.get(position).tid);
		intent.putExtra("fid", this.activity.items.get(position).fid);
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
}
