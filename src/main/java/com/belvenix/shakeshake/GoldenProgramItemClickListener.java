/*
 * Opens a WebViewActivity for a tapped program row, passing the program's link_content as the url
 * and a fixed title string. The row position arg2 indexes activity.programs directly; the other
 * arguments are ignored.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

/**
 * 文件名: GoldenProgramItemClickListener
 * 功    能: 黄金剧场列表项点击事件
 *
 */
class GoldenProgramItemClickListener implements AdapterView.OnItemClickListener
{
    final GoldenProgramActivity activity;

    GoldenProgramItemClickListener(GoldenProgramActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        Intent i = new Intent(activity, WebViewActivity.class);
        i.putExtra("url", activity.programs.get(arg2).link_content);
        i.putExtra("title", "黄金剧场简介");
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}
