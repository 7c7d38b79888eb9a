// Stand-in for the system camera app's video screen (com.android.camera.VideoCamera): there is no camera
// here, so it records nothing and returns "cancelled" to its caller.
package com.android.camera;

import android.app.Activity;
import android.os.Bundle;

public class VideoCamera extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
