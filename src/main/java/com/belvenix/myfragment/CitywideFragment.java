/*
 * Builds a two-tab screen with three parts: a title bar whose right button toggles a shake-menu
 * popup, two tab headers, and a ViewPager holding a JoinFragment and a ServiceFragment.
 * onCreateView must call initTitle before initTabs, because initTitle creates the titleTexts and
 * titleLayouts lists that initTabs fills. Both the tab click listener and the page change listener
 * walk those lists to highlight one tab. currentPage is shared state: page selection records it,
 * onResume restores it, and scrollToPage sets it and then schedules ScrollToPageTask to apply it.
 */
package com.belvenix.myfragment;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import com.belvenix.mywidgets.ShakeMenuPopup;
import com.belvenix.ningbo.R;
import com.belvenix.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself is the click listener for the title's right button, and onClick toggles the
 * popup.
 */
public class CitywideFragment extends Fragment implements View.OnClickListener{

	/**
	 * Created once in initTitle, sized to the full screen width and height.
	 */
	private ShakeMenuPopup popupWindow;
	private Button moreButton;

	ViewPager viewPager;
	TextView titleText1,titleText3;
	LinearLayout titleLayout1,titleLayout3;

	ArrayList<Fragment> pages;
	private int tabOffset;
	private int tabSpacing;
	/**
	 * Set in initTitle from getActivity(). initPopupWindow and TitleLeftClickListener read it, so
	 * it must be assigned before initPopupWindow runs.
	 */
	FragmentActivity activity;
	
  
	/**
	 * These are parallel lists: index i in titleTexts and titleLayouts belongs to the same tab
	 * header. Both are null until initTitle runs.
	 */
	private List<TextView> titleTexts = null;
    private List<LinearLayout> titleLayouts = null;
	/**
	 * Index of the page to show. It is kept across view recreation and applied again in onResume.
	 */
	int currentPage=0;
    
