package com.belvenix.shakeshake;

/**
 * The older thread screen of a host's forum: the V1 screen with its own listeners, whose author
 * menu anchors on the tapped view.
 */
public class CompereTieDetailActivity extends CompereTieDetailActivity_V1 {

	@Override
	void createListeners() {
		authorClickListener = new CompereTieDetailAuthorClickListener(this);
		pictureClickListener = new CompereTieDetailPictureClickListener(this);
		itemClickListener = new CompereTieDetailItemClickListener(this);
		scrollListener = new CompereTieDetailScrollListener(this);
		userMenuListener = new CompereTieDetailLoginCallback(this);
	}
}
