/*
 * Five-tab screen built on a view pager. onCreate fills the five tab titles first, then finds the
 * title bar and tab views and creates five BreakFragment pages. TabPagerAdapter serves those
 * fragments and titles by index, and the TabPageIndicator builds its labels from that adapter.
 * Five separate tab layouts each move the pager to a fixed index. The back button closes the
 * screen, and the right button opens UGCActivity_V1 with a slide transition.
 */
package com.belvenix.shakeshake;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenix.mywidgets.ParentViewPager;
import com.belvenix.myfragment.BreakFragment;
import com.belvenix.ningbo.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条，深圳，爆料等等；
 */
public class BreakActivity extends FragmentActivity implements View.OnClickListener {
    private ParentViewPager pager;
    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private TabPageIndicator indicator;
    private LinearLayout tabLayout1;
    private LinearLayout tabLayout2;
    private LinearLayout tabLayout3;
    private LinearLayout tabLayout4;
    private LinearLayout tabLayout5;
    private List<LinearLayout> tabLayouts = new ArrayList<LinearLayout>();
    private TextView tabTitle1;
    private TextView tabTitle2;
    private TextView tabTitle3;
    private TextView tabTitle4;
    private TextView tabTitle5;
    private List<TextView> tabTitles = new ArrayList<TextView>();

    private List<BreakFragment> fragments = new ArrayList<BreakFragment>();
    private List<String> titles = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break);
        // titles must exist before initViews, because binding the indicator to the pager asks the
        // adapter for page titles.
        initTitles();
        initViews();
    }

    private void initTitles() {
        titles = new ArrayList<String>();
        titles.add("头条");
        titles.add("深圳");
        titles.add("爆料");
        titles.add("娱乐");
        titles.add("健康");
    }

    private void initViews() {
        leftButton = (Button) findViewById(R.id.buttonleft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        rightButton = (Button) findViewById(R.id.buttonright);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.bt_fatie);
        rightButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.textviewtitle);
        titleView.setText("报料");
        pager = (ParentViewPager) findViewById(R.id.vp_break);
        pager.setOffscreenPageLimit(2);//预加载当前页两侧各两页
        indicator = (TabPageIndicator) findViewById(R.id.indicator_break);


        tabLayout1 = (LinearLayout) findViewById(R.id.ll_title1);
        tabLayout2 = (LinearLayout) findViewById(R.id.ll_title2);
        tabLayout3 = (LinearLayout) findViewById(R.id.ll_title3);
        tabLayout4 = (LinearLayout) findViewById(R.id.ll_title4);
        tabLayout5 = (LinearLayout) findViewById(R.id.ll_title5);
        tabLayouts.add(tabLayout1);
        tabLayouts.add(tabLayout2);
        tabLayouts.add(tabLayout3);
        tabLayouts.add(tabLayout4);
        tabLayouts.add(tabLayout5);
        // The indices 0 to 4 follow the order of the fragments and titles, so each tab layout
        // selects its matching page.
        tabLayout1.setOnClickListener(new TabClickListener(0));
        tabLayout2.setOnClickListener(new TabClickListener(1));
        tabLayout3.setOnClickListener(new TabClickListener(2));
        tabLayout4.setOnClickListener(new TabClickListener(3));
        tabLayout5.setOnClickListener(new TabClickListener(4));

        tabTitle1 = (TextView) findViewById(R.id.tv_title1);
        tabTitle2 = (TextView) findViewById(R.id.tv_title2);
        tabTitle3 = (TextView) findViewById(R.id.tv_title3);
        tabTitle4 = (TextView) findViewById(R.id.tv_title4);
        tabTitle5 = (TextView) findViewById(R.id.tv_title5);
        tabTitles.add(tabTitle1);
        tabTitles.add(tabTitle2);
        tabTitles.add(tabTitle3);
        tabTitles.add(tabTitle4);
        tabTitles.add(tabTitle5);
        initPages();
    }

    private void initPages() {
        // Exactly five fragments, one per title. If there were more fragments than titles,
        // getPageTitle would throw IndexOutOfBoundsException.
        for (int i = 0; i < 5; i++) {
            BreakFragment fragment = new BreakFragment();
            fragments.add(fragment);
        }
        // The adapter must be set before setViewPager, because the indicator builds its tabs from
        // the pager's adapter.
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        indicator.setViewPager(pager);
        pager.setCurrentItem(0);
    }

    class TabClickListener implements View.OnClickListener{
        /**
         * Page index fixed when the listener is created.
         */
        private int tabIndex;

        public TabClickListener(int i) {
            tabIndex = i;
        }

        @Override
        public void onClick(View v) {
            pager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two title-bar buttons use this listener. Any other id matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.buttonleft:
                finish();
                break;
            case R.id.buttonright:
                Intent intent = new Intent(BreakActivity.this, UGCActivity_V1.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions whose fragment it has not yet added.
     * Each prebuilt fragment is handed out once and then kept by the fragment manager.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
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
            // Labels come from titles at the same index as the fragments.
            return titles.get(position);
        }
    }
}
