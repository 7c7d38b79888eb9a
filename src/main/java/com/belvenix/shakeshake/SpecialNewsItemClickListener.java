/*
 * Opens a tapped list row's link in the web view with a fixed title.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

class SpecialNewsItemClickListener implements AdapterView.OnItemClickListener {

	final SpecialNewsActivity activity;



	SpecialNewsItemClickListener(SpecialNewsActivity activity) {
		this.activity = activity;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		// Header rows take the first positions, so their count is subtracted. For example, with
		// one header, position 3 maps to index 2 in items.
		intent.putExtra("url", activity.items.get(position - activity.listView.getHeaderViewsCount()).link_content);
		intent.putExtra("title", "黄金剧场简介");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

}
