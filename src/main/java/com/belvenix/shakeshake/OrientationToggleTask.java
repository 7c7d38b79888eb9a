/*
 * Switches the news article activity between portrait and landscape, after recording on the static
 * media controller whether the static video view is playing at that moment.
 */
package com.belvenix.shakeshake;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

class OrientationToggleTask implements Runnable{
	final NewsDetailsClickListener newsDetailsClick;

	OrientationToggleTask(NewsDetailsClickListener newsDetailsClick) {
		this.newsDetailsClick = newsDetailsClick;
	}

	public void run() {
		// The playing state is captured before the new orientation is requested.
		NewsArticleDetailsActivity.mVVCtl
				.setISPlaying(NewsArticleDetailsActivity.mVV.isPlaying());
		// Landscape requests portrait and portrait requests landscape; any other configuration
		// value requests nothing.
		if (newsDetailsClick.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			newsDetailsClick.activity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (newsDetailsClick.activity.getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			newsDetailsClick.activity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

}