	public CitywideFragment(){
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_citywide, container,
				false);
		// Order matters, because initTitle creates the lists that initTabs adds to.
		initTitle(view);
		initTabs(view);
		initViewPager(view);
		return view;
	}

	private void initTitle(View view){
		activity = getActivity();
		TextView tv_title = (TextView) view.findViewById(R.id.textviewtitle);
		tv_title.setText("同城");
		view.findViewById(R.id.buttonleft).setOnClickListener(new TitleLeftClickListener(this));
		moreButton = (Button)view.findViewById(R.id.buttonright);
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setBackgroundResource(R.drawable.zhankai);
		moreButton.setOnClickListener(this);
		// Needs activity, which is assigned at the top of this method.
		initPopupWindow();
		
		titleTexts = new ArrayList<TextView>();
        titleLayouts = new ArrayList<LinearLayout>();
	}
	
	private void initTabs(View view){
			
		titleLayout1 = (LinearLayout) view.findViewById(R.id.ll_sc_title1);
        titleLayout3 = (LinearLayout) view.findViewById(R.id.ll_sc_title3);
        
        // Header order in these lists matches the ViewPager's page order, and both highlight loops
        // rely on that.
        titleLayouts.add(titleLayout1);
        titleLayouts.add(titleLayout3);
        

        titleText1 = (TextView) view.findViewById(R.id.tv_sc_title1);
        titleText3 = (TextView) view.findViewById(R.id.tv_sc_title3);
        
        titleTexts.add(titleText1);
        titleTexts.add(titleText3);
        
        titleLayout1.setOnClickListener(new TabClickListener(0));
        // The pager has two pages, so ViewPager clamps index 2 to the last page, index 1, which
        // pairs with titleLayout3.
        titleLayout3.setOnClickListener(new TabClickListener(2));
	}

	private void initViewPager(View view){
		
		
		viewPager = (ViewPager) view.findViewById(R.id.vp_sc);
		
		pages = new ArrayList<Fragment>();
		
		JoinFragment joinPage = new JoinFragment();
		ServiceFragment servicePage = new ServiceFragment();
	
		pages.add(joinPage);
		pages.add(servicePage);
		
		// The pages list is built once and handed to the adapter. The adapter uses this fragment's
		// child fragment manager.
		viewPager.setAdapter(new CitywidePagerAdapter(getChildFragmentManager(), pages));
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
		
	}
	
	/**
	 * Serves pages straight from the list it is given. FragmentPagerAdapter calls getItem only
	 * when the fragment manager has no fragment yet for that position.
	 */
	public class CitywidePagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> pages;
		public CitywidePagerAdapter(FragmentManager fm, ArrayList<Fragment> pages) {
			super(fm);
			this.pages=pages;
		}
		@Override
		public int getCount() {
			return pages.size();
		}
		@Override
		public Fragment getItem(int position) {
			return pages.get(position);
		}
		
	}
	
	/**
	 * Moves the pager to its stored index and highlights the clicked header.
	 */
	class TabClickListener implements View.OnClickListener{
       
      private int tabIndex = 0;
      public TabClickListener(int index){
    	  tabIndex = index;
      }
      @Override
      public void onClick(View view) {
	
    	viewPager.setCurrentItem(tabIndex);
 
 		// The clicked view is compared by identity with each entry of titleLayouts. The match gets
 		// tv_select_bg and blue text, and every other header loses its background and turns grey.
 		for(int i=0; i<titleLayouts.size(); i++){
 			if(view == titleLayouts.get(i)){
 				titleLayouts.get(i).setBackgroundResource(R.drawable.tv_select_bg);
 				titleTexts.get(i).setTextColor(Color.parseColor("#00A9E0"));
 			}else{
 				titleLayouts.get(i).setBackgroundDrawable(null);
 				titleTexts.get(i).setTextColor(Color.parseColor("#4A4A4A"));
 			}
 		}
      }
	
      
	}
	
	/**
	 * Records the selected page in currentPage and styles only the header at the same list index
	 * as selected.
	 */
	class TabPageChangeListener implements ViewPager.OnPageChangeListener{
		private int pageOffset = tabSpacing * 2 + tabOffset;
		@Override
		public void onPageScrollStateChanged(int position) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {	
		}
		@Override
		public void onPageSelected(int position) {	
			currentPage = position;

			// Page position is used directly as the header index, so page 1 selects titleText3.
			for(int i=0; i<titleTexts.size(); i++){
				if(i == position){
					titleTexts.get(i).setTextColor(Color.parseColor("#00A9E0"));
					titleLayouts.get(i).setBackgroundResource(R.drawable.tv_select_bg);
				}else{
					titleTexts.get(i).setTextColor(Color.parseColor("#4A4A4A"));
					titleLayouts.get(i).setBackgroundDrawable(null);
				}
			}
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
	
		// Re-applies the page last recorded by onPageSelected or scrollToPage.
		viewPager.setCurrentItem(currentPage);
	}
	
	
	
	/**
	 * Inflates the group menu layout into a full-screen ShakeMenuPopup. The popup is made
	 * focusable, is given a background drawable and is set to react to touches outside it.
	 */
	private void initPopupWindow() {  
		
			View contentView = LayoutInflater.from(activity).inflate(R.layout.popwindow_group, null);  
			popupWindow = new ShakeMenuPopup(activity, contentView,
					ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
			popupWindow.setFocusable(true);
			
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
	}  
	private void showPopupWindow() {
		popupWindow.showAsDropDown(moreButton);
	}
	private void dismissPopupWindow() {
		popupWindow.dismiss();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onClick(View v) {
		if (!popupWindow.isShowing()) {
			showPopupWindow();
		} else {
			dismissPopupWindow();
		}
	}

	/**
	 * Records the target page and applies it later through ScrollToPageTask. If viewPager is null
	 * the view is not built yet, so the move waits 500 ms; otherwise it is posted with no delay.
	 * new Handler() binds to the calling thread's Looper, so the caller must run on a thread that
	 * has one, such as the main thread.
	 */
	public void scrollToPage(int i) {
		currentPage = i;
		int delay = viewPager==null?500:0;
		new Handler().postDelayed(new ScrollToPageTask(this), delay);
	}
}
