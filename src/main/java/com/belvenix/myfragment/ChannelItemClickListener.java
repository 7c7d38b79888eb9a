/*
 * Handles a tap on a channel title in the grid. It stores the tapped position as selectedIndex,
 * redraws the grid to highlight that title, and moves the pager to the same page.
 */
package com.belvenix.myfragment;

import android.view.View;
import android.widget.AdapterView;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	final NewsChannelFragment fragment;
	ChannelItemClickListener(NewsChannelFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		fragment.selectedIndex = i;
		fragment.adapter.notifyDataSetChanged();
		fragment.viewPager.setCurrentItem(i);
	}
}
