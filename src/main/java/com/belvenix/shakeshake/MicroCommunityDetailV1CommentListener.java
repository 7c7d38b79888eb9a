package com.belvenix.shakeshake;

import android.content.Intent;

import com.belvenix.widget.ActionSheet;
import com.belvenix.ningbo.R;
import com.belvenix.util.UserPrefs;

/**
 * Comment action sheet for the V1 detail screen. Item 0 sends signed-out users (negative uid) to
 * login; for signed-in users it runs CommentTask with the sheet's data cast to String. Other
 * indexes do nothing.
 */
class MicroCommunityDetailV1CommentListener implements ActionSheet.ItemClickListener {

	final MicroCommunityDetailActivity_V1 activity;
	
	MicroCommunityDetailV1CommentListener(MicroCommunityDetailActivity_V1 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(ActionSheet actionSheet, int which) {
		switch (which) {
		case 0:
			if (UserPrefs.getUid(activity) < 0) {
				Intent intent = new Intent(activity,LoginActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			} else {
				String str = (String) actionSheet.getData();
				activity.new CommentTask().execute(str);
			}
			break;
		}
	}

}
