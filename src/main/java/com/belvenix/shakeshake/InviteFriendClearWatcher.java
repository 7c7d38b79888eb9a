/*
 * Ties the visibility of delImage2 to its field. The icon shows while the field has text and hides
 * when the field is empty.
 */
package com.belvenix.shakeshake;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InviteFriendClearWatcher implements TextWatcher
{
	final InviteFriendActivity activity;

	InviteFriendClearWatcher(InviteFriendActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Checked on every change, so pasting text or deleting it all at once toggles the icon as
		// typing does. INVISIBLE keeps the icon's space in the layout.
		if (s.length() == 0)
			activity.delImage2.setVisibility(View.INVISIBLE);
		else
			activity.delImage2.setVisibility(View.VISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		
	}
}
