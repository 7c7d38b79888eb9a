/*
 * Handles taps on program entries in the community overview. Each view's tag holds two indices
 * joined by '#'; the first picks an entry in communities, the second a program in its program
 * array. That program's title and fid then open the list screen with a slide transition.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.belvenix.ningbo.R;

class MicroCommunityProgramClickListener implements View.OnClickListener {
	
	final MicroCommunityActivity_V1 activity;

	MicroCommunityProgramClickListener(MicroCommunityActivity_V1 activity) {
		this.activity = activity;
	}
	
	@Override
	 public void onClick(View v) {
			String tag = (String) v.getTag();
	        // Example: tag "2#0" gives communityIndex 2 and programIndex 0; a tag without '#'
	        // throws ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
	        String[] index = tag.split("#");
	        int communityIndex = Integer.valueOf(index[0]);
	        int programIndex = Integer.valueOf(index[1]);
	        Log.i(tag, "onClickListener == tag ==" + tag + "--index[0] = "+ index[0] + "--index[1] = "+ index[1]);
	
			Intent intent = new Intent(activity,MicroCommunityListActivity.class);
			intent.putExtra("title", activity.communities.get(communityIndex).program[programIndex].title);
			intent.putExtra("id", activity.communities.get(communityIndex).program[programIndex].fid);
			
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
		}
		
}
