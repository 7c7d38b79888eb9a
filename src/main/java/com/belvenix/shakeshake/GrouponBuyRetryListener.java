/*
 * Retry button of the order error dialog. It dismisses the dialog and submits the order with a
 * fresh OrderTask, because an AsyncTask instance can run only once.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

/**
 * 文件名: GrouponBuyRetryListener
 * 功    能: 便捷团购确认支付请求错误弹出框"重试"监听器
 *
 */
class GrouponBuyRetryListener implements DialogInterface.OnClickListener
{
    final GrouponBuyActivity activity;

    GrouponBuyRetryListener(GrouponBuyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.new OrderTask().execute();
    }
}
