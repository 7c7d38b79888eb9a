/*
 * Opens a community list for the tapped program button. Its tag "i#j" selects communityList entry
 * i and that entry's program j, whose title and fid go to the next screen.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.belvenix.ningbo.R;

class CustomerServiceItemClickListener implements View.OnClickListener {
	final CustomerServiceActivity activity;
	CustomerServiceItemClickListener(CustomerServiceActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) { // 选择相应选项
		String tag = (String) view.getTag();
		// A tag of "2#1" gives i = 2 and j = 1. A tag without '#' or with non-numeric parts
		// throws.
		String[] index = tag.split("#");
		int i = Integer.valueOf(index[0]);
		int j = Integer.valueOf(index[1]);
		Log.i(tag, "onClickListener == tag ==" + tag + "--index[0] = "
				+ index[0] + "--index[1] = " + index[1]);
		
		Intent intent = new Intent(this.activity, MicroCommunityListActivity.class);
		intent.putExtra("title", this.activity.communityList.get(i).program[j].title);
		intent.putExtra("id", this.activity.communityList.get(i).program[j].fid);
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
}
