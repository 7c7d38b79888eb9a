/*
 * Opens the tapped program row's link in WebViewActivity with a fixed program-intro title and the
 * slide-in transition.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

class ProgramItemClickListener implements AdapterView.OnItemClickListener {
	final ProgramActivity activity;

	ProgramItemClickListener(ProgramActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		Intent intent = new Intent(activity, WebViewActivity.class);
		// Position indexes items directly, so rows must match items one-to-one.
		intent.putExtra("url", activity.items.get(position).link_content);
		intent.putExtra("title", "节目简介");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
		
	}

}
