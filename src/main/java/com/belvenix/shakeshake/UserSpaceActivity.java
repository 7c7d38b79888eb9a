/*
 * Shows a user's space as three swipeable pages under three matching tab headers. The tab at index
 * i selects fragment i, so tabLayouts and fragments must stay in the same order. A tab tap moves
 * the pager, and both taps and swipes highlight the chosen tab by giving it its own background and
 * clearing the other two. initTitleBar must run before initTabs because it creates the lists that
 * the tabs are added to.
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

import com.belvenix.myfragment.UserArticleFragment;
import com.belvenix.myfragment.UserArticleFragment2;
import com.belvenix.myfragment.UserVideoFragment;
import com.belvenix.ningbo.R;

import java.util.ArrayList;
import java.util.List;

public class UserSpaceActivity extends FragmentActivity implements
		View.OnClickListener {

	private Context context;
	private Button leftButton;
	private TextView rightText;// 标题右侧按钮

	private List<TextView> tabTexts = null;
	private List<LinearLayout> tabLayouts = null;
	LinearLayout tabLayout1, tabLayout2;
	TextView tabText1, tabText2;
	private int tabWidth, tabOffset;		//滑动块长度,和偏移长度

	ViewPager viewPager;
	ArrayList<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userspace);
		context = this;
		// Order matters: initTitleBar creates tabTexts and tabLayouts, initTabs fills them, and
		// initViewPager's listener indexes into them.
		initTitleBar();
		initTabs();// 初始化tab上面的内容。。。显示内容
		initViewPager();// 初始化ViewPager及页面切换监听
	}

	private void initTitleBar() {
		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setOnClickListener(this);
		leftButton.setVisibility(View.VISIBLE);
		rightText = (TextView) findViewById(R.id.tv_buttonright);
		rightText.setVisibility(View.VISIBLE);

		tabTexts = new ArrayList<TextView>();
		tabLayouts = new ArrayList<LinearLayout>();
	}

	private LinearLayout tabLayout3;
	private TextView tabText3;

	/**
	 * 方法 : 初始化tab上面的内容。。。显示内容
	 */
	private void initTabs() {
		tabLayout1 = (LinearLayout) findViewById(R.id.ll_sc_title1);
		tabLayout2 = (LinearLayout) findViewById(R.id.ll_sc_title2);
		tabLayout3 = (LinearLayout) findViewById(R.id.ll_sc_title3);
		tabLayouts.add(tabLayout1);
		tabLayouts.add(tabLayout2);
		tabLayouts.add(tabLayout3);
		// The first tab starts highlighted to match setCurrentItem(0) in initViewPager.
		tabLayouts.get(0).setBackgroundResource(R.drawable.userspace1);

		tabText1 = (TextView) findViewById(R.id.tv_sc_title1);
		tabText2 = (TextView) findViewById(R.id.tv_sc_title2);
		tabText3 = (TextView) findViewById(R.id.tv_sc_title3);
		tabTexts.add(tabText1);
		tabTexts.add(tabText2);
		tabTexts.add(tabText3);
		
		// Indices 0 to 2 match the order in which fragments are added in initViewPager.
		tabLayout1.setOnClickListener(new TabClickListener(0));
		tabLayout2.setOnClickListener(new TabClickListener(1));
		tabLayout3.setOnClickListener(new TabClickListener(2));
	}

	/**
	 * init content
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vp_sc);
		fragments = new ArrayList<Fragment>();
		UserArticleFragment2 articleFragment2 = new UserArticleFragment2();
		UserVideoFragment videoFragment = new UserVideoFragment();
		UserArticleFragment articleFragment = new UserArticleFragment();
		// Page order is UserArticleFragment2 at 0, UserVideoFragment at 1 and UserArticleFragment
		// at 2; the tab backgrounds userspace1 to userspace3 follow the same order.
		fragments.add(articleFragment2);
		fragments.add(videoFragment);
		fragments.add(articleFragment);
		viewPager.setAdapter(new SpacePagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageListener());
	}

	/**
	 * ViewPager滑动监听器
	 * 
	 */
	class TabPageListener implements ViewPager.OnPageChangeListener {
		private int pageOffset = tabWidth + tabOffset * 2; // 页面偏移量

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		/**
		 * Any index other than 0 or 1 is treated as the third tab. TabClickListener repeats the
		 * same background switching, so a change to tab styling must be made in both places.
		 */
		@Override
		public void onPageSelected(int tabIndex) {
			if (tabIndex == 0) {
				tabLayouts.get(0).setBackgroundResource(R.drawable.userspace1);
				tabLayouts.get(1).setBackgroundDrawable(null);
				tabLayouts.get(2).setBackgroundDrawable(null);
			}else if (tabIndex == 1) {
				tabLayouts.get(1).setBackgroundResource(R.drawable.userspace2);
				tabLayouts.get(0).setBackgroundDrawable(null);
				tabLayouts.get(2).setBackgroundDrawable(null);
			} else {
				tabLayouts.get(2).setBackgroundResource(R.drawable.userspace3);
				tabLayouts.get(1).setBackgroundDrawable(null);
				tabLayouts.get(0).setBackgroundDrawable(null);
			}

		}
	}

	class TabClickListener implements View.OnClickListener {

		private int tabIndex = 0;

		public TabClickListener(int index) {
			tabIndex = index;
		}

		/**
		 * Besides moving the pager, this sets the highlight directly, so tapping the tab that is
		 * already showing still leaves its background in place.
		 */
		@Override
		public void onClick(android.view.View arg0) {
			viewPager.setCurrentItem(tabIndex);
			if (tabIndex == 0) {
				tabLayouts.get(0).setBackgroundResource(R.drawable.userspace1);
				tabLayouts.get(1).setBackgroundDrawable(null);
				tabLayouts.get(2).setBackgroundDrawable(null);
			} else if (tabIndex == 1) {
				tabLayouts.get(1).setBackgroundResource(R.drawable.userspace2);
				tabLayouts.get(0).setBackgroundDrawable(null);
				tabLayouts.get(2).setBackgroundDrawable(null);
			} else {
				tabLayouts.get(2).setBackgroundResource(R.drawable.userspace3);
				tabLayouts.get(1).setBackgroundDrawable(null);
				tabLayouts.get(0).setBackgroundDrawable(null);
			}
		}
	}

	/**
	 * Serves pages straight from the list passed in, so getCount and getItem follow that list's
	 * size and order.
	 */
	public class SpacePagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> fragments;

		public SpacePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

	}


	// 按钮响应事件
	@Override
	public void onClick(View v) {
		// Only the left button is handled; it closes the screen with the push_right_in and
		// push_left_out transition.
		switch (v.getId()) {
		case R.id.buttonleft:
			this.finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
}
