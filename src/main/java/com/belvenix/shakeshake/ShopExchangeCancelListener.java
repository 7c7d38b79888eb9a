/*
 * Dialog button on the exchange screen that only dismisses the dialog, so no exchange task runs.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

class ShopExchangeCancelListener implements DialogInterface.OnClickListener {

	final ShopExchangeActivity activity;



	ShopExchangeCancelListener(ShopExchangeActivity activity) {
		this.activity = activity;
	}



	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
