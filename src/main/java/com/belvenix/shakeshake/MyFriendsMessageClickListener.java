/*
 * Runs the message action task for the row position stored in the tapped view's tag.
 */
package com.belvenix.shakeshake;

import android.view.View;
import android.view.View.OnClickListener;

final class MyFriendsMessageClickListener implements OnClickListener {

	final MyFriendsMessageActivity activity;
	
	MyFriendsMessageClickListener(MyFriendsMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must hold an Integer. A null tag throws when it is unboxed.
		int position = (Integer) v.getTag();
        activity.new MessageActionTask().execute(position);
	}

}
