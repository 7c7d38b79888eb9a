package com.belvenix.shakeshake;

import android.content.DialogInterface;

class ShopExchangeConfirmListener implements DialogInterface.OnClickListener {

	final ShopExchangeActivity activity;



	ShopExchangeConfirmListener(ShopExchangeActivity activity) {
		this.activity = activity;
	}



	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Confirming closes the dialog, then submits the exchange on a new task.
		dialog.dismiss();
		activity.new ExchangeTask().execute();
	}

}
