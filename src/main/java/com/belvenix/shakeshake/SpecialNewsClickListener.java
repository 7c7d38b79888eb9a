/*
 * Opens the tapped banner's link in the web view under a news title. The clicked view's id selects
 * the entry in recommends.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

import com.belvenix.ningbo.R;

class SpecialNewsClickListener implements View.OnClickListener {

	final SpecialNewsActivity activity;



	SpecialNewsClickListener(SpecialNewsActivity activity) {
		this.activity = activity;
	}



	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clicks are ignored until recommends has entries, and the id must still be a valid index
		// into it.
		if (activity.recommends != null && activity.recommends.length > 0) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", activity.recommends[id].link_content);
			intent.putExtra("title", "新闻");
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}

}
