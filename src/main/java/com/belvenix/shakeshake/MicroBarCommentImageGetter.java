/*
 * Turns image tags in comment HTML into app drawables: each img source string is a decimal
 * resource id, which is parsed and loaded from the application's resources at its natural size.
 */
package com.belvenix.shakeshake;

import android.graphics.drawable.Drawable;
import android.text.Html;

class MicroBarCommentImageGetter implements Html.ImageGetter {

	final MicroBarCommentDetailActivity.CommentAdapter adapter;
	MicroBarCommentImageGetter(MicroBarCommentDetailActivity.CommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public Drawable getDrawable(String source) {
		// A source that is not a decimal integer throws NumberFormatException here.
		int id = Integer.parseInt(source);
		// 根据id从资源文件中获取图片对象
		Drawable d = adapter.context.getApplicationContext().getResources().getDrawable(id);
		d.setState(new int[] { id });
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
}
