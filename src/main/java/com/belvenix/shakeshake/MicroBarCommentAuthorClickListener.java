/*
 * Click handler bound to one sub-comment: a tap opens the personal data screen for that comment's
 * author, launched through the adapter's owning activity.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.view.View;

import com.belvenix.response.MBDF_SubComment;

class MicroBarCommentAuthorClickListener implements View.OnClickListener {

	final MicroBarCommentDetailActivity.CommentAdapter adapter;
	/**
	 * The comment is captured at construction, so this instance always opens the author of that
	 * one comment, whatever view it is attached to.
	 */
	private final MBDF_SubComment comment;
	MicroBarCommentAuthorClickListener(MicroBarCommentDetailActivity.CommentAdapter adapter,MBDF_SubComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
			Intent intent = new Intent(adapter.activity,MicroBarPersonalDataActivity.class);
			intent.putExtra("uid", comment.authorid);
			adapter.activity.startActivity(intent);

	}
}
