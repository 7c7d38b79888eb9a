/*
 * Navigates to the feature of the tapped theme grid cell.
 */
package com.belvenix.myfragment;

import android.view.View;
import android.widget.AdapterView;

import com.belvenix.util.IntentUtil;

class ThemeItemClickListener implements AdapterView.OnItemClickListener {

	final HomePageFragment2 fragment;

	ThemeItemClickListener(final HomePageFragment2 host) {
		fragment = host;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes the same themes list the grid adapter shows, and its func code is
		// passed unchanged to IntentUtil.navigateByType.
		int func = fragment.themes.get(position).func;

		IntentUtil.navigateByType(fragment.hostActivity, func);
	}

}
