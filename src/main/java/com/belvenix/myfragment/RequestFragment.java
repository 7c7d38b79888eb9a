/*
 * Shows on-demand columns for five channels, using either the TV or the radio icons and titles,
 * each as a titled card with a grid. Once the activity is created, the fragment picks the channel
 * type from MyApplication.isTV and selects the matching icon and title arrays. It then finds the
 * card container and sends an HTTP request for that type. A VodsResponseCallBack holding this
 * fragment is handed the result, and the package-visible clearColumns, populateGrids and column
 * lists are there for it to use. A "com.belvenix.media.CHAGE" broadcast switches the type and
 * sends the request again.
 */
package com.belvenix.myfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenix.adapter.ColumnsAdapter;
import com.belvenix.app.MyApplication;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.net.dto.ColumnsDto;
import com.belvenix.ningbo.R;

import java.util.ArrayList;

public class RequestFragment extends Fragment {
	static final String TAG = RequestFragment.class.getSimpleName();

	/**
	 * 直播台点播资源
	 */
	ArrayList<ColumnsDto> newsColumns = new ArrayList<ColumnsDto>();
	/**
	 * The five lists map in order to indices 0 to 4 of titles and icons in populateGrids.
	 */
	ArrayList<ColumnsDto> economyColumns = new ArrayList<ColumnsDto>();
	ArrayList<ColumnsDto> cityColumns = new ArrayList<ColumnsDto>();
	ArrayList<ColumnsDto> dramaColumns = new ArrayList<ColumnsDto>();
	ArrayList<ColumnsDto> childColumns = new ArrayList<ColumnsDto>();
	/**
	 * 当前频道类型
	 */
	String channelType = "nbtv";

	/**
	 * The icon and title arrays run in parallel, and populateGrids reads indices 0 to 4, so each
	 * needs at least five entries.
	 */
	int[] tvIcons = {R.drawable.icon_nbtv_1, R.drawable.icon_nbtv_2, R.drawable.icon_nbtv_3, R.drawable.icon_nbtv_4, R.drawable.icon_nbtv_5};
	String[] tvTitles = new String[]{"新闻综合频道", "经济生活频道", "都市文化频道", "影视剧频道", "少儿频道"};
	int[] fmIcons = {R.drawable.icon_fm_1, R.drawable.icon_fm_2, R.drawable.icon_fm_3, R.drawable.icon_fm_4, R.drawable.icon_fm_5};
	String[] fmTitles = new String[]{"新闻综合广播", "经济广播", "交通广播", "老少广播", "音乐广播"};
	/**
	 * These are set by applyChannelResources and stay null until loadChannelType runs.
	 */
	int[] icons;
	String[] titles;


	/**
	 * 点播栏目布局
	 */
	LinearLayout moreDemandLayout;

	LayoutInflater inflater;
	FragmentActivity activity;
	View rootView;
	Dialog loadingDialog;
	ChangeBroadCastReceiver changeReceiver;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host activity is a FragmentActivity.
		this.activity = (FragmentActivity) activity;
		this.inflater = LayoutInflater.from(activity);

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_request, container, false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This must come before bindViews, since requestVods sends channelType and the cards use
		// icons and titles.
		loadChannelType();

		bindViews(rootView);

		// 广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belvenix.media.CHAGE");
		// A new receiver is registered each time this runs; onDestroyView unregisters it.
		changeReceiver = new ChangeBroadCastReceiver();
		activity.registerReceiver(changeReceiver, filter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (changeReceiver != null) {
			activity.unregisterReceiver(changeReceiver);
			// Clearing the field stops a second unregister, which would throw
			// IllegalArgumentException.
			changeReceiver = null;
		}
	}

	public void bindViews(View rootView) {
		moreDemandLayout = (LinearLayout) rootView.findViewById(R.id.ll_moredemand);
		// Binding also starts the network request.
		requestVods();

	}


	private void loadChannelType() {
		if (MyApplication.isTV) {
			channelType = "nbtv";
		} else {
			channelType = "fm";
		}

		applyChannelResources(channelType);
	}

	private void applyChannelResources(String channelType2) {

		// Any value other than "fm" falls back to the TV set.
		if (channelType2.equals("fm")) {
			icons = fmIcons;
			titles = fmTitles;
		} else {
			icons = tvIcons;
			titles = tvTitles;
		}
	}

	final void populateGrids() {
		// Clearing first keeps cards from stacking when a channel switch fills the layout again.
		moreDemandLayout.removeAllViews();
		moreDemandLayout.addView(createGridCard(newsColumns, titles[0], icons[0]));
		moreDemandLayout.addView(createGridCard(economyColumns, titles[1], icons[1]));
		moreDemandLayout.addView(createGridCard(cityColumns, titles[2], icons[2]));
		moreDemandLayout.addView(createGridCard(dramaColumns, titles[3], icons[3]));
		moreDemandLayout.addView(createGridCard(childColumns, titles[4], icons[4]));

	}

	private View createGridCard(ArrayList<ColumnsDto> columns, String t, int ico) {
		View view = inflater.inflate(R.layout.view_tv_or_fm_gridview, null);
		ImageView icon = (ImageView) view.findViewById(R.id.iv_tv_icon);
		icon.setImageResource(ico);
		TextView title = (TextView) view.findViewById(R.id.tv_tv1_title);
		title.setText(t);
		GridView grid = (GridView) view.findViewById(R.id.gv_tv);
		// Each card gets its own adapter, which keeps the channelType in force when the card is
		// built.
		ColumnsAdapter adapter = new ColumnsAdapter(activity, channelType);
		adapter.setColumns(columns);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new ColumnsItemClickListener(this, adapter));

		// The grid is sized to show every row, so it does not scroll on its own.
		adjustGridHeight(grid, columns.size());

		return view;
	}

	/**
	 * 调整GridView高度
	 */
	public static void adjustGridHeight(GridView gv, int itemCount) {
		// Row height is taken from the first item's view alone, measured with no size limit.
		View view = gv.getAdapter().getView(0, null, gv);
		// 设置要计算的view大小
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// 得到所需要的高度
		int height = view.getMeasuredHeight();

		ViewGroup.LayoutParams lp = gv.getLayoutParams();
		int numInRow = 4;

		// This rounds up, so 9 items give 2 + 1 = 3 rows and 8 items give 2.
		int numRows = itemCount / numInRow + (itemCount % numInRow != 0 ? 1 : 0);

		// For example, 3 rows of 100 px give 3 × 100 + 40 = 340 px.
		lp.height = numRows * height + 40;
		;
		gv.setLayoutParams(lp);
	}


	private void requestVods() {
		// Each request creates and shows a new loading dialog.
		loadingDialog = LoadingDialogs.create(activity);
		loadingDialog.show();
		MyApplication.getInstance().getHttp().queryVods(channelType, new VodsResponseCallBack(this));
	}


	final void clearColumns() {
		newsColumns.clear();
		economyColumns.clear();
		cityColumns.clear();
		dramaColumns.clear();
		childColumns.clear();
	}

	/**
	 * 广播接收者，用于接收切换频道的广播信息
	 */
	public class ChangeBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// An intent without the "isTV" extra defaults to true and selects TV.
			if (intent.getBooleanExtra("isTV", true)) {
				channelType = "nbtv";
			} else {
				channelType = "fm";
			}

			// The arrays are swapped before the request, so the next populateGrids uses the new
			// titles and icons.
			applyChannelResources(channelType);

			// 正儿八经的请求数据
			requestVods();
		}
	}

}
