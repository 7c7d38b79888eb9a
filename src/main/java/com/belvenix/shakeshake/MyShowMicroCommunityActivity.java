package com.belvenix.shakeshake;

import android.os.Bundle;

import com.belvenix.ningbo.R;
import com.belvenix.util.UserPrefs;

/**
 * 个人说说: the logged-in user's own shows, listed as MyShowListActivity lists one user's shows.
 */
public class MyShowMicroCommunityActivity extends MyShowListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("id", "");
		getIntent().putExtra("listtype", UserPrefs.getUid(this));
		getIntent().putExtra("title", getString(R.string.title_activity_myshowmicrocommunity));
		super.onCreate(savedInstanceState);
	}
}
