/*
 * Clamps the typed purchase quantity to the stock count and the per-user limit maxBuy of
 * GrouponBuyActivity, writes any corrected value into countEdit, and reprices. Empty text is left
 * alone, so clearing the field changes neither quantity nor price.
 */
package com.belvenix.shakeshake;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文件名: GrouponBuyQuantityWatcher
 * 功    能: 团购支付请求数量编辑框监听器
 *
 */
class GrouponBuyQuantityWatcher implements TextWatcher
{
    final GrouponBuyActivity activity;

    GrouponBuyQuantityWatcher(GrouponBuyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (s.length() > 0)
        {
            try
            {
                activity.quantity = Long.valueOf(s.toString());
            }
            catch (NumberFormatException e)
            {
                // Too many digits for a long; treated as over every cap below.
                activity.quantity = Long.MAX_VALUE;
            }

            String sc = activity.storeCount + "";
            // Quantity stays as typed when it fits stock by both value and digit count, or when a
            // nonzero maxBuy is within stock or stock is not positive. Otherwise it falls to
            // storeCount; for example, stock 20, maxBuy 0 and typing 25 gives 20.
            if ((activity.quantity <= activity.storeCount && s.length() <= sc.length()) || (activity.maxBuy != 0 && (activity.maxBuy <= activity.storeCount || activity.storeCount <= 0)))
            {
                // Zero or a negative entry is raised to 1.
                if (activity.quantity <= 0)
                {
                    activity.quantity = 1;
                    activity.countEdit.setText(activity.quantity + "");
                }
                else if (activity.maxBuy != 0)
                {
                    String mb = activity.maxBuy + "";
                    // Example: stock 20 and maxBuy 5 turn a typed 8 into 5. A typed 007 also
                    // becomes 5, because it has more digits than 5.
                    if (activity.quantity > activity.maxBuy || s.length() > mb.length())
                    {
                        activity.quantity = activity.maxBuy;
                        activity.countEdit.setText(activity.quantity + "");
                    }
                }
            }
            else
            {
                activity.quantity = activity.storeCount;
                // setText re-enters this watcher with the new text, so ChangePrice runs in that
                // nested call and again below.
                activity.countEdit.setText(activity.quantity + "");
            }
            activity.ChangePrice();
        }
    }
}
