/*
 * Turns the bytes sent by the multipart upload into a whole percentage for the avatar task. For
 * example, 512 of 2048 bytes reports 25.
 */
package com.belvenix.shakeshake;

import com.belvenix.util.ProgressMultipartEntity;

/**
 * 文件名: EditMyDataProgressListener
 * 功    能: 修改个人资料头像上传进度监听
 *
 */
class EditMyDataProgressListener implements ProgressMultipartEntity.ProgressListener {
    final EditMyDataActivity.AvatarUploadTask task;

    EditMyDataProgressListener(EditMyDataActivity.AvatarUploadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long transferredBytes) {
        task.progress((int) (((float) transferredBytes / (float) task.contentLength) * 100));
    }
}
