/*
 * Opens the detail screen for a tapped grid cell. The item is passed as "detail" and its position
 * as "id".
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

class ShopGridItemClickListener implements AdapterView.OnItemClickListener {

	final ShopActivity shopActivity;



	ShopGridItemClickListener(ShopActivity shopActivity) {
		this.shopActivity = shopActivity;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(shopActivity, ShopDetailActivity.class);
		// The position is used directly as the index into shopItems, so grid positions must match
		// list indices one to one.
		intent.putExtra("detail", shopActivity.shopItems.get(position));
		intent.putExtra("id", position);
		shopActivity.startActivity(intent);
		shopActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

}
