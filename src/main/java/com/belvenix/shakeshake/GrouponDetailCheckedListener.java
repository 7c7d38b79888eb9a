/*
 * Reprices the groupon detail page whenever a different payment option is checked in the radio
 * group. checkedId is ignored, and ChangePrice is called with no arguments.
 */
package com.belvenix.shakeshake;

import android.widget.RadioGroup;

/**
 * 文件名: GrouponDetailCheckedListener
 * 功    能: 选择团购支付方式
 *
 */
class GrouponDetailCheckedListener implements RadioGroup.OnCheckedChangeListener
{
    final GrouponDetailActivity activity;

    GrouponDetailCheckedListener(GrouponDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        activity.ChangePrice();
    }
}
