/*
 * Opens the community thread list for a tapped forum row, passing that forum's title and id; the
 * position indexes forumList directly with no header offset.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MicroCommunityItemClickListener implements AdapterView.OnItemClickListener {

	final MicroCommunityActivity activity;

	MicroCommunityItemClickListener(MicroCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, MicroCommunityListActivity.class);
		intent.putExtra("title", activity.forumList.get(position).title);
		intent.putExtra("id", activity.forumList.get(position).id);
		activity.startActivity(intent);

	}
}
