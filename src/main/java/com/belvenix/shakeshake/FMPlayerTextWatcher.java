/*
 * Colors the send control of FMPlayerActivity by whether the comment box has text: blue while it
 * holds at least one character, gray when it is empty.
 */
package com.belvenix.shakeshake;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvenix.ningbo.R;

class FMPlayerTextWatcher implements TextWatcher
{
    final FMPlayerActivity activity;

    FMPlayerTextWatcher(FMPlayerActivity activity)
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
        // Checked on every edit, so deleting the last character turns the control gray again at
        // once.
        if (activity.commentInput.getText().toString().length() > 0)
        {
            activity.sendView.setTextColor(activity.getResources().getColor(R.color.bluecolor));
        }
        else
        {
            activity.sendView.setTextColor(activity.getResources().getColor(R.color.graycolor));
        }

    }
}
