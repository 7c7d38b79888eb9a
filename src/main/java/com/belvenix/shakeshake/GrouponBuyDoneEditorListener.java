/*
 * Recomputes the price through ChangePrice when the Done action is pressed on an empty field.
 * Returning false leaves the editor's default Done handling in place.
 */
package com.belvenix.shakeshake;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 文件名: GrouponBuyDoneEditorListener
 * 功    能: 编辑框输入完成且为空时重新计算价格
 *
 */
class GrouponBuyDoneEditorListener implements TextView.OnEditorActionListener
{
    final GrouponBuyActivity activity;

    GrouponBuyDoneEditorListener(GrouponBuyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_DONE && v.getText().length() == 0)
        {
            activity.ChangePrice();
        }
        return false;
    }

}
