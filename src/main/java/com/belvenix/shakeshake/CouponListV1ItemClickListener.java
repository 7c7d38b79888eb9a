/*
 * Opens the coupon detail screen for a tapped row, with a slide transition.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

class CouponListV1ItemClickListener implements AdapterView.OnItemClickListener {
	final CouponListActivity_V1 activity;
	CouponListV1ItemClickListener(CouponListActivity_V1 activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this.activity, CouponDetailActivity.class);
		// Row positions count header views, so those are subtracted. With one header, position 3
		// maps to coupons index 2.
		intent.putExtra("id", this.activity.coupons.get(position - this.activity.listView.getHeaderViewsCount()).id);
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
}
