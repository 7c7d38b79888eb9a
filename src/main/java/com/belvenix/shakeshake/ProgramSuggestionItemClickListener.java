/*
 * Every tapped row opens ProgramSuggestionListActivity with the fixed title "栏目名称"; neither the
 * position nor the id is passed, so each row opens the same screen.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProgramSuggestionItemClickListener implements
		AdapterView.OnItemClickListener {
	final ProgramSuggestionActivity activity;

	ProgramSuggestionItemClickListener(ProgramSuggestionActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, ProgramSuggestionListActivity.class);
		intent.putExtra("title", "栏目名称");
		activity.startActivity(intent);
	}

}
