/*
 * Every grid click only makes the adapter rebind its views. The position is not used, and no
 * selection is changed here.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ImageGridItemClickListener implements OnItemClickListener
{
	final ImageGridActivity activity;

	ImageGridItemClickListener(ImageGridActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		activity.adapter.notifyDataSetChanged();
	}
}
