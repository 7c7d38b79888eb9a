/*
 * Writes the adapter's selection count into the confirm button label each time it changes. For
 * example, a count of 3 gives a label ending in "(3)".
 */
package com.belvenix.shakeshake;

import com.belvenix.util.ImageGridAdapter;

class ImageGridSelectionListener implements ImageGridAdapter.SelectionListener
{
	final ImageGridActivity activity;

	ImageGridSelectionListener(ImageGridActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(int count)
	{
		activity.confirmButton.setText("完成(" + count + ")");
	}
}
