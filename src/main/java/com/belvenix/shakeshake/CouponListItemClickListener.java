/*
 * Opens the coupon detail screen for a tapped row, passing that coupon's id, with a slide
 * transition.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

class CouponListItemClickListener implements AdapterView.OnItemClickListener {
	final CouponListActivity activity;
	CouponListItemClickListener(CouponListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this.activity, CouponDetailActivity.class);
		// Position is used as the coupons index unchanged, so rows must line up one to one with
		// that list.
		intent.putExtra("id", this.activity.coupons.get(position).id);
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
}
