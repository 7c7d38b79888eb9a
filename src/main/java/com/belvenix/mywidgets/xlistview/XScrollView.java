/*
 * Its listener gets onLoadMore when a downward scroll reaches the end of the first child, or when
 * handleClick runs; the loading flag blocks repeats until stopLoadMore.
 */
package com.belvenix.mywidgets.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that asks its listener for more content when scrolled to the end or when its
 * footer view is tapped.
 */
public class XScrollView extends ScrollView {

	public interface IXScrollViewListener {
		void onLoadMore();
	}

	private IXScrollViewListener listener;
	private boolean loading;

	public XScrollView(Context context) {
		super(context);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIXScrollViewListener(IXScrollViewListener listener) {
		this.listener = listener;
	}

	public void setFooterView(View footer) {
		footer.setOnClickListener(new XScrollViewClickListener(this));
	}

	public void stopLoadMore() {
		loading = false;
	}

	public void scrollToTop() {
		// Deferred with post to a later turn of the UI thread's message queue.
		post(new ScrollToTopRunnable(this));
	}

	public void scrollToBottom() {
		post(new ScrollToBottomRunnable(this));
	}

	void handleClick() {
		if (!loading && listener != null) {
			loading = true;
			listener.onLoadMore();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only downward scrolls count: with a 2000 px child and an 800 px view, this fires once t
		// reaches 1200 or more.
		if (getChildCount() > 0 && t > oldt && t + getHeight() >= getChildAt(0).getHeight())
			handleClick();
	}
}
