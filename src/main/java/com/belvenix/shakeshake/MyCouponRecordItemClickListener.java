/*
 * Receives row taps on the coupon record list.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class MyCouponRecordItemClickListener implements OnItemClickListener {

	final MyCouponRecordActivity activity;
	
	MyCouponRecordItemClickListener(MyCouponRecordActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The tap handler has an empty body, so tapping a row changes nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
