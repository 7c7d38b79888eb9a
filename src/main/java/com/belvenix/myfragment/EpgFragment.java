/*
 * Shows the program guide for one channel as a pager of three seven-day date grids above a list of
 * program entries. initViews builds the list adapter and splits the first 21 dates into three
 * weeks. It then builds one GridView page per week, opens the pager on the middle week and
 * requests week 0 from the server. EpgRequestCallback and the three week click listeners work
 * through the public fields held here. showEpgForDate picks one date's entries out of epgList and
 * hands them to the adapter.
 */
package com.belvenix.myfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.belvenix.adapter.DateAdapter;
import com.belvenix.adapter.EpgDetailAdapter;
import com.belvenix.adapter.ViewPagerAdapter;
import com.belvenix.app.MyApplication;
import com.belvenix.mywidgets.NoScrollViewPager;
import com.belvenix.net.Constant;
import com.belvenix.net.MyHttpCilent;
import com.belvenix.net.dto.EpgDetailDto;
import com.belvenix.net.dto.EpgDto;
import com.belvenix.ningbo.R;
import com.belvenix.response.DateResponse;
import com.belvenix.util.DateUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Epg
 */
public class EpgFragment extends Fragment {

	/**
	 * 节目列表
	 */
	public ListView channelList;
	/**
	 * 用来加载数据
	 */
	public MyHttpCilent httpClient;
	/**
	 * Epg列表适配器
	 */
	public EpgDetailAdapter epgAdapter;
	/**
	 * 当前选择的日期
	 */
	public DateResponse selectedDate;
	/**
	 * epg数据
	 */
	public ArrayList<EpgDto> epgList;
	/**
	 * Backing list given to epgAdapter when it is built. showEpgForDate passes other lists to
	 * setItems rather than editing this one.
	 */
	public ArrayList<EpgDetailDto> epgDetails;
	/**
	 * initWeeks reads indices 0 to 20, so this list needs at least 21 entries or subList throws
	 * IndexOutOfBoundsException.
	 */
	public ArrayList<DateResponse> dates = null;
	public NoScrollViewPager dayPager;
	public PagerAdapter dayPagerAdapter;
	DateAdapter weekAdapter1;
	DateAdapter weekAdapter3;
	DateAdapter weekAdapter2;
	private GridView weekGrid1;
	private GridView weekGrid3;
	private GridView weekGrid2;
	/**
	 * Week grid views in page order: index 0, 1 and 2 hold week 1, 2 and 3.
	 */
	List<View> pageViews = new ArrayList<View>();
	/**
	 * Each week list is cleared and refilled in place, because its DateAdapter is built on this
	 * very list instance.
	 */
	public ArrayList<DateResponse> week1Dates = new ArrayList<DateResponse>();
	public ArrayList<DateResponse> week3Dates = new ArrayList<DateResponse>();
	public ArrayList<DateResponse> week2Dates = new ArrayList<DateResponse>();
	int selectedPosition = -1;
/**
 * Each week grid gets its own listener, so a click can be told apart by week.
 */
AdapterView.OnItemClickListener week1ItemClick = new EpgFirstClickListener(this);
	AdapterView.OnItemClickListener week2ItemClick = new EpgSecondClickListener(this);
	AdapterView.OnItemClickListener	week3ItemClick = new EpgThirdClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_right_direct, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		channelList = (ListView) view.findViewById(R.id.nbtvList);
		dates = DateUtils.getWeekDates();
		httpClient = new MyHttpCilent(getActivity());
		epgDetails = new ArrayList<EpgDetailDto>();
		epgAdapter = new EpgDetailAdapter(epgDetails, this.getActivity());
		channelList.setAdapter(epgAdapter);
		initWeeks(view);
		// Requests week 0 as soon as the views exist.
		loadEpg(0);

	}

	/**
	 * 初始化日期
	 */
	private void initWeeks(View view) {
		// Cleared first so that rebuilding the view does not append a second set of three pages.
		pageViews.clear();
		week1Dates.clear();
		// Dates 0 to 6 form week 1, dates 7 to 13 form week 2 and dates 14 to 20 form week 3.
		week1Dates.addAll(dates.subList(0, 7));
		weekAdapter1 = new DateAdapter(getActivity(), week1Dates);
		pageViews.add(createWeekGrid(week1Dates, weekAdapter1, weekGrid1, 0));

		week2Dates.clear();
		week2Dates.addAll(dates.subList(7, 14));
		weekAdapter2 = new DateAdapter(getActivity(), week2Dates);
		pageViews.add(createWeekGrid(week2Dates, weekAdapter2, weekGrid2, 1));

		week3Dates.clear();
		week3Dates.addAll(dates.subList(14, 21));
		weekAdapter3 = new DateAdapter(getActivity(), week3Dates);
		pageViews.add(createWeekGrid(week3Dates, weekAdapter3, weekGrid3, 2));

		initPager(view);
	}

	/**
	 * 初始化日期切换器
	 */
	private void initPager(View view) {
		dayPager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
		dayPagerAdapter = new ViewPagerAdapter(pageViews, getActivity());
		dayPager.setAdapter(dayPagerAdapter);
		// Keeps all three week pages alive, so none is torn down during swipes.
		dayPager.setOffscreenPageLimit(pageViews.size());
		// Opens on the middle week, dates 7 to 13.
		dayPager.setCurrentItem(1);
		WeekPageChangeListener dayPageListener = new WeekPageChangeListener(this);
		dayPager.setOnPageChangeListener(dayPageListener);
		// With ratio 1, the pager is exactly as tall as the first week grid's measured height.
		adjustPagerHeight(1);

	}

	/**
	 * Sizes the grid so seven columns span the screen. On a 1080-pixel screen each column is 154
	 * pixels and the grid is 1078, because integer division drops the remainder. Assigning
	 * weekGrid here changes only the local parameter, not the caller's field. The method returns
	 * the GridView rather than the inflated root.
	 */
	private View createWeekGrid(ArrayList<DateResponse> weeks, DateAdapter weekAdapter, GridView weekGrid, int position) {

		LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
		View mView = mLayoutInflater.inflate(R.layout.viewpager_item_gridview, null);

		weekGrid = (GridView) mView.findViewById(R.id.gridview);
		int days = 7;
		DisplayMetrics metrics = new DisplayMetrics();

		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int screenWidth = metrics.widthPixels;
		int imageWidth = screenWidth / days;
		weekGrid.setLayoutParams(new LinearLayout.LayoutParams(imageWidth * days, LinearLayout.LayoutParams.MATCH_PARENT));
		weekGrid.setColumnWidth(imageWidth);
		// NO_STRETCH keeps columns at the computed width instead of spreading out the leftover
		// pixels.
		weekGrid.setStretchMode(GridView.NO_STRETCH);
		weekGrid.setNumColumns(days);

		weekGrid.setAdapter(weekAdapter);
		// position picks the click listener: 0, 1 and 2 map to week 1, 2 and 3.
		if (position == 0) {
			weekGrid.setOnItemClickListener(week1ItemClick);
		} else if (position == 1) {
			weekGrid.setOnItemClickListener(week2ItemClick);
		} else if (position == 2) {
			weekGrid.setOnItemClickListener(week3ItemClick);
		}

		return weekGrid;

	}

	// 设置viewpager的高度为第一页测量高度的ratio倍
	private void adjustPagerHeight(int ratio) {

		// Measures the first page with no limit in either direction, so its height is what its
		// content asks for, then sets the pager height to that value times ratio. Nothing happens
		// when there are no pages. The pager's layout params must be LinearLayout.LayoutParams, or
		// the cast fails.
		if (!pageViews.isEmpty()) {
			View view = pageViews.get(0);
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int height = view.getMeasuredHeight();
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dayPager.getLayoutParams();

			layoutParams.height = height * ratio;

			dayPager.setLayoutParams(layoutParams);

		}

	}

	/**
	 * 根据日期，从查看指定的日期EPG
	 * 
	 * @param date
	 *            传入的日期
	 */
	protected void showEpgForDate(DateResponse date) {
		// Every entry whose date matches is applied in turn, so with duplicates the last one wins.
		// If no date matches, the list is left empty.
		String strdate = date.getYearMonthDay();
		if(epgList!=null&&!epgList.isEmpty()){
			// Cleared first, so a date with no match shows an empty list rather than the previous
			// day's programs.
			epgAdapter.setItems(new ArrayList<EpgDetailDto>());
			for (int i = 0; i < epgList.size(); i++) {
				EpgDto epgDto = epgList.get(i);
				// Compares the strings exactly, so getYearMonthDay and each entry's date must use
				// the same format.
				if (epgDto.getDate().equals(strdate)) {
					epgAdapter.setItems(epgDto.getDetail());
	
				}
			}
		}else{
			epgAdapter.setItems(new ArrayList<EpgDetailDto>());
			Toast.makeText(getActivity(), "暂无数据！", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 加载Epg数据
	 */
	void loadEpg(int weeks) {
		// Nothing is requested while MyApplication.position is -1. Otherwise position indexes
		// Constant.channellist when isTV is set and Constant.videolists when it is not.
		if (MyApplication.position != -1) {
			String channel = MyApplication.isTV ? Constant.channellist[MyApplication.position] : Constant.videolists[MyApplication.position];
			// Week and channel travel as query parameters, and the posted params stay empty.
			String url ="http://epg.tvstation.example/json.html/"+"?" + "week=" + weeks + "&channel=" + channel;
			RequestParams params = new RequestParams();
			httpClient.post(url, params, new EpgRequestCallback(this, weeks));
		}
	}
	/**
	 * 对获得数据的进行按日期进行排序
	 * 
	 * @param dayEpg
	 */
	public void sortByDate(ArrayList<EpgDto> dayEpg) {
		// Sorts the passed list in place with EpgDateComparator.
		java.util.Collections.sort(dayEpg, new EpgDateComparator(this));
	}
}
