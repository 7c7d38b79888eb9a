package com.belvenix.shakeshake;

import android.content.Intent;
import android.os.Bundle;

/**
 * One show post by "tid", with its picture ("image") and video ("videourl"): the show detail
 * screen, which reads the video under "video".
 */
public class PostDetailActivity extends MyShowDetailActivity_V1 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		intent.putExtra("video", intent.getStringExtra("videourl"));
		super.onCreate(savedInstanceState);
	}
}
