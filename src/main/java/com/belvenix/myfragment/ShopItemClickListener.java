/*
 * Opens the detail screen for the tapped shop item and passes its tid. No header views are added
 * to the list, so pos indexes shopList directly.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.ShopDetailActivity_V1;

class ShopItemClickListener implements AdapterView.OnItemClickListener {
	
	final ShopListFragment fragment;
	
	ShopItemClickListener(ShopListFragment Fragment){
		fragment=Fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		Intent intent = new Intent(fragment.activity, ShopDetailActivity_V1.class);
		intent.putExtra("tid", fragment.shopList.get(pos).tid);
		fragment.startActivity(intent);
		fragment.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
}
