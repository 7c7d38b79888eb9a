/*
 * Decides what a tapped system message opens, based on its content type. Plain text opens nothing.
 * A web link goes to whatever app handles ACTION_VIEW for that URI. A native link opens
 * WebViewActivity with the link and a fixed title. Both link cases play the same slide-in
 * transition after starting the activity.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.WebViewActivity;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MySystemMessageFragment fragment;

	MessageItemClickListener(MySystemMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A content type other than these three matches no branch, and the tap does nothing.
		if ("txt".equals(fragment.messages.get(position).content_type)) {
			// plain text messages open nothing
		} else if ("http_link".equals(fragment.messages.get(position).content_type)) {
			Intent systemMessageIntent = new Intent(Intent.ACTION_VIEW);
			Uri contentUri = Uri.parse(fragment.messages.get(position).from_link);
			systemMessageIntent.setData(contentUri);
			fragment.startActivity(systemMessageIntent);
			fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else if ("native_link".equals(fragment.messages.get(position).content_type)) {
			Intent nativeLink = new Intent(fragment.activity, WebViewActivity.class);
			nativeLink.putExtra("title", "系统消息");
			nativeLink.putExtra("url", fragment.messages.get(position).from_link);
			fragment.startActivity(nativeLink);
			fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}
}
