/*
 * Dismiss button of the my-groupon prompt dialog. It closes the dialog and starts no cancel or
 * refund task.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

/**
 * 文件名: GrouponMyDismissListener
 * 功    能: 我的团购券提示框取消监听
 *
 */
class GrouponMyDismissListener implements android.content.DialogInterface.OnClickListener
{
    final GrouponMyActivity activity;

    GrouponMyDismissListener(GrouponMyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

}
