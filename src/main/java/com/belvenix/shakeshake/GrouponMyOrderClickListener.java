/*
 * Shows the order action dialog for a my-groupon row. The button's Integer tag gives the position,
 * and the dialog opens only when that order has a non-empty orderstate; it receives the order_no
 * and that state.
 */
package com.belvenix.shakeshake;

import android.view.View;

class GrouponMyOrderClickListener implements View.OnClickListener
{
    final GrouponMyActivity.GrouponMyListAdapter adapter;

    GrouponMyOrderClickListener(GrouponMyActivity.GrouponMyListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        int position = (Integer) v.getTag();

        String orderstate = adapter.activity.orders.get(position).orderstate;
        if (orderstate != null && !"".equals(orderstate))
        {
            adapter.activity.showOrderActionDialog(adapter.activity.orders.get(position).order_no, orderstate);
        }
    }
}
