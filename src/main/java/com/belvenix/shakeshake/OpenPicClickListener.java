/*
 * Opens the picture viewer for the tapped picture, sending type ugc and the path read from the
 * clicked view's tag.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

class OpenPicClickListener implements View.OnClickListener {

	final UGCActivity_V1 activity;

	OpenPicClickListener(UGCActivity_V1 activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ShopDetailPicActivity.class);
		intent.putExtra("type", "ugc");
		// The cast requires the tag to be a String or null.
		intent.putExtra("pic", (String) v.getTag());
		activity.startActivity(intent);
	}
}
