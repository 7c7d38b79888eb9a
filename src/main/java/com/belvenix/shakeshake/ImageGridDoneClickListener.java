/*
 * Copies the adapter's selected paths into MicrobarDetailFollowActivity's static imgPathList and
 * then closes the grid.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.ArrayList;

class ImageGridDoneClickListener implements OnClickListener
{
	final ImageGridActivity activity;

	ImageGridDoneClickListener(ImageGridActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		ArrayList<String> tmpList = new ArrayList<String>();

		// Only the map's values are taken, in the map's own iteration order.
		for (String path : activity.adapter.selectedPaths.values())
			tmpList.add(path);

		// addAll appends to the static list, so paths already in it stay there.
		MicrobarDetailFollowActivity.imgPathList.addAll(tmpList);
		activity.finish();
	}
}
