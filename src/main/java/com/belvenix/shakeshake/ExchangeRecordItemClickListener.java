/*
 * Opens ShopDetailActivity_V1x for the tapped exchange-record row, passing that record's tid and
 * type 1 with the slide transition. The position indexes activity.records directly, which works
 * because the paging footer sits after all records.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

class ExchangeRecordItemClickListener implements AdapterView.OnItemClickListener
{
    final ExchangeRecordActivity activity;

    ExchangeRecordItemClickListener(ExchangeRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(activity, ShopDetailActivity_V1x.class);
        intent.putExtra("tid", activity.records.get(position).tid);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}
