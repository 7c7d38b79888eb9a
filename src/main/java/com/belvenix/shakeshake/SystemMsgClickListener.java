/*
 * Opens the notice for a clicked view in the web view under a notice-content title. The view's id
 * is used as the index into items.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

import com.belvenix.ningbo.R;

class SystemMsgClickListener implements View.OnClickListener {

	final SystemMSGActivity activity;



	SystemMsgClickListener(SystemMSGActivity activity) {
		this.activity = activity;
	}



	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", activity.items.get(v.getId()).link_content);
		intent.putExtra("title", "公告内容");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

}
