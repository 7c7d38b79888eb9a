/*
 * Handles the channel picked after registration. If the picked child's cflag equals the stored
 * flag, it moves straight on. Otherwise it stores the channel name, and the group picture if one
 * is present, then broadcasts "reloadChannel". Both paths open CheckSucceedActivity with the
 * registration details and finish this screen.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.belvenix.ningbo.R;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.UserPrefs;

class SelectChannelChildClickListener implements
		ExpandableListView.OnChildClickListener {
	final SelectChannelAfterRegActivity activity;

	SelectChannelChildClickListener(SelectChannelAfterRegActivity activity) {
		this.activity = activity;
	}

	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		String onlyFlag = UserPrefs.getChannelFlag(activity);
		// A null stored flag always takes the saving branch. The child is looked up in the static
		// ApiHttpUtil.channelInfo by group and child position, so that data must match the list
		// layout.
		if (onlyFlag != null && onlyFlag
				.equals(ApiHttpUtil.channelInfo.data[groupPosition].child[childPosition].cflag)) {
			Intent intent = new Intent(activity, CheckSucceedActivity.class);
			intent.putExtra("pwd", activity.pwd);
			intent.putExtra("message", activity.message);
			intent.putExtra("username", activity.username);
			intent.putExtra("type", activity.type);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		} else {
			UserPrefs.setChannelName(activity, activity.childNames.get(groupPosition).get(childPosition));

			// 图片处理
			if (ApiHttpUtil.channelInfo.data[groupPosition].pic!=null&&
					!"".equals(ApiHttpUtil.channelInfo.data[groupPosition].pic)) {
				UserPrefs.setChannelPic(activity, ApiHttpUtil.channelInfo.data[groupPosition].pic);
			}
			
			Intent channelBroadCast = new Intent("reloadChannel");
			channelBroadCast.putExtra("channelname", activity.childNames.get(groupPosition).get(childPosition));
			channelBroadCast.putExtra("channelpic", ApiHttpUtil.channelInfo.data[groupPosition].pic);
			activity.sendBroadcast(channelBroadCast);
			
			// Both branches pass the same four extras.
			Intent intent = new Intent(activity, CheckSucceedActivity.class);
			intent.putExtra("pwd", activity.pwd);
			intent.putExtra("message", activity.message);
			intent.putExtra("username", activity.username);
			intent.putExtra("type", activity.type);
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		}
		// False reports the click as not consumed.
		return false;
	}

}
