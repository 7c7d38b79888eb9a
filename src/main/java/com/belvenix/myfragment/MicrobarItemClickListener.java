/*
 * On a tap in BreakFragment's list, shows the tapped position as a toast and opens
 * MicrobarDetailFollowActivity.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.shakeshake.MicrobarDetailFollowActivity;
import com.belvenix.util.AppUtils;

class MicrobarItemClickListener implements AdapterView.OnItemClickListener {
	final BreakFragment fragment;
	MicrobarItemClickListener(BreakFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		AppUtils.showToast(fragment.activity,position+"");
		Intent intent = new Intent();
		intent.setClass(fragment.activity, MicrobarDetailFollowActivity.class);
		// Only this flag goes into the intent, with neither the position nor the row's data.
		intent.putExtra("isFromBreak", true);
		fragment.startActivity(intent);	 
	}
}
