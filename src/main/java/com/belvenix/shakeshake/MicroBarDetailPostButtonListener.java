/*
 * Post button handler: a negative stored uid opens the login screen; otherwise the post-writing
 * screen opens with the activity's fid and gid, and a result is expected under request code 1.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

import com.belvenix.util.UserPrefs;

class MicroBarDetailPostButtonListener implements View.OnClickListener{

	final MicroBarDetailActivity activity;
	MicroBarDetailPostButtonListener(MicroBarDetailActivity activity) {
		this.activity = activity;
	}
	//开启发表帖子的Activity
	@Override
	public void onClick(View v) {
		// A uid of 0 counts as signed in; only negative values redirect to login.
		if (UserPrefs.getUid(activity.context) < 0) {
			activity.startActivity(new Intent(activity.context, LoginActivity.class));
		}
		else{
			Intent intent = new Intent(activity, PostTZActivity.class);
			intent.putExtra("fid", activity.fid);
			intent.putExtra("gid", activity.gid);
			activity.startActivityForResult(intent, 1);
		}

	}
}
