/*
 * Handles a click on the article details screen by posting an OrientationToggleTask to the current
 * thread's queue, so the toggle runs after the click callback returns.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.view.View;

class NewsDetailsClickListener implements View.OnClickListener {
	final NewsArticleDetailsActivity activity;

	NewsDetailsClickListener(NewsArticleDetailsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		Handler handler = new Handler();
		handler.post(new OrientationToggleTask(this));
	}

}
