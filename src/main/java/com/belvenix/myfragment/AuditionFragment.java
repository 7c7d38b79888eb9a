/*
 * Shows a title bar with two radio buttons and a popup-menu toggle, two clickable tab headers, and
 * a pager whose page list starts with a single DirectFragment. onActivityCreated builds the title
 * bar before the tabs and the pager, because initTabs fills lists that initTitleBar creates. A
 * click on the second tab adds a RequestFragment to the shared fragments list the first time,
 * refreshes the adapter and then moves the pager. Selecting a page recolours the tab headers; on
 * the first page it broadcasts the media type and resets MyApplication.position and isFirst, and
 * on any other page it stops DirectFragment's static video view.
 */
package com.belvenix.myfragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvenix.app.MyApplication;
import com.belvenix.mywidgets.ScrollOffViewPager;
import com.belvenix.mywidgets.ShakeMenuPopup;
import com.belvenix.ningbo.R;
import com.belvenix.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AuditionFragment extends Fragment implements View.OnClickListener
{
	View rootView;
	// 标题
	private RadioGroup titleRadioGroup;
	private Button rightButton;
	private ShakeMenuPopup popupWindow;

	private List<TextView> titleTextViews = null;
	private List<LinearLayout> titleLayouts = null;
	TextView titleText2;
	TextView titleText1;
	TextView titleText;
	LinearLayout titleLayout2;
	LinearLayout titleLayout1;
	RadioButton firstRadio;
	RadioButton secondRadio;
	private int selectedIndex;
	private int baseIndex;
	// FragmentActivity
	FragmentActivity activity;
	// ViewPager
	ScrollOffViewPager viewPager;
	private PageAdapter pagerAdapter;
	ArrayList<Fragment> fragments;
	private RequestFragment requestFragment;
	/**
	 * Built when the fragment is constructed, but it only reads firstRadio and secondRadio when a
	 * check changes, and that first happens in initTitleBar.
	 */
	private RadioGroup.OnCheckedChangeListener checkListener = new RadioCheckListener(this);

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host must be a FragmentActivity or this cast throws; SwitchClickListener also casts
		// the same field to FrameActivity.
		this.activity = (FragmentActivity) activity;
		System.out.println("MediaFragmentonAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		System.out.println("MediaFragmentonCreateView");
		rootView = inflater.inflate(R.layout.fragment_audition, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Order matters: initTitleBar creates titleTextViews and titleLayouts, which initTabs and
		// the page listener use.
		initTitleBar(rootView);
		initTabs(rootView);
		initViewPager(rootView);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MyApplication.currenPlayPosition = "isTV0";
	}

	// 标题栏
	private void initTitleBar(View rootView)
	{
		titleRadioGroup = (RadioGroup) rootView.findViewById(R.id.view_textviewtitle);
		titleRadioGroup.setOnCheckedChangeListener(checkListener);
		titleText = (TextView) rootView.findViewById(R.id.textviewtitle);
		firstRadio = (RadioButton) rootView.findViewById(R.id.textviewtitle01);
		secondRadio = (RadioButton) rootView.findViewById(R.id.textviewtitle02);
		// Both radio fields are assigned first, because a change of check fires
		// RadioCheckListener, which recolours them and broadcasts isTV=true.
		firstRadio.setChecked(true);
		View view = rootView.findViewById(R.id.buttonleft);
		view.setOnClickListener(new SwitchClickListener(this));
		rightButton = (Button) rootView.findViewById(R.id.buttonright);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.zhankai);
		rightButton.setOnClickListener(this);

		// These lists are created empty here and filled in initTabs, index 0 for the first tab and
		// 1 for the second, matching the pager page indexes.
		titleTextViews = new ArrayList<TextView>();
		titleLayouts = new ArrayList<LinearLayout>();
		
		initPopupWindow();
	}

	// 标题Tab
	private void initTabs(View rootView)
	{
		titleLayout1 = (LinearLayout) rootView.findViewById(R.id.ll_sc_title1);
		titleLayout2 = (LinearLayout) rootView.findViewById(R.id.ll_sc_title2);
		titleLayouts.add(titleLayout1);
		titleLayouts.add(titleLayout2);
		titleText1 = (TextView) rootView.findViewById(R.id.tv_sc_title1);
		titleText2 = (TextView) rootView.findViewById(R.id.tv_sc_title2);
		titleTextViews.add(titleText1);
		titleTextViews.add(titleText2);
		titleLayout1.setOnClickListener(new TabClickListener(0));
		titleLayout2.setOnClickListener(new TabClickListener(1));
	}

	// ViewPager
	private void initViewPager(View rootView)
	{
		viewPager = (ScrollOffViewPager) rootView.findViewById(R.id.vp_st);
		fragments = new ArrayList<Fragment>();
		// Only one page exists at first; the RequestFragment page is appended on the first click
		// of tab 1.
		DirectFragment directFragment = new DirectFragment();
		fragments.add(directFragment);
		// The child fragment manager is used because the pages are nested inside this fragment.
		pagerAdapter = new PageAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());

	}
	
	private void initPopupWindow() {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.popwindow_group, null);
		// The popup is sized to the full screen width and height.
		popupWindow = new ShakeMenuPopup(activity, contentView, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
		popupWindow.setFocusable(true);
		// With a background drawable set, setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
	}

	private void showPopup() {
		popupWindow.showAsDropDown(rightButton);
	}
	
	private void hidePopup() {
		popupWindow.dismiss();
	}
	
	/**
	 * Checking a radio button fires RadioCheckListener, so this also sends the broadcast; a null
	 * argument throws on unboxing.
	 */
	public void setTypeChecked(Boolean isTv) {
		if (isTv) {
			firstRadio.setChecked(true);
		} else {
			secondRadio.setChecked(true);
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}

	// 点击事件
	@Override
	public void onClick(View v)
	{
		// Toggles the popup: the first click shows it below rightButton, the next dismisses it.
		if (!popupWindow.isShowing()) {
			showPopup();
		} else {
			hidePopup();
		}
	}
		

	// ViewPager 适配
	public class PageAdapter extends FragmentPagerAdapter
	{

		ArrayList<Fragment> fragments;

		public PageAdapter(FragmentManager fm, ArrayList<Fragment> fragments)
		{
			super(fm);
			this.fragments = fragments;
		}

		/**
		 * TabClickListener passes the same list it just appended to, so the call mainly makes the
		 * pager re-read getCount.
		 */
		public void updateFragments(ArrayList<Fragment> newFragments)
		{
			this.fragments = newFragments;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			// The count is 1 until RequestFragment is added, then 2.
			return fragments.size();
		}

		@Override
		public Fragment getItem(int arg0)
		{
			return fragments.get(arg0);
		}
	}

	// 点击标题Tab的监听器
	class TabClickListener implements View.OnClickListener
	{
		private int tabIndex = 0;

		public TabClickListener(int index)
		{
			this.tabIndex = index;
		}

		@Override
		public void onClick(View v)
		{
			if (tabIndex == 1)
			{
				// The null check makes the page be added once; later clicks on tab 1 only switch
				// pages.
				if (requestFragment == null)
				{
					requestFragment = new RequestFragment();
					fragments.add(requestFragment);
					pagerAdapter.updateFragments(fragments);
				}
			}

			// For index 1 this runs after the page is added, so the pager has that item.
			viewPager.setCurrentItem(tabIndex);

			for (int i = 0; i < titleLayouts.size(); i++)
			{
				// The clicked view is matched against each layout; the match gets the selected
				// background and theme colour, and the rest are cleared.
				if (v == titleLayouts.get(i))
				{
					titleLayouts.get(i).setBackgroundResource(R.drawable.tv_select_bg);
					titleTextViews.get(i).setTextColor(activity.getResources().getColor(R.color.theme_color));
				}
				else
				{
					titleLayouts.get(i).setBackgroundDrawable(null);
					titleTextViews.get(i).setTextColor(activity.getResources().getColor(R.color.text_title_color));
				}
			}
		}
	}

	// 页面切换监听器
	class PageChangeListener implements ViewPager.OnPageChangeListener
	{
		private int tabIndex = baseIndex * 2 + selectedIndex;

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int arg0)
		{
			// The page index picks the tab at the same index, since the tab lists and pages share
			// order.
			for (int i = 0; i < titleTextViews.size(); i++)
			{
				if (i == arg0)
				{
					titleTextViews.get(i).setTextColor(Color.parseColor("#5D8FFE"));
					titleLayouts.get(i).setBackgroundResource(R.drawable.tv_select_bg);
				}
				else
				{
					titleTextViews.get(i).setTextColor(Color.parseColor("#4A4A4A"));
					titleLayouts.get(i).setBackgroundDrawable(null);
				}
			}

			// 切换到第一页时发送广播
			if (arg0 == 0)
			{
				// The extra copies MyApplication.isTV, so returning to page 0 re-announces the
				// current media type.
				Intent intent = new Intent("com.belvenix.media.CHAGE");
				if (true == MyApplication.isTV)
				{
					intent.putExtra("isTV", true);
				}
				else
				{
					intent.putExtra("isTV", false);
				}
				getActivity().sendBroadcast(intent);
				MyApplication.position = 0;
				MyApplication.isFirst = true;
			}
			/****** 暂停视频播放 ********/
			else if (DirectFragment.videoView != null)
			{
				// Leaving the first page stops any video that DirectFragment is playing.
				DirectFragment.videoView.stopPlayback();
			}
		}
	}
}
