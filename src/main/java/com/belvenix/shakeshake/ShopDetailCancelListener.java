/*
 * Dialog button that only dismisses the dialog, so nothing else happens on the shop detail screen.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

class ShopDetailCancelListener implements DialogInterface.OnClickListener {

	final ShopDetailActivity activity;



	ShopDetailCancelListener(ShopDetailActivity shopDetailActivity) {
		this.activity = shopDetailActivity;
	}



	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
