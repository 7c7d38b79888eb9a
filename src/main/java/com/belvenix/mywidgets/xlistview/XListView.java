/*
 * Adds a header row whose inner TextView grows taller as the finger drags down at the top of the
 * list, and a tappable footer row. onTouchEvent resizes the header and, on release past 60dp, sets
 * refreshing and calls onRefresh. stopRefresh ends the refresh and stamps the time. Footer taps,
 * and idle scrolling at the end when auto load is on, go through handleClick, which calls
 * onLoadMore until stopLoadMore.
 */
package com.belvenix.mywidgets.xlistview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-down header that asks for a refresh and a footer that asks for the next
 * page (on a tap, or on reaching the end when auto load is on).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private XListViewListener listener;
	private TextView headerText;
	private TextView footerText;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean autoLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private float lastY = -1;
	private int threshold;
	private String timeKey;
	private String refreshTime;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		// The text starts at zero height, so the header row takes no space until a pull.
		header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(0, threshold / 4, 0, threshold / 4);
		footerText.setText("查看更多");
		footerText.setOnClickListener(new XListViewClickListener(this));
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setAutoLoadEnable(boolean enable) {
		autoLoadEnable = enable;
	}

	/**
	 * The key's class names where the time of the last refresh is kept between visits.
	 */
	public void setLastUpdateTimeKey(Object key) {
		// Every key of the same class shares one stored time, kept in the private preferences file
		// "xlistview".
		timeKey = key.getClass().getName();
		refreshTime = prefs().getString(timeKey, null);
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void stopRefresh() {
		// Only a refresh that actually ran stamps the time (month-day hour:minute), storing it
		// when a key is set; the header collapses in every case.
		if (refreshing) {
			refreshing = false;
			refreshTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
			if (timeKey != null)
				prefs().edit().putString(timeKey, refreshTime).commit();
		}
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	void handleClick() {
		// The loading flag blocks repeats until stopLoadMore; no load starts during a refresh or
		// without a listener.
		if (pullLoadEnable && !loading && !refreshing && listener != null) {
			loading = true;
			footerText.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	private SharedPreferences prefs() {
		return getContext().getSharedPreferences("xlistview", Context.MODE_PRIVATE);
	}

	private int headerHeight() {
		return headerText.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
		lp.height = Math.max(0, height);
		headerText.setLayoutParams(lp);
		String hint = refreshing ? "正在刷新..." : (height > threshold ? "松开刷新" : "下拉刷新");
		headerText.setText(refreshTime == null ? hint : hint + "\n上次更新：" + refreshTime);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A lastY of -1 marks that no down was recorded, which gives a zero step.
			float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// At the first row the header grows on a downward drag and, once open, follows the
			// finger both ways at 1/1.8 of its travel: 90 px down adds 50 px. Consuming the move
			// and calling setSelection(0) keep the list from scrolling meanwhile.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight() > 0 || dy > 0)) {
				setHeaderHeight(headerHeight() + (int) (dy / 1.8f));
				setSelection(0);
				return true;
			}
			break;
		default:
			lastY = -1;
			if (!refreshing && headerHeight() > 0) {
				// Past the threshold with a listener, the header holds at threshold height until
				// stopRefresh; otherwise it snaps shut.
				if (headerHeight() > threshold && listener != null) {
					refreshing = true;
					setHeaderHeight(threshold);
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows, so this fires when the footer row is in
		// view and scrolling stops.
		if (autoLoadEnable && scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1)
			handleClick();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
