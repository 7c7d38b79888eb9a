/*
 * Opens ShopDetailActivity_V1 for an exchange record when its view is clicked, passing the
 * record's tid and type 1. The clicked view's id is used as the index into activity.records, so
 * each view's id must equal its record position.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

import com.belvenix.ningbo.R;

class ExchangeRecordClickListener implements View.OnClickListener
{
    final ExchangeRecordActivity activity;

    ExchangeRecordClickListener(ExchangeRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        int position = v.getId();
        Intent intent = new Intent(activity, ShopDetailActivity_V1.class);
        intent.putExtra("tid", activity.records.get(position).tid);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}
