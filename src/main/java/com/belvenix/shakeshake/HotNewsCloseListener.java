/*
 * Finishes HotNewsActivity when the attached view is clicked, closing the hot news page.
 */
package com.belvenix.shakeshake;

import android.view.View;

/**
 * 文件名: HotNewsCloseListener
 * 功    能: 热点新闻页面关闭事件
 *
 */
class HotNewsCloseListener implements View.OnClickListener
{

    final HotNewsActivity activity;

    HotNewsCloseListener(HotNewsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }

}
