/*
 * Confirm button of the my-groupon action dialog. After dismissing, type "1" or "2" starts
 * GrouponMyCancelTask and type "4" starts GrouponMyRefundTask, each given param. Any other type
 * only closes the dialog.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

/**
 * 文件名: GrouponMyDialogListener
 * 功    能: 我的团购券提示框监听
 *
 */
class GrouponMyDialogListener implements android.content.DialogInterface.OnClickListener
{

    final GrouponMyActivity activity;
    private final String type;
    private final String param;

    GrouponMyDialogListener(GrouponMyActivity activity, String type, String param)
    {
        this.activity = activity;
        this.type = type;
        this.param = param;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // type must not be null, since equals is called on it.
        if (type.equals("1") || type.equals("2"))
        {
            activity.new GrouponMyCancelTask().execute(param);
        }
        else if (type.equals("4"))
        {
            activity.new GrouponMyRefundTask().execute(param);
        }

    }

}
