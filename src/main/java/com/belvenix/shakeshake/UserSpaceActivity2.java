/*
 * Shows a two-tab screen whose tabs switch a ViewPager between an article fragment and a video
 * fragment. onCreate runs initTopBar, initTabs and initViewPager in that order, and the order
 * matters because initTabs adds into the lists that initTopBar creates. A tab click and a page
 * swipe both repaint the two tab backgrounds with the same drawable pair for each position, so the
 * highlighted tab follows either input. The top-left button finishes the activity with a slide
 * animation.
 */
package com.belvenix.shakeshake;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenix.myfragment.UserArticleFragment2;
import com.belvenix.myfragment.UserVideoFragment;
import com.belvenix.ningbo.R;

import java.util.ArrayList;
import java.util.List;

public class UserSpaceActivity2 extends FragmentActivity implements View.OnClickListener {
	private Button leftButton; 
	private Context context;
	private List<TextView> titleViews = null;
	private List<LinearLayout> tabLayouts = null;
	private TextView rightTitle;
	private int scrollOffset;
	private int scrollPosition;
	ViewPager viewPager;

	ArrayList<Fragment> fragments;

	LinearLayout tabLayout1;

	LinearLayout tabLayout2;

	TextView tabTitle1;
	TextView tabTitle2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userspace2);
		context = this;  
		initTopBar();
		initTabs();
		initViewPager();
	}

	private void initTopBar() {
		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setOnClickListener(this);
		leftButton.setVisibility(View.VISIBLE);

		rightTitle = (TextView) findViewById(R.id.tv_buttonright);
		rightTitle.setVisibility(View.VISIBLE);

		// These lists are created here rather than in initTabs, so initTopBar must run first or
		// initTabs fails when it adds to them.
		titleViews = new ArrayList<TextView>();
		tabLayouts = new ArrayList<LinearLayout>();
	}

	private void initTabs() {
		tabLayout1 = (LinearLayout) findViewById(R.id.ll_sc_title1);
		tabLayout2 = (LinearLayout) findViewById(R.id.ll_sc_title2);
		tabLayouts.add(tabLayout1);
		tabLayouts.add(tabLayout2);
		// The starting backgrounds match the pair used for position 0, because the pager also
		// opens on page 0.
		tabLayouts.get(0).setBackgroundResource(R.drawable.userspace2_hui1);
		tabLayouts.get(1).setBackgroundResource(R.drawable.userspace2_2);
		tabTitle1 = (TextView) findViewById(R.id.tv_sc_title1);
		tabTitle2 = (TextView) findViewById(R.id.tv_sc_title2);
		titleViews.add(tabTitle1);
		titleViews.add(tabTitle2);
		// Each listener keeps its own index, and that index must match the fragment order built in
		// initViewPager (0 articles, 1 video).
		tabLayout1.setOnClickListener(new TabClickListener(0));
		tabLayout2.setOnClickListener(new TabClickListener(1));
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vp_sc);
		fragments = new ArrayList<Fragment>();
		Fragment userFragment = new UserArticleFragment2();
		Fragment videoFragment = new UserVideoFragment();
		// The order of adding fixes the page index: the article fragment is page 0 and the video
		// fragment is page 1.
		fragments.add(userFragment);
		fragments.add(videoFragment);

		viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * Serves the pre-built fragment list as it is; getItem hands back the stored instance for a
	 * position instead of creating a new one, and the page count is the list size, here 2.
	 */
	public class FragmentAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> fragments;

		public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

	}

	class TabClickListener implements View.OnClickListener {
		private int position = 0;

		public TabClickListener(int i) {
			// Only 0 and 1 change the backgrounds in onClick; any other value would move the pager
			// but leave both tabs as they were.
			position = i;
		}

		@Override
		public void onClick(View v) {
			// When the page actually changes, the pager also calls onPageSelected, which sets the
			// same backgrounds again; if the tab is already current, only this method repaints.
			viewPager.setCurrentItem(position);
			if (position == 0) {
				tabLayouts.get(0).setBackgroundResource(R.drawable.userspace2_hui1);
				tabLayouts.get(1).setBackgroundResource(R.drawable.userspace2_2);
			} else if (position == 1) {
				tabLayouts.get(0).setBackgroundResource(R.drawable.userspace2_1);
				tabLayouts.get(1).setBackgroundResource(R.drawable.userspace2_hui2);
			}
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		private int offset = scrollPosition * 2 + scrollOffset;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab highlight in step when the user swipes instead of tapping, using the
			// same drawable pair as TabClickListener.
			if (position == 0) {
				tabLayouts.get(0).setBackgroundResource(R.drawable.userspace2_hui1);
				tabLayouts.get(1).setBackgroundResource(R.drawable.userspace2_2);
			} else if (position == 1) {
				tabLayouts.get(0).setBackgroundResource(R.drawable.userspace2_1);
				tabLayouts.get(1).setBackgroundResource(R.drawable.userspace2_hui2);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the top-left button is handled; any other view id falls through and nothing
		// happens.
		case R.id.buttonleft:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

}
