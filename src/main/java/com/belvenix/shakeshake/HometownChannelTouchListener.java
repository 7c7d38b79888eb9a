/*
 * Implements the letter index strip for the hometown channel list. Each touch maps its y position
 * to a letter slot, scrolls to that letter's first channel group when one exists, and shows the
 * letter in a popup view. The strip's background changes on press, and the popup hides on release.
 */
package com.belvenix.shakeshake;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class HometownChannelTouchListener implements View.OnTouchListener
{
    final HometownChannelActivity activity;

    HometownChannelTouchListener(HometownChannelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // 根据触摸位置计算字母索引并滚动到对应分组
        int y = (int) (event.getY() / activity.sortItemHeight);
        if (y > -1 && y < activity.letters.length)
        {
            // A value of -1 marks a letter with no channel group, so only the popup is updated.
            if (activity.letterIndexes[y] != -1)
            {
                activity.scrollView.scrollTo(0, activity.channelItems.get(activity.letterIndexes[y]).scrollTop);
            }
            activity.showView.setText(activity.letters[y]);
            activity.showView.setVisibility(View.VISIBLE);
        }
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            activity.sortIndexLayout.setBackgroundColor(Color.parseColor("#ff606060"));
            break;
        case MotionEvent.ACTION_UP:
            activity.sortIndexLayout.setBackgroundColor(Color.parseColor("#7ff0f0f0"));
            activity.showView.setVisibility(View.GONE);
            break;
        default:
            break;
        }
        // Returning true consumes the gesture, so move and up events keep arriving here.
        return true;
    }

}
