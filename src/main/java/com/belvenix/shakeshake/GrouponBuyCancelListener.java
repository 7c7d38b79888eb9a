/*
 * Cancel button of the order error dialog. It only dismisses the dialog and starts no new order
 * request.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

/**
 * 文件名: GrouponBuyCancelListener
 * 功    能: 便捷团购确认支付请求错误弹出框"取消"监听器
 *
 */
class GrouponBuyCancelListener implements android.content.DialogInterface.OnClickListener
{
    final GrouponBuyActivity activity;

    GrouponBuyCancelListener(GrouponBuyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
