package com.belvenix.shakeshake;

import android.content.Intent;
import android.os.Bundle;

/**
 * Group-buying's payment page: the order's "payment_url" shown like any service page. The order
 * stays as the payment service reports it; this screen marks nothing paid.
 */
public class YeePayWebViewActivity extends ServiceWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		intent.putExtra("url", intent.getStringExtra("payment_url"));
		intent.putExtra("title", "在线支付");
		super.onCreate(savedInstanceState);
	}
}
