/*
 * Each tap on the photo flips the activity's barsVisible flag and shows or hides the title bar and
 * the counter to match, so both change together.
 */
package com.belvenix.shakeshake;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PictureDetailTapListener implements PhotoViewAttacher.OnViewTapListener {
	final PictureDetailActivity activity;

	PictureDetailTapListener(PictureDetailActivity activity) {
		this.activity = activity;
	}

	public void onViewTap(View view, float x, float y) {
		activity.barsVisible = !activity.barsVisible;
		if (activity.barsVisible) {
			activity.titleLayout.setVisibility(View.VISIBLE);
			activity.countView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps both views' layout space reserved while they are hidden.
			activity.titleLayout.setVisibility(View.INVISIBLE);
			activity.countView.setVisibility(View.INVISIBLE);
		}
	}

}
