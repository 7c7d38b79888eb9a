package com.belvenix.messages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.belvenix.AppHost;
import com.belvenix.myfragment.MeFragment;
import com.belvenix.ningbo.R;

import org.robolectric.shadows.ShadowToast;

/** Steps the messages tests share: logging in on the Me tab, its entries, lists that page. */
final class Messages {

	private Messages() {
	}

	/** Starts the app, logs zhangwei in through the Me tab's login screen and returns the frame. */
	static FragmentActivity loggedIn() throws Exception {
		FragmentActivity frame = (FragmentActivity) AppHost.home();
		AppHost.idle(400);
		frame.findViewById(R.id.imageViewbb5).performClick();
		AppHost.idleUntil(() -> me(frame) != null, 5000);
		me(frame).findViewById(R.id.tv_name).performClick();
		Activity login = AppHost.follow(frame, 3000);
		((EditText) login.findViewById(R.id.editTextUserName)).setText("zhangwei");
		((EditText) login.findViewById(R.id.editTextUserPassword)).setText("zw123456");
		login.findViewById(R.id.buttonLogin).performClick();
		AppHost.idleUntil(login::isFinishing, 8000);
		shadowOf(frame).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		return frame;
	}

	/** Taps an entry of the Me tab and starts the screen it opens. */
	static Activity open(FragmentActivity frame, int id) throws Exception {
		me(frame).findViewById(id).performClick();
		return AppHost.follow(frame, 3000);
	}

	static View me(FragmentActivity frame) {
		for (Fragment f : frame.getSupportFragmentManager().getFragments())
			if (f instanceof MeFragment && f.isVisible())
				return f.getView();
		return null;
	}

	/** Waits until the list holds n rows, its footer included. */
	static boolean rows(ListView list, int n) {
		return AppHost.idleUntil(() -> list.getCount() == n, 8000);
	}

	/** Scrolls to the last row and lets the list come to rest there, as a fling to the end does. */
	static void scrollToEnd(ListView list) {
		for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(Math.max(1, list.getHeight() / 2));
			AppHost.idle(50);
		}
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Taps a list row by its adapter position. */
	static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static boolean toast(String text) {
		return AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
	}
}
