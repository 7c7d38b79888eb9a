/*
 * Click handler that closes the detail activity's share dialog without sharing anything.
 */
package com.belvenix.shakeshake;

import android.view.View;

class ShopDetailDismissListener implements View.OnClickListener {

	final ShopDetailActivity.ExchangeTask holder;



	ShopDetailDismissListener(ShopDetailActivity.ExchangeTask holder) {
		this.holder = holder;
	}



	@Override
	public void onClick(View v) {
		holder.activity.shareDialog.dismiss();
	}

}
