/*
 * Stacks a header TextView, the inflated list or grid and a footer TextView; header and footer
 * start at zero height. onInterceptTouchEvent uses the finger's travel and the list's edges to
 * decide whether a pull has begun. From then on, onTouchEvent sets the header or footer height to
 * half the travel. On release past 60dp it holds that height and calls the listener. The caller
 * ends the pull with onHeaderRefreshComplete or onFooterRefreshComplete, which collapse the view
 * and let new pulls start.
 */
package com.belvenix.mywidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout around a list or grid: pulling down at its top shows a header that asks for a
 * refresh on release, pulling up at its end a footer that asks for more.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private TextView header;
	private TextView footer;
	private AdapterView<?> adapterView;
	private String lastUpdated;
	private float downY;
	private int pulling;
	private boolean refreshing;
	private boolean hasMoreData = true;
	private int threshold;
	private int touchSlop;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The last AdapterView child found becomes the pull target and, through weight 1 at zero
		// height, takes the space that is left. Header and footer are added only here, so the view
		// must come from XML inflation before any pull.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView) {
				adapterView = (AdapterView<?>) child;
				child.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			}
		}
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setLastUpdatedLabel(String lastUpdated) {
		setLastUpdated(lastUpdated);
	}

	/** With no more data, pulling up at the end asks for nothing. */
	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	public void onHeaderRefreshComplete(String lastUpdated) {
		setLastUpdated(lastUpdated);
		refreshing = false;
		setHeight(header, 0, null);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		setHeight(footer, 0, null);
	}

	private void setHeight(TextView view, int height, String text) {
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		lp.height = Math.max(0, height);
		view.setLayoutParams(lp);
		// Only the header gets the last-update line, and a null text, used when collapsing, leaves
		// the view empty.
		if (text != null && view == header && lastUpdated != null)
			text = text + "\n" + lastUpdated;
		view.setText(text);
	}

	private boolean atTop() {
		// An empty list counts as being at the top, so it can still be pulled to refresh.
		return adapterView != null && (adapterView.getChildCount() == 0
				|| adapterView.getFirstVisiblePosition() == 0 && adapterView.getChildAt(0).getTop() >= 0);
	}

	private boolean atBottom() {
		if (adapterView == null || adapterView.getChildCount() == 0)
			return false;
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		// Being at the end means the last adapter item is on screen with its bottom inside the
		// view; an empty list never counts.
		return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& last.getBottom() <= adapterView.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While a refresh or load is running, no pull can start.
		if (refreshing)
			return false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			if (dy > touchSlop && atTop() && headerListener != null)
				pulling = 1;
			else if (dy < -touchSlop && hasMoreData && atBottom() && footerListener != null)
				pulling = -1;
		}
		// Once pulling is set, this claims the gesture and the rest of it goes to onTouchEvent.
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == 0)
			return false;
		// The distance is half the finger travel. With a threshold of 60dp at density 2 (120 px),
		// a 200 px drag gives 100 and shows the pull text, while a 260 px drag gives 130 and shows
		// the release text.
		int distance = (int) Math.abs(ev.getY() - downY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pulling > 0)
				setHeight(header, distance, distance > threshold ? "松开后刷新" : "下拉刷新");
			else
				setHeight(footer, distance, distance > threshold ? "松开后加载" : "上拉加载更多");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (distance > threshold) {
				refreshing = true;
				if (pulling > 0) {
					// The header stays at threshold height, and refreshing blocks new pulls until
					// the matching complete call.
					setHeight(header, threshold, "正在刷新...");
					headerListener.onHeaderRefresh(this);
				} else {
					setHeight(footer, threshold, "正在加载...");
					footerListener.onFooterRefresh(this);
				}
			} else {
				setHeight(pulling > 0 ? header : footer, 0, null);
			}
			pulling = 0;
			break;
		}
		return true;
	}
}
