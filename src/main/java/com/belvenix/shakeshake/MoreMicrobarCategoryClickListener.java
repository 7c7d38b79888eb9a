/*
 * Switches the selected category on the more-communities screen. It swaps the row backgrounds and
 * fills the subcategory list from a per-position cache, or fetches the subcategories when the
 * cache for that position is empty.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.belvenix.ningbo.R;

/**
 * 微社区分类监听器
 * 
 */
final class MoreMicrobarCategoryClickListener implements OnItemClickListener {

	final MoreMicrobarActivity activity;

	MoreMicrobarCategoryClickListener(MoreMicrobarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the row that is already selected does nothing.
		if (activity.selectedIndex != position) {
			activity.gid = activity.categories.get(position).gid;
			
			// The old selection's row view is found by its offset from the first visible row.
			// Example: selectedIndex 5 with first visible 3 gives child 2. The result is null if
			// that row is off screen.
			View previous = parent.getChildAt(activity.selectedIndex
					- parent.getFirstVisiblePosition());
			if (previous != null) {
				previous.setBackgroundResource(
						R.drawable.bg_lvitem_morebar1ji_weixz);
			}
			view.setBackgroundResource(R.drawable.bg_lvitem_morebar1ji_xuanzhong);
			// An empty cached group triggers SubCategoryTask with the position. Otherwise the
			// cached group replaces subCategories and the adapter is told to redraw.
			if (activity.subCategoryGroups.get(position).size() == 0) {
				activity.new SubCategoryTask().execute(position);
			} else {
				activity.subCategories.clear();
				activity.subCategories.addAll(activity.subCategoryGroups
						.get(position));
				activity.subCategoryAdapter.notifyDataSetChanged();
			}
			// selectedIndex is updated last, because the lookup of the previous row above needs
			// the old value.
			activity.selectedIndex = position;
		}
	}

}
