/*
 * Resumes payment for a my-groupon order from its row button. The Integer tag gives the position
 * in adapter.activity.orders. YeePayWebViewActivity opens with the order's payment_url only when
 * payment_code is exactly "yeepay"; a null, empty or other code makes the tap do nothing.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

import com.belvenix.ningbo.R;

class GrouponMyPayClickListener implements View.OnClickListener
{
    final GrouponMyActivity.GrouponMyListAdapter adapter;

    GrouponMyPayClickListener(GrouponMyActivity.GrouponMyListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        int position = (Integer) v.getTag();
        String payment_code = adapter.activity.orders.get(position).payment_code;

        if (payment_code != null && !"".equals(payment_code))
        {
            if (payment_code.equals("yeepay"))
            {
                Intent intent = new Intent(adapter.activity, YeePayWebViewActivity.class);
                intent.putExtra("payment_url", adapter.activity.orders.get(position).payment_url);
                adapter.activity.startActivity(intent);
                adapter.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        }
    }
}
