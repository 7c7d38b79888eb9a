/*
 * Starts live playback of a hometown channel. The clicked view's tag names a group and a channel
 * within it. Those indexes pick the channel id (turned into a URL by getLiveURL), the name and the
 * program id, which go to LiveUrlTask along with the literal "TV".
 */
package com.belvenix.shakeshake;

import android.util.Log;
import android.view.View;

/**
 * 文件名: HometownChannelClickListener
 * 功    能: 家乡频道直播点击事件
 *
 */
class HometownChannelClickListener implements View.OnClickListener
{
    final HometownChannelActivity activity;

    HometownChannelClickListener(HometownChannelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // 标签格式为 "分组序号#频道序号"
        String tag = (String) v.getTag();

        // Example: tag 2#5 selects channelItems.get(2) and index 5 of its arrays. A tag without #
        // throws when index[1] is read.
        String[] index = tag.split("#");
        int i = Integer.valueOf(index[0]);
        int j = Integer.valueOf(index[1]);
        Log.i(tag, "onClickListener == tag ==" + tag
                + "--index[0] = " + index[0]
                + "--index[1] = " + index[1]);

        activity.new LiveUrlTask().execute(activity.getLiveURL(activity.channelItems.get(i).channelIds[j]),
                activity.channelItems.get(i).channelNames[j], "TV", activity.channelItems.get(i).programIds[j]);
    }
}
