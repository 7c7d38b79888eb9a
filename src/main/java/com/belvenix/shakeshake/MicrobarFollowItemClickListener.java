/*
 * Opens the detail of a tapped reply, but sends users who are not logged in to the login screen
 * instead.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.belvenix.util.UserPrefs;

import java.io.Serializable;

final class MicrobarFollowItemClickListener implements OnItemClickListener {

	final MicrobarDetailFollowActivity activity;
	
	MicrobarFollowItemClickListener(MicrobarDetailFollowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A negative stored user id means nobody is logged in. The method returns after starting
		// the login screen.
		if (UserPrefs.getUserId(activity.activity) < 0) {
			Intent intent = new Intent(activity.activity, LoginActivity.class);
			activity.startActivity(intent);
			return;
		}
		Intent intent = new Intent(activity, MicroBarCommentDetailActivity.class);
		// The position is offset by one: list row 1 opens comments.get(0). The reply is cast to
		// Serializable so it can travel as an extra.
		intent.putExtra("comment", (Serializable) activity.comments.get(position - 1));
		intent.putExtra("gid", activity.groupId);
		// Request code 100 sends the detail screen's result back to this activity's
		// onActivityResult.
		activity.startActivityForResult(intent, 100);
	}

}
