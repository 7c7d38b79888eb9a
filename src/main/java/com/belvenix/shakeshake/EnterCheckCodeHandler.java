/*
 * Drives the resend-code countdown on EnterCheckCodeActivity. Each message with what == 1 lowers
 * countdown by one and shows the seconds left on the repost button. Once countdown is 1 or less,
 * the message calls enableRepostBtn(true) instead.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.os.Message;

/**
 * 文件名: EnterCheckCodeHandler
 * 功    能: 计时器
 *
 */
class EnterCheckCodeHandler extends Handler
{
    final EnterCheckCodeActivity activity;

    EnterCheckCodeHandler(EnterCheckCodeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        if (msg.what == 1)
        {
            if (activity.countdown > 1)
            {
                activity.countdown--;
                activity.repostButton.setText(activity.countdown + "秒后重新获取");
            }
            else
            {
                activity.enableRepostBtn(true);
            }
        }
    };

}
