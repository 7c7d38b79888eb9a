/*
 * A row tap in the post detail list opens the author found in that row's name TextView tag; the
 * position is unused.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvenix.ningbo.R;

class MicroCommunityDetailItemClickListener implements AdapterView.OnItemClickListener {

	final MicroCommunityDetailActivity activity;

	MicroCommunityDetailItemClickListener(MicroCommunityDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		TextView textView = (TextView) view.findViewById(R.id.textViewName);

		// The tag must be a String or null, because any other type makes this cast throw
		// ClassCastException.
		activity.openAuthor(textView, (String) textView.getTag());
	}
}
