/*
 * When Done is pressed on an empty quantity field, it resets the quantity to 1, writes it back
 * into countEdit and reprices. Other actions, or a field with text, pass through untouched.
 * Returning false keeps the default editor handling.
 */
package com.belvenix.shakeshake;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 文件名: GrouponBuyEditorActionListener
 * 功    能: 便捷团购确认支付请求数量编辑框监听器
 *
 */
class GrouponBuyEditorActionListener implements TextView.OnEditorActionListener
{
    final GrouponBuyActivity activity;

    GrouponBuyEditorActionListener(GrouponBuyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_DONE && v.getText().length() == 0)
        {
            activity.quantity = 1;
            activity.countEdit.setText(activity.quantity + "");
            activity.ChangePrice();
        }
        return false;
    }
}
