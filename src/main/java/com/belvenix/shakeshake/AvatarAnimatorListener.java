/*
 * Swaps the displayed avatar partway through a rotation animation run for the V1 avatar upload
 * task. On each frame it reads the animated Float value. The first time that value reaches 180, it
 * shows the new bitmap and then asks bitmapUtils to load the avatar URL from the upload response
 * into the same view.
 */
package com.belvenix.shakeshake;

import android.graphics.Bitmap;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * 文件名: AvatarAnimatorListener
 * 功    能: 修改头像旋转动画监听器
 *
 */
class AvatarAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
    final EditMyDataActivity_V1.AvatarUploadTask task;
    private final Bitmap     bitmap;
    /**
     * Set once the swap has run, so every later frame past 180 does nothing.
     */
    boolean               done;

    AvatarAnimatorListener(EditMyDataActivity_V1.AvatarUploadTask task, Bitmap bitmap)
    {
        this.task = task;
        this.bitmap = bitmap;
        done = false;
    }

    /* (non-Javadoc)
     * @see com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener#onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator)
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        float value = (Float) animation.getAnimatedValue();
        // 旋转过半时换上新头像
        if (!done && value >= 180)
        {
            done = true;
            task.activity.avatarView.setImageBitmap(bitmap);
            task.activity.bitmapUtils.display(task.activity.avatarView,
                    task.activity.userHeadResponse.data.avatar);
        }
    }
}
