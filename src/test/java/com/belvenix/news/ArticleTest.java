/*
 * Opens articles from the news tab's first channel and checks their detail screen. It covers
 * title, text and channel name, comment paging, the load-error text, video playback, and posting a
 * comment. article taps a row by its header-adjusted position and follows the screen that tap
 * starts. commentCount and firstComment read the comment list through its adapter.
 */
package com.belvenix.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.net.dto.CommentDto;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.LoginActivity;
import com.belvenix.shakeshake.NewsArticleDetailsActivity;
import com.belvenix.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	/** Opens the row-th article of the news tab's first channel. */
	static Activity article(int row) throws Exception {
		Activity frame = NewsTabTest.newsTab();
		ListView list = NewsTabTest.list(frame);
		// Headers come first in the adapter, so row 0 with one header is position 1. The child
		// index is then taken relative to the first visible row.
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		return AppHost.follow(frame, 3000);
	}

	static ListView comments(Activity page) {
		return (ListView) page.findViewById(R.id.listView);
	}

	static int commentCount(Activity page) {
		// The wrapped adapter's count excludes header and footer rows. The cast holds only while
		// the list has a header or footer, since only then does ListView wrap its adapter.
		return ((HeaderViewListAdapter) comments(page).getAdapter()).getWrappedAdapter().getCount();
	}

	static String firstComment(Activity page) {
		// Returns null for an empty list so waits can compare without throwing; otherwise it reads
		// the first item after the headers.
		return commentCount(page) == 0 ? null :  ((CommentDto) comments(page).getAdapter().getItem(comments(page).getHeaderViewsCount())).getContent();
	}

	@Test
	public void articleShowsItsTextAndPagesItsComments() throws Exception {
		Activity page = article(0);
		assertTrue(page instanceof NewsArticleDetailsActivity);
		TextView title = (TextView) page.findViewById(R.id.textViewTitle);
		// The first comment page holds 10 comments, and scrolling to the end must bring the count
		// to 13.
		assertTrue(AppHost.idleUntil(() -> commentCount(page) == 10 && title.getText().length() > 0, 10000));
		assertEquals("市政府召开常务会议部署春运工作", title.getText().toString());
		assertEquals("市政府召开常务会议部署春运工作。", ((TextView) page.findViewById(R.id.textViewContent)).getText().toString().trim());
		assertEquals("要闻", ((TextView) page.findViewById(R.id.textviewtitle)).getText().toString());
		NewsTabTest.scrollToEnd(comments(page));
		assertTrue(AppHost.idleUntil(() -> commentCount(page) == 13, 10000));
	}

	@Test
	public void failedArticleLoadShowsTheCodesMessage() throws Exception {
		// With the article request failing, the content view must show article_load_error.
		AppHost.failNext("task:get-single-article");
		Activity page = article(0);
		TextView content = (TextView) page.findViewById(R.id.textViewContent);
		assertTrue(AppHost.idleUntil(() -> page.getString(R.string.article_load_error).equals(content.getText().toString()), 10000));
	}

	@Test
	public void videoArticlePlaysItsStream() throws Exception {
		Activity page = article(1);
		// mVV is a static field of the activity, so it is checked for null before isPlaying.
		assertTrue(AppHost.idleUntil(() -> NewsArticleDetailsActivity.mVV != null && NewsArticleDetailsActivity.mVV.isPlaying(), 10000));
	}

	@Test
	public void commentNeedsLoginAndTextThenIsPosted() throws Exception {
		Activity page = article(2);
		AppHost.idle(1000);
		EditText input = (EditText) page.findViewById(R.id.et_comment);
		input.setText("期待更多报道");
		page.findViewById(R.id.tv_send).performClick();
		// Without a uid in the prefs, sending starts LoginActivity instead of posting.
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		UserPrefs.setUid(page, 10001);
		UserPrefs.setNickname(page, "张伟");
		// Whitespace-only text is not posted: the input is left as it is and the count stays 0.
		input.setText("  ");
		page.findViewById(R.id.tv_send).performClick();
		AppHost.idle(1000);
		assertEquals("  ", input.getText().toString());
		assertEquals(0, commentCount(page));

		input.setText("期待更多报道");
		page.findViewById(R.id.tv_send).performClick();
		assertTrue(AppHost.idleUntil(() -> "期待更多报道".equals(firstComment(page)), 10000));
		// A posted comment becomes the first comment, and the input is cleared.
		assertEquals("", input.getText().toString());
	}
}
