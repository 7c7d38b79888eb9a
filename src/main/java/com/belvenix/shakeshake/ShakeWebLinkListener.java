/*
 * Opens the shake screen's advertisement link in WebViewActivity with the slide-in transition.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

import com.belvenix.ningbo.R;

class ShakeWebLinkListener implements View.OnClickListener {
	final ShakeActivity activity;

	ShakeWebLinkListener(ShakeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		// Does nothing until an ad response has loaded with status "ok" and non-null data; the
		// link itself is not checked for null.
		if (activity.adResponse == null 
				|| !"ok".equals(activity.adResponse.status) || activity.adResponse.data == null) {
			return;
		}
		
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", activity.adResponse.data.link);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

}
