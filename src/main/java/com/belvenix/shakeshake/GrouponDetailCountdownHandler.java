/*
 * Refreshes the flash-sale countdown text. Each message with what == 1 rewrites leftTimeView with
 * getDistanceTime(endTimeMillis), and other messages are ignored. The handler does not post the
 * next message itself.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.os.Message;

/**
 * 文件名: GrouponDetailCountdownHandler
 * 功    能: 限时购倒计时
 *
 */
class GrouponDetailCountdownHandler extends Handler
{
    final GrouponDetailActivity activity;

    GrouponDetailCountdownHandler(GrouponDetailActivity activity)
    {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == 1)
        {
            activity.leftTimeView.setText(activity.getDistanceTime(activity.endTimeMillis));
        }
    }
}
