/*
 * Marks an expanded group with 1 in groupExpanded, so the array needs an entry for every group
 * position.
 */
package com.belvenix.shakeshake;

import android.widget.ExpandableListView;

class SelectChannelGroupExpandListener implements
		ExpandableListView.OnGroupExpandListener {
	final SelectChannelAfterRegActivity activity;

	SelectChannelGroupExpandListener(SelectChannelAfterRegActivity activity) {
		this.activity = activity;
	}

	public void onGroupExpand(int groupPosition) {
		activity.groupExpanded[groupPosition] = 1;
	}

}
