/*
 * Flips the stored voice setting on each click and shows the icon for the new state. The sound
 * step of the shake sequence reads this setting.
 */
package com.belvenix.myfragment;

import android.view.View;

import com.belvenix.ningbo.R;
import com.belvenix.util.UserPrefs;

class VoiceToggleListener implements android.view.View.OnClickListener{
	
	final ShakeFragment fragment;
	
	VoiceToggleListener(ShakeFragment Fragment){
		fragment=Fragment;
	}
	
	@Override
	public void onClick(View v) {
		boolean b;
		b = UserPrefs.isVoiceOn(fragment.activity);
		if(b){
			fragment.voiceImage.setBackgroundResource(R.drawable.voice_close);
		}else {
			fragment.voiceImage.setBackgroundResource(R.drawable.voice_open);
		}
		UserPrefs.setVoiceOn(fragment.activity, !b);
	}

}
