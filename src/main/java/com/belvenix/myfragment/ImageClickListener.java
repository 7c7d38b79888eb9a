/*
 * Opens GalleryActivity from the host fragment's activity, then calls SelectFragment on that
 * activity, which must implement ImagePickFragment.SelectCallback or the cast throws.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.view.View;

import com.belvenix.shakeshake.GalleryActivity;

class ImageClickListener implements View.OnClickListener {

	private ImagePickFragment host;
	
	public ImageClickListener(ImagePickFragment host) {
		super();
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.activity, GalleryActivity.class);
		host.startActivity(intent);
		((ImagePickFragment.SelectCallback) host.activity).SelectFragment();
	}
}
