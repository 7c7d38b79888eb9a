package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.belvenix.ningbo.R;

/**
 * 社区功能列表选择监听器
 * 
 */
final class CommunityListV1ItemClickListener implements OnItemClickListener {

	final MicroCommunityListActivity_v1 activity;
	
	CommunityListV1ItemClickListener(MicroCommunityListActivity_v1 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(activity, MicroCommunityDetailActivity_V1.class);
		// Opens the tapped post's detail screen with its tid and fid. position is used directly as
		// the dataList index, which holds only while the list has no header views.
		intent.putExtra("tid", activity.dataList.get(position).tid);
		intent.putExtra("fid", activity.dataList.get(position).fid);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

}
