/*
 * Opens the V1 shop detail screen for a tapped product row and passes the product's tid.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

class ShoppingProductClickListener implements AdapterView.OnItemClickListener {

	final ShoppingActivity activity;



	ShoppingProductClickListener(ShoppingActivity activity) {
		this.activity = activity;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The context and the transition come from the nested activity field, while startActivity
		// is called on the outer object; position indexes shopList directly.
		Intent intent = new Intent(activity.activity, ShopDetailActivity_V1.class);
		intent.putExtra("tid", activity.shopList.get(position).tid);
		activity.startActivity(intent);
		activity.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

}
