/*
 * Exchange button on one coupon row. Signed-out users get a toast and the login screen; signed-in
 * users get the activity's exchange dialog for this coupon.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

import com.belvenix.ningbo.R;
import com.belvenix.response.CouponListData;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

class CouponListV1ExchangeClickListener implements View.OnClickListener {
	final CouponListActivity_V1.CouponV1Adapter adapter;
	/**
	 * Fixed at construction, so each listener acts on the one coupon it was made for.
	 */
	private final CouponListData coupon;
	CouponListV1ExchangeClickListener(CouponListActivity_V1.CouponV1Adapter adapter, CouponListData coupon) {
		this.adapter = adapter;
		this.coupon = coupon;
	}
	@Override
	public void onClick(View v) {
		// A negative stored user id means nobody is logged in.
		if (UserPrefs.getUserId(this.adapter.activity) < 0) {
			AppUtils.showToast(this.adapter.activity, "请先登录才能兑换商品！");
			// 跳转至登录界面
			Intent intent = new Intent(this.adapter.activity, LoginActivity.class);
			this.adapter.activity.startActivity(intent);
			this.adapter.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else {
			this.adapter.activity.showExchangeDialog(this.coupon);
		}
	}
}
