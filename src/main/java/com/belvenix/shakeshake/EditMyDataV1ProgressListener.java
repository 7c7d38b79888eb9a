/*
 * Reports upload progress to the V1 avatar task as a percentage of its contentLength. The int cast
 * truncates the float result, so 999 of 1000 bytes reports 99.
 */
package com.belvenix.shakeshake;

import com.belvenix.util.ProgressMultipartEntity;

/**
 * 文件名: EditMyDataV1ProgressListener
 * 功    能: 修改个人资料头像上传进度监听
 *
 */
class EditMyDataV1ProgressListener implements ProgressMultipartEntity.ProgressListener
{
    final EditMyDataActivity_V1.AvatarUploadTask task;

    EditMyDataV1ProgressListener(EditMyDataActivity_V1.AvatarUploadTask task)
    {
        this.task = task;
    }

    @Override
    public void onProgress(long transferredBytes)
    {
        task.progress((int) (((float) transferredBytes / (float) task.contentLength) * 100));
    }
}
