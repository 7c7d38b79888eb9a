/*
 * Closes the image grid when clicked and returns nothing, so unlike the done button it adds no
 * paths.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.view.View.OnClickListener;

class ImageGridBackClickListener implements OnClickListener
{
	final ImageGridActivity activity;

	ImageGridBackClickListener(ImageGridActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
