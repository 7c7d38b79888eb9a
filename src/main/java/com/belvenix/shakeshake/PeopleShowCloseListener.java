/*
 * Click handler that closes the people show screen by finishing its activity.
 */
package com.belvenix.shakeshake;

import android.view.View;

class PeopleShowCloseListener implements View.OnClickListener {
	final PeopleShowActivity activity;

	PeopleShowCloseListener(PeopleShowActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
