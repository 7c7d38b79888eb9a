package com.belvenix.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belvenix.AppHost;
import com.belvenix.myfragment.BreakFragment;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.BreakActivity;
import com.belvenix.shakeshake.UGCActivity_V1;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.Executors;

/** BreakActivity: nothing in the app starts it; it is declared, so it starts from its Intent. */
@RunWith(RobolectricTestRunner.class)
public class BreakTest {

	static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void tipOffTabsLoadMoreOnPullAndOpenTheTipOffForm() throws Exception {
		// one task at a time as AsyncTask's own, but not queued behind tasks that earlier tests left running
		ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
		BreakActivity tabs = (BreakActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), BreakActivity.class));
		assertTrue(AppHost.texts(tabs.findViewById(R.id.indicator_break)).containsAll(Arrays.asList("头条", "深圳", "爆料", "娱乐", "健康")));
		BreakFragment first = (BreakFragment) tabs.getSupportFragmentManager().getFragments().get(0);
		PullToRefreshListView pull = (PullToRefreshListView) first.getView().findViewById(R.id.listView);
		assertTrue(AppHost.idleUntil(() -> rows(pull.getRefreshableView()) == 10, 8000));
		// the pages beside it load first (one task at a time)
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>> getField(first, "refreshListener").onPullUpToRefresh(pull);
		assertTrue(AppHost.idleUntil(() -> rows(pull.getRefreshableView()) == 20, 15000));
		// a pull-down keeps the rows while it loads, and the list lays out as usual meanwhile
		ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>> getField(first, "refreshListener").onPullDownToRefresh(pull);
		AppHost.idle(400);
		pull.getRefreshableView().requestLayout();
		AppHost.idle(100);
		assertEquals(20, rows(pull.getRefreshableView()));
		assertTrue(AppHost.idleUntil(() -> rows(pull.getRefreshableView()) == 10, 15000));

		tabs.findViewById(R.id.buttonright).performClick();
		assertEquals(UGCActivity_V1.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}
}
