/*
 * Opens the user menu for the person named in a tapped list row.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvenix.ningbo.R;

class CompereTieDetailV1ItemClickListener implements AdapterView.OnItemClickListener {
	final CompereTieDetailActivity_V1 activity;
	CompereTieDetailV1ItemClickListener(CompereTieDetailActivity_V1 activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView feedback = (TextView) view.findViewById(R.id.textViewName);
		// The name view's tag must hold that user's id as a String, and the name view also anchors
		// the menu.
		this.activity.showUserMenu(feedback, (String) feedback.getTag());
	}
}
