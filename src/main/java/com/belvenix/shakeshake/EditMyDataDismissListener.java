/*
 * Button handler for the avatar upload progress dialog. It cancels the AvatarUploadTask with
 * interruption allowed, then dismisses the task's progress dialog.
 */
package com.belvenix.shakeshake;

import android.content.DialogInterface;

/**
 * 文件名: EditMyDataDismissListener
 * 功    能: 修改个人资料头像上传进度框监听器
 *
 */
class EditMyDataDismissListener implements android.content.DialogInterface.OnClickListener
{
    final EditMyDataActivity.AvatarUploadTask task;

    EditMyDataDismissListener(EditMyDataActivity.AvatarUploadTask task)
    {
        this.task = task;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        task.cancel(true);
        task.progressDialog.dismiss();
    }

}
