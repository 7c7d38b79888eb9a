/*
 * Click listener that finishes the held activity whenever a view it is attached to is clicked.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class BackClickListener implements OnClickListener {

	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
