/*
 * Opens the V1 detail screen for a tapped row and passes only that item's tid, under "tid".
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

class ShopV1ItemClickListener implements AdapterView.OnItemClickListener {

	final ShopActivity_V1 activity;



	ShopV1ItemClickListener(ShopActivity_V1 activity) {
		this.activity = activity;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ShopDetailActivity_V1.class);
		// The position is used directly as the index into shopItems, so the list must have no
		// header rows before the items.
		intent.putExtra("tid", activity.shopItems.get(position).tid);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

}
