/*
 * Click handler on the share dialog. It closes the dialog and passes the share helper the locally
 * cached image found by the item's att value.
 */
package com.belvenix.shakeshake;

import android.view.View;

import com.belvenix.util.WeChatShare;

class ShopDetailBuyListener implements View.OnClickListener {

	final ShopDetailActivity.ExchangeTask holder;



	ShopDetailBuyListener(ShopDetailActivity.ExchangeTask holder) {
		this.holder = holder;
	}



	@Override
	public void onClick(View v) {
		holder.activity.shareDialog.dismiss();
		WeChatShare.shareApp(holder.activity, holder.activity.imageLoader.getLocalBitmap(holder.activity.shopItem.att));
	}

}
