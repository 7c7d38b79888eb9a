/*
 * Dismisses the dialog held in the news channel fragment's dialog field. That dialog is made
 * non-cancelable, so this close button is what closes it.
 */
package com.belvenix.myfragment;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener{
	final NewsChannelFragment fragment;
	DialogCloseClickListener(NewsChannelFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		fragment.dialog.dismiss();
	}
}
