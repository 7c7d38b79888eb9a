/*
 * Builds the news screen. It has a pager with one child fragment per channel, taken from the
 * response in the activity's intent, and a horizontal grid of channel titles. A title-bar button
 * toggles a menu popup, and a version check runs once. ChannelPageChangeListener and
 * ChannelItemClickListener keep the pager and grid in step by writing selectedIndex and redrawing
 * the grid. initPager must run before the grid is set up, because it fills the channels list the
 * grid sizes itself from.
 */
package com.belvenix.myfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenix.base.BaseFragment;
import com.belvenix.mywidgets.ParentViewPager;
import com.belvenix.mywidgets.ShakeMenuPopup;
import com.belvenix.net.dto.NewsChannelDto;
import com.belvenix.net.response.NewsChannelResponse;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUpdater;
import com.belvenix.util.ScreenUtils;
import com.belvenix.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class NewsChannelFragment extends BaseFragment implements View.OnClickListener {
    ParentViewPager viewPager;
    private NewsChannelResponse response;
    private ShakeMenuPopup popupWindow;
    private Button rightButton;

    private List<NewsChannelFragment2> fragments = new ArrayList<NewsChannelFragment2>();
    private List<NewsChannelDto> channels ;
    private GridView gridView;
    /**
     * Makes checkVersion run only on the first initViews call for this fragment instance.
     */
    private  boolean firstShow = true;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_ysz;
    }

    @Override
    protected void initViews(final View view) {
        TextView txtTitle = (TextView) view.findViewById(R.id.textviewtitle);
        view.findViewById(R.id.buttonleft).setOnClickListener(new SwitchFragmentClickListener(this));
        txtTitle.setText("新闻");

        rightButton = (Button) view.findViewById(R.id.buttonright);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.zhankai);
        rightButton.setOnClickListener(this);

        initPopupWindow();

        response = (NewsChannelResponse) activity.getIntent().getSerializableExtra("tvtitleresponse");
        txtTitle.setText(activity.getResources().getString(R.string.news));
        // initPager calls getData on this value, so the intent must carry a NewsChannelResponse
        // under this key, or a NullPointerException follows.
        response = (NewsChannelResponse) activity.getIntent().getSerializableExtra("tvtitleresponse");
        viewPager = (ParentViewPager) view.findViewById(R.id.vp_tv);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ChannelPageChangeListener(this));
        initPager();

        gridView = (GridView) view.findViewById(R.id.gridview_horizontal);
        adapter = new ChannelGridAdapter();
        if (channels == null) {
            channels = new ArrayList<NewsChannelDto>();
        }

		gridView.setAdapter(adapter);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// 计算宽度
		int gridviewWidth = (int) (channels.size() * 50 * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		gridView.setLayoutParams(params);
		// Fixed 50 dp columns with no stretching and one column per channel put every title in a
		// single row.
		gridView.setColumnWidth((int) (50 * density));
		gridView.setHorizontalSpacing(20);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(channels.size());
		/**
		 * 设置点击事件
		 */
		gridView.setOnItemClickListener(new ChannelItemClickListener(this));

        if(firstShow){
        	checkVersion();
        	firstShow = false;
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * Index of the highlighted title. It starts at 0, matching setCurrentItem(0) in initPager.
     */
    int selectedIndex = 0;
    ChannelGridAdapter adapter;

    private void initPager() {
        // Null or empty data both become an empty list, which gives zero pages and zero grid
        // columns.
        channels = response.getData();
        if(channels==null||channels.size()==0)channels=new ArrayList<NewsChannelDto>();
        // Clearing first stops a repeated initViews call from adding a second set of child
        // fragments.
        fragments.clear();
        if (channels.size() != 0) {
            for (int i = 0; i < channels.size(); i++) {
                NewsChannelFragment2 fragment = new NewsChannelFragment2(channels.get(i));
                fragments.add(fragment);
            }
        }
        // The child fragment manager makes the channel fragments belong to this fragment.
        viewPager.setAdapter(new ChannelPagerAdapter(getChildFragmentManager()));
        viewPager.setCurrentItem(0);
    }

    /**
     * 新版更新
     */
    private void checkVersion()
    {
    	int isversion = UserPrefs.getSavedVersion(activity);
    	int versionCode = UserPrefs.getCurrentVersion(activity);
    	// A saved version below the current one stores the current version at once. For example,
    	// saved 3 and current 5 stores 5 and shows the dialog. Saved 0 and current 5 stores 5 with
    	// no dialog. Saved 5 and current 5 runs the quiet update check instead.
    	if(isversion<versionCode){
    		UserPrefs.setSavedVersion(activity, versionCode);
    		if(isversion!=0){
    			View dialogview = LayoutInflater.from(activity).inflate(R.layout.newversionfunction, null);
    			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    			builder.setView(dialogview);
    			dialog = builder.create();
    			dialog.show();
    			// Non-cancelable, so back and outside taps leave it open; DialogCloseClickListener
    			// on the close button dismisses it.
    			dialog.setCancelable(false);
    			dialogview.findViewById(R.id.buttonClose).setOnClickListener(new DialogCloseClickListener(this));
    		}
    	}else{
    		 // The update check runs through CacheRunnable on a new thread, off the UI thread.
    		 AppUpdater appUpdater = new AppUpdater(activity);
    		 CacheRunnable cr = new CacheRunnable(appUpdater);
    		 new Thread(cr).start();
    	}
    }
    Dialog dialog;



    /**
     * Wraps AppUpdater.checkUpdateQuietly so it can run on a plain Thread.
     */
    private class CacheRunnable implements Runnable {
    	AppUpdater appUpdater;
		public CacheRunnable(AppUpdater appUpdater){
			super();
			this.appUpdater = appUpdater;
		}
		public void run() {
			appUpdater.checkUpdateQuietly();
		}

	}

    /**
     * 初始化弹出的选择框
     */
    private void initPopupWindow() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.popwindow_group, null);

        popupWindow = new ShakeMenuPopup(activity, view,
                ScreenUtils.getScreenWidth(activity),
                ScreenUtils.getScreenHeight(activity));
        popupWindow.setFocusable(true);// 让popWindow获取焦点
        // A background drawable is set because older platform versions need one before outside
        // taps dismiss a popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);// 设置可以让popWindow外面触摸时popWindow自动隐藏
    }

    /**
     * 弹出框
     */
    private void showPopup() {
        popupWindow.showAsDropDown(rightButton);
    }

    private void hidePopup() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (!popupWindow.isShowing()) {// 显示
            showPopup();
        } else {// 隐藏
            hidePopup();
        }
    }

    public class ChannelPagerAdapter extends FragmentPagerAdapter {

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from channels at the same index; initPager fills fragments and channels
            // together.
            return channels.get(position).getName();
        }
    }

    /**
     * Draws the channel title row. The entry at selectedIndex uses size 20 and the selected color,
     * and all others use size 18 and the normal color.
     */
    class ChannelGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int i) {
            return channels.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view passed in is not reused.
            view = LayoutInflater.from(activity).inflate(R.layout.gridview_item_textview, null);
            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(channels.get(i).getName());
            if (selectedIndex == i) {
                textView.setTextSize(20);
                textView.setTextColor(activity.getResources().getColor(R.color.text_title_select_color));

            } else {
                textView.setTextSize(18);
                textView.setTextColor(activity.getResources().getColor(R.color.text_title_color));
            }
            return view;
        }
    }
}
