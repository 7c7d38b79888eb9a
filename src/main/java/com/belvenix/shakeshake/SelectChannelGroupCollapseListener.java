/*
 * Records a collapsed group by setting its groupExpanded entry to 0, the counterpart of the expand
 * listener's 1.
 */
package com.belvenix.shakeshake;

import android.widget.ExpandableListView;

class SelectChannelGroupCollapseListener implements
		ExpandableListView.OnGroupCollapseListener {
	final SelectChannelAfterRegActivity activity;

	SelectChannelGroupCollapseListener(SelectChannelAfterRegActivity activity) {
		this.activity = activity;
	}

	public void onGroupCollapse(int groupPosition) {
		activity.groupExpanded[groupPosition] = 0;
	}

}
