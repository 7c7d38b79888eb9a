/*
 * Writes the broadcast's "totalnum" string into the shop item at "index". A broadcast without
 * "totalnum" changes nothing.
 */
package com.belvenix.shakeshake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShopNumberReceiver extends BroadcastReceiver {
    final ShopActivity shopActivity;

    ShopNumberReceiver(ShopActivity shopActivity) {
        this.shopActivity = shopActivity;
    }

    public void onReceive(Context context, Intent intent) {
        // A missing index falls back to 0, so the first item is updated.
        int index = intent.getIntExtra("index", 0);
        String number = intent.getStringExtra("totalnum");
        if (number != null) {
            this.shopActivity.shopItems.get(index).number = number;
        }
    }
}
