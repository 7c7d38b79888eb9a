/*
 * Opens GrouponDetailActivity for the tapped groupon row, passing the list's current type and that
 * row's group_id. The position arg2 indexes activity.groupList directly, which lines up because
 * the loading footer comes after all rows.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

/**
 * 文件名: GrouponItemClickListener
 * 功    能: 团购首页列表点击监听器
 *
 */
class GrouponItemClickListener implements AdapterView.OnItemClickListener
{
    final GrouponActivity activity;

    GrouponItemClickListener(GrouponActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        Intent i = new Intent(activity, GrouponDetailActivity.class);
        i.putExtra("type", activity.type);
        i.putExtra("groupid", activity.groupList.get(arg2).group_id);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}
