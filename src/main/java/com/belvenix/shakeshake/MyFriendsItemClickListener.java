/*
 * Opens a chat with a tapped friend. The screen title is the friend's nickname, or their user name
 * when the nickname is null.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.belvenix.ningbo.R;

final class MyFriendsItemClickListener implements OnItemClickListener {

	final MyFriendsActivity activity;
	
	MyFriendsItemClickListener(MyFriendsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, ChatActivity.class);
		// Only a null nickname falls back to fusername. An empty nickname is still used as the
		// title.
		if (activity.friends.get(position).nickname != null) {
			intent.putExtra("title", activity.friends.get(position).nickname);
		} else {
			intent.putExtra("title", activity.friends.get(position).fusername);
		}
		// The friend's fuid is sent under the key "fid".
		intent.putExtra("fid", activity.friends.get(position).fuid);
		activity.startActivity(intent);
		// The slide animation follows startActivity so that it applies to this chat transition.
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

}
