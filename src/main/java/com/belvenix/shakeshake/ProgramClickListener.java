/*
 * Opens a program's link in WebViewActivity under a fixed program-intro title.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

import com.belvenix.ningbo.R;

class ProgramClickListener implements View.OnClickListener {
	final ProgramActivity activity;

	ProgramClickListener(ProgramActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		// The clicked view's id is the index into items, so each view's id must equal its item
		// position.
		intent.putExtra("url", activity.items.get(v.getId()).link_content);
		intent.putExtra("title", "节目简介");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

}
