/*
 * Reacts to a change in AuditionFragment's title radio group. The checked button gets the theme
 * colour and the other button the title colour, and a com.belvenix.media.CHAGE broadcast carries
 * isTV true for the first button and false for the second. For any id, it then resets
 * MyApplication.position to 0, sets isFirst, and stops DirectFragment's static video view if one
 * exists.
 */
package com.belvenix.myfragment;

import android.content.Intent;
import android.widget.RadioGroup;

import com.belvenix.app.MyApplication;
import com.belvenix.ningbo.R;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

	private AuditionFragment host;

	public RadioCheckListener(AuditionFragment host) {
		super();
		this.host = host;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.textviewtitle01:
			host.firstRadio.setTextColor(host.getResources().getColor(R.color.theme_color));
			host.secondRadio.setTextColor(host.getResources().getColor(R.color.titlecolor));
			Intent intent1 = new Intent("com.belvenix.media.CHAGE");
			intent1.putExtra("isTV", true);
			host.getActivity().sendBroadcast(intent1);
			break;
		case R.id.textviewtitle02:
			host.secondRadio.setTextColor(host.getResources().getColor(R.color.theme_color));
			host.firstRadio.setTextColor(host.getResources().getColor(R.color.titlecolor));
			Intent intent = new Intent("com.belvenix.media.CHAGE");
			intent.putExtra("isTV", false);
			host.getActivity().sendBroadcast(intent);
			break;
		default:
			break;
		}
		MyApplication.position = 0;
		MyApplication.isFirst = true;
		/****** 暂停视频播放 ********/
		if (DirectFragment.videoView != null) {
			DirectFragment.videoView.stopPlayback();
		}
	}
}
