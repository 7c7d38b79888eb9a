/*
 * Keeps the credits field of GrouponBuyActivity within the allowed amount and turns the entered
 * credits into a discount. A larger or longer entry is replaced by the cap. The discount is shown
 * as a negative amount, and ChangePrice recomputes the total afterwards.
 */
package com.belvenix.shakeshake;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 文件名: GrouponBuyCreditsWatcher
 * 功    能: 团购支付请求积分编辑框监听器
 *
 */
class GrouponBuyCreditsWatcher implements TextWatcher
{
    final GrouponBuyActivity activity;

    GrouponBuyCreditsWatcher(GrouponBuyActivity activity)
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
        // The cap is the smaller of the user's credits and maxCredits; for example, 500 credits
        // with maxCredits 300 gives 300.
        int maxc = Integer.valueOf(activity.addrScoreResponse.data.credits);
        if (maxc >= activity.maxCredits)
        {
            maxc = activity.maxCredits;
        }
        if (s.length() > 0)
        {
            long c = Long.valueOf(s.toString());

            String maxcc = maxc + "";
            // The length test also catches leading zeros: with cap 300, typing 0050 parses to 50
            // but has four characters, so the field is reset to 300.
            if (c > maxc || s.length() > maxcc.length())
            {
                c = maxc;
                // setText fires this watcher again with the capped text before this call
                // continues.
                activity.scoreEdit.setText(c + "");
            }
            activity.usedCredits = c;
            if (activity.addrScoreResponse.data.ratio != 0)
            {
                // Example: 250 credits at ratio 100 give a discount of 2.50. When ratio is 0, the
                // previous discount is kept.
                activity.creditDiscount = (float) c / activity.addrScoreResponse.data.ratio;
                String dcs = String.format("-¥%.2f", activity.creditDiscount);
                activity.decPriceView.setText(dcs);
                activity.decPriceView.setVisibility(View.VISIBLE);
            }
            activity.ChangePrice();
        }
        else
        {
            // An empty field resets both values and hides the discount line before repricing.
            activity.usedCredits = 0;
            activity.creditDiscount = 0;
            activity.decPriceView.setVisibility(View.GONE);
            activity.ChangePrice();
        }
    }
}
