/*
 * A row tap on the V1 detail list opens the author stored as the tag of that row's name TextView;
 * the position is ignored.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvenix.ningbo.R;

class MicroCommunityDetailV1ItemClickListener implements AdapterView.OnItemClickListener {

	final MicroCommunityDetailActivity_V1 activity;

	MicroCommunityDetailV1ItemClickListener(MicroCommunityDetailActivity_V1 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		TextView textView = (TextView) view.findViewById(R.id.textViewName);

		// A tag of any type other than String makes this cast throw ClassCastException.
		activity.openAuthor(textView, (String) textView.getTag());
	}
}
