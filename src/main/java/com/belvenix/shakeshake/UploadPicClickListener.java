/*
 * Opens the picture viewer for the tapped upload thumbnail, sending type ugc and the path held as
 * a String in the view's tag.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

class UploadPicClickListener implements View.OnClickListener {

	final UploadMyShowActivity activity;

	UploadPicClickListener(UploadMyShowActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ShopDetailPicActivity.class);
		intent.putExtra("type", "ugc");
		intent.putExtra("pic", (String) v.getTag());
		activity.startActivity(intent);
	}
}
