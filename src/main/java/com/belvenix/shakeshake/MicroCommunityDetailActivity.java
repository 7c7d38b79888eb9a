package com.belvenix.shakeshake;

import android.os.Bundle;
import android.view.View;

/**
 * The earlier thread screen, still opened from programme reviews: the same thread page, driven by
 * its own listeners.
 */
public class MicroCommunityDetailActivity extends MicroCommunityDetailActivity_V1 {

	View footView;

	{
		authorClickListener = new MicroCommunityDetailAuthorClickListener(this);
		pictureClickListener = new MicroCommunityDetailPictureClickListener(this);
		itemClickListener = new MicroCommunityDetailItemClickListener(this);
		scrollListener = new MicroCommunityDetailScrollListener(this);
		sheetListener = new MicroCommunityDetailCommentListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		footView = footerView;
	}

	class LoadMoreTask extends PageLoadTask {
	}
}
