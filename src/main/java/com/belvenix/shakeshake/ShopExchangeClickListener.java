/*
 * Exchange button for one product row. A user id below zero gets a login prompt and is sent to the
 * login screen; any other id starts the buy task with the product's tid.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

import com.belvenix.ningbo.R;
import com.belvenix.response.ShopListData_V1;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

class ShopExchangeClickListener implements View.OnClickListener {

	/**
	 * The product is bound when this row's listener is created, so a click exchanges that product
	 * and no other.
	 */
	private final ShopListData_V1 product;
	final ShopActivity_V1.ShopItemAdapter adapterHolder;



	ShopExchangeClickListener(ShopActivity_V1.ShopItemAdapter adapterHolder, ShopListData_V1 product) {
		this.adapterHolder = adapterHolder;
		this.product = product;
	}



	@Override
	public void onClick(View view) {
		if (UserPrefs.getUserId(adapterHolder.activity) < 0) {
			AppUtils.showToast(adapterHolder.activity, "请先登录才能兑换商品！");
			Intent intent = new Intent(adapterHolder.activity, LoginActivity.class);
			adapterHolder.activity.startActivity(intent);
			adapterHolder.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		} else {
			adapterHolder.activity.new ShopBuyTask().execute(product.tid);
		}
	}

}
