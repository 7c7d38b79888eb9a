/*
 * Dialog button that closes the dialog and then starts a new exchange task on the shop detail
 * activity.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

class ShopDetailConfirmListener implements DialogInterface.OnClickListener {

	final ShopDetailActivity activity;



	ShopDetailConfirmListener(ShopDetailActivity activity) {
		this.activity = activity;
	}



	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.new ExchangeTask().execute();
	}

}
