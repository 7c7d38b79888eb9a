/*
 * Flips the stored voice setting and changes the button icon to show the new state.
 */
package com.belvenix.shakeshake;

import android.view.View;

import com.belvenix.ningbo.R;
import com.belvenix.util.UserPrefs;

class ShakeVoiceToggleListener implements View.OnClickListener{
	final ShakeActivity activity;

	ShakeVoiceToggleListener(ShakeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		boolean isVoice = UserPrefs.isVoiceOn(activity);
		// If voice was on, the closed icon is shown and the setting is saved as off, and the
		// reverse when it was off.
		if (isVoice) {
			activity.voiceView
					.setBackgroundResource(R.drawable.voice_close);
		} else {
			activity.voiceView
					.setBackgroundResource(R.drawable.voice_open);
		}
		UserPrefs.setVoiceOn(activity, isVoice ? false:true);
	}

}
