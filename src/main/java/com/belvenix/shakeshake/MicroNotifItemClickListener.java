/*
 * A notice row tap opens the thread follow screen with no extras, so no title, fid or tid from the
 * tapped notice reaches it.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MicroNotifItemClickListener implements AdapterView.OnItemClickListener {

	final MicrNotifActivity activity;

	MicroNotifItemClickListener(MicrNotifActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, MicrobarDetailFollowActivity.class);
		activity.startActivity(intent);
	}
}
