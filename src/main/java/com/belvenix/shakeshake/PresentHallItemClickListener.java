/*
 * Opens the tapped gift row in WebViewActivity, passing the item's link, title and image URL, with
 * the slide-in transition.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

class PresentHallItemClickListener implements AdapterView.OnItemClickListener {
	final PresentHallActivity activity;

	PresentHallItemClickListener(PresentHallActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {

		Intent intent = new Intent(activity, WebViewActivity.class);
		// Position indexes items directly, so list rows must match items one-to-one.
		intent.putExtra("url", activity.items.get(position).link_content);
		intent.putExtra("title", activity.items.get(position).title);
		intent.putExtra("imgUrl", activity.items.get(position).img);
		// The description extra carries the same title string as the title extra.
		intent.putExtra("description", activity.items.get(position).title);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

}
