/*
 * Walks from a micro-bar post to its author's personal space. MicrobarTest.bar opens the bar, the
 * Forum helpers find and tap the post, and each next screen is followed in turn through the post's
 * head image, the personal data page and its dynamics entry. In the space, list finds a tab's
 * ListView by fragment class. The posts tab pages on scroll and its first row starts a post, and
 * the second tab's first video opens the player.
 */
package com.belvenix.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.forum.Forum;
import com.belvenix.forum.MicrobarTest;
import com.belvenix.myfragment.UserArticleFragment2;
import com.belvenix.myfragment.UserVideoFragment;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.MicroBarDetailActivity;
import com.belvenix.shakeshake.MicroBarPersonalDataActivity;
import com.belvenix.shakeshake.VideoViewPlayingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class UserSpaceTest {

	/**
	 * Same lookup as in MyMessagesTest: null when no fragment of that class is attached.
	 */
	static ListView list(FragmentActivity space, Class<?> cls) {
		for (Fragment f : space.getSupportFragmentManager().getFragments())
			if (cls.isInstance(f))
				return (ListView) f.getView().findViewById(R.id.listView);
		return null;
	}

	@Test
	public void anAuthorsPostsPageAndPostsAndVideosOpen() throws Exception {
		// lina's (10002) micro-bar post, then its author's head
		MicroBarDetailActivity bar = MicrobarTest.bar(0, "宁波美食吧");
		ListView barPosts = (ListView) bar.findViewById(R.id.lv_microbar_detail);
		assertTrue(Forum.shows(barPosts, "三北豆酥糖哪里买"));
		Forum.tap(barPosts, Forum.row(barPosts, "三北豆酥糖哪里买"));
		Activity thread = AppHost.follow(bar, 3000);
		// The thread must show a "2楼" row before its head image is tapped.
		assertTrue(Forum.shows((ListView) thread.findViewById(R.id.lv_follow), "2楼"));
		thread.findViewById(R.id.iv_post_head).performClick();
		Activity person = AppHost.follow(thread, 3000);
		assertTrue(person instanceof MicroBarPersonalDataActivity);
		person.findViewById(R.id.ll_dynamic).performClick();
		FragmentActivity space = (FragmentActivity) AppHost.follow(person, 3000);
		ListView posts = list(space, UserArticleFragment2.class);
		assertTrue(AppHost.rows(posts, 11));
		AppHost.scrollToEnd(posts);
		// Scrolling to the end must add one row, from 11 to 12, before the first post is tapped
		// and must carry tid "7012" and fid "52".
		assertTrue(AppHost.rows(posts, 12));
		Messages.tap(posts, 0);
		Intent post = shadowOf(space).getNextStartedActivity();
		assertEquals("7012", post.getStringExtra("tid"));
		assertEquals("52", post.getStringExtra("fid"));
		// The second title switches to the video tab, whose list is waited on until it has any
		// rows.
		space.findViewById(R.id.ll_sc_title2).performClick();
		ListView videos = list(space, UserVideoFragment.class);
		assertTrue(AppHost.idleUntil(() -> videos.getCount() > 0, 5000));
		Messages.tap(videos, 0);
		Activity player = AppHost.follow(space, 3000);
		// The exact class is compared, so a subclass of VideoViewPlayingActivity would not pass.
		assertEquals(VideoViewPlayingActivity.class, player.getClass());
		assertEquals("旅游视频", ((TextView) player.findViewById(R.id.textviewtitle)).getText().toString());
	}
}
