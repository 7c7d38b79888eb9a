/*
 * Opens the advertised link in an in-app web view, but only when the owning shake screen holds an
 * "ok" ad response with data. Otherwise a click does nothing.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.view.View;

import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.WebViewActivity;

class AdClickListener implements android.view.View.OnClickListener{
	
	final ShakeFragment fragment;
	
	AdClickListener(ShakeFragment Fragment){
		fragment=Fragment;
	}
	
	@Override
	public void onClick(View arg0) {
		if(fragment.adResponse != null && "ok".equals(fragment.adResponse.status) && fragment.adResponse.data != null){
			Intent intent = new Intent(fragment.activity, WebViewActivity.class);
			// The link travels in the "url" extra, and the push animation pair slides the new
			// screen in from the right.
			intent.putExtra("url", fragment.adResponse.data.link);
			fragment.startActivity(intent);
			fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}
	
}
