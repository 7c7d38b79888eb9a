/*
 * Opens the shop detail screen for a clicked view, using the view's id as the index into
 * shopItems.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

import com.belvenix.ningbo.R;

class ShopItemClickListener implements View.OnClickListener {
    final ShopActivity shopActivity;

    ShopItemClickListener(ShopActivity shopActivity) {
        this.shopActivity = shopActivity;
    }

    public void onClick(View v) {
        // Each clickable view must carry its list index as its id; any other id picks the wrong
        // item or goes out of range.
        int id = v.getId();
        Intent intent = new Intent(shopActivity, ShopDetailActivity.class);
        intent.putExtra("detail", shopActivity.shopItems.get(id));
        intent.putExtra("id", id);
        shopActivity.startActivity(intent);
        shopActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}
