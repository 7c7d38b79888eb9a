/*
 * Opens the tapped notice row's link in the web view under a notice-content title.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

class SystemMsgItemClickListener implements AdapterView.OnItemClickListener {

	final SystemMSGActivity activity;



	SystemMsgItemClickListener(SystemMSGActivity activity) {
		this.activity = activity;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		// The position is used directly as the index into items, so the list must have no header
		// rows.
		intent.putExtra("url", activity.items.get(position).link_content);
		intent.putExtra("title", "公告内容");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

}
