/*
 * Opens the coupon detail screen for a tapped coupon row and passes the coupon's id.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

class ShoppingCouponClickListener implements AdapterView.OnItemClickListener {

	final ShoppingActivity activity;



	ShoppingCouponClickListener(ShoppingActivity activity) {
		this.activity = activity;
	}



	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The intent and the transition use the activity's own activity field, while startActivity
		// is called on this object; arg2 indexes couponList directly.
		Intent intent = new Intent(activity.activity, CouponDetailActivity.class);
		intent.putExtra("id", activity.couponList.get(arg2).id);
		activity.startActivity(intent);
		activity.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

}
