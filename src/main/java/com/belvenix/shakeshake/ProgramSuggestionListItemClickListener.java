/*
 * Opens the tapped post in MicroCommunityDetailActivity, passing its tid and fid, with the
 * slide-in transition.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvenix.ningbo.R;

/*
 * 栏目内帖子点击进入详细
 */
class ProgramSuggestionListItemClickListener implements
		AdapterView.OnItemClickListener {
	final ProgramSuggestionListActivity activity;

	ProgramSuggestionListItemClickListener(ProgramSuggestionListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		// 跳转到帖子页面
		Intent intent = new Intent(activity, MicroCommunityDetailActivity.class);
		// Position indexes programs directly, so position 3 sends programs.get(3).tid and
		// programs.get(3).fid; rows must match the list one-to-one.
		intent.putExtra("tid", activity.programs.get(position).tid);
		intent.putExtra("fid", activity.programs.get(position).fid);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		
	}

}
