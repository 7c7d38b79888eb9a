/*
 * Item click listener for the my-groupon list. Its onItemClick body is empty, so tapping a row
 * itself has no effect.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.widget.AdapterView;

/**
 * 文件名: GrouponMyItemClickListener
 * 功    能: 我的团购卷列表项点击监听器
 *
 */
class GrouponMyItemClickListener implements AdapterView.OnItemClickListener
{
    final GrouponMyActivity activity;

    GrouponMyItemClickListener(GrouponMyActivity acitvity)
    {
        this.activity = acitvity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
    }
}
