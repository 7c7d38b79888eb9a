/*
 * Covers the micro-bars reached from the forum's board grid. The static helper bar walks from home
 * through the grid's last tile to MoreMicrobarActivity, whose two lists hold the categories and
 * the bars. It optionally switches category, then taps the named bar and returns its
 * MicroBarDetailActivity. One test logs in, pages a bar's posts and works through a post's praise,
 * comment, floor replies and author. The other serves a downloaded image through the Album
 * provider and creates each screen of the posting chain by hand with ActivityControllers before
 * checking that the new post lists. Album.path is shared between the test and the provider and
 * must be set before the album screen queries it.
 */
package com.belvenix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.GalleryActivity;
import com.belvenix.shakeshake.ImageGridActivity;
import com.belvenix.shakeshake.MicroBarCommentDetailActivity;
import com.belvenix.shakeshake.MicroBarDetailActivity;
import com.belvenix.shakeshake.MicroBarPersonalDataActivity;
import com.belvenix.shakeshake.MicrobarDetailFollowActivity;
import com.belvenix.shakeshake.MoreMicrobarActivity;
import com.belvenix.shakeshake.PostTZActivity;
import com.belvenix.shakeshake.UserSpaceActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

@RunWith(AppRunner.class)
public class MicrobarTest {

	/** The forum's boards (type 9) -> the micro-bars by category -> the bar with this name. */
	public static MicroBarDetailActivity bar(int category, String name) throws Exception {
		Activity frame = AppHost.home();
		Activity boards = AppHost.theme(frame, 9);
		LinearLayout grid = (LinearLayout) boards.findViewById(R.id.ll_moredemand);
		assertTrue(AppHost.idleUntil(() -> grid.getChildCount() > 0, 10000));
		// The last tile of the grid leads to the full bar list, and its imageView1 child is
		// clicked rather than the tile itself.
		grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.imageView1).performClick();
		MoreMicrobarActivity more = (MoreMicrobarActivity) AppHost.follow(boards, 3000);
		ListView categories = (ListView) more.findViewById(R.id.lv_more1ji);
		ListView bars = (ListView) more.findViewById(R.id.lv_more2ji);
		// With no category picked, the bar list must show a known bar of the first category, and
		// the category list must have exactly three rows.
		assertTrue(Forum.shows(bars, "宁波美食吧"));
		assertEquals(Arrays.asList("本地生活", "兴趣爱好", "节目互动"), Forum.rows(categories));
		// Category 0 is already selected, so it needs no click. For any other category, the click
		// uses the visible child at that index. The wait for the first category's bar to leave the
		// list proves that the bar list reloaded.
		if (category > 0) {
			categories.performItemClick(categories.getChildAt(category), category, category);
			assertTrue(AppHost.idleUntil(() -> Forum.row(bars, "宁波美食吧") < 0, 10000));
		}
		assertTrue(Forum.shows(bars, name));
		Forum.tap(bars, Forum.row(bars, name));
		return (MicroBarDetailActivity) AppHost.follow(more, 3000);
	}

	/** A bar's pinned and paged posts -> a post: praise (twice), a comment, a floor's replies, the author. */
	@Test
	public void barPostPraiseCommentRepliesAuthor() throws Exception {
		Forum.login();
		MicroBarDetailActivity bar = bar(0, "宁波美食吧");
		ListView posts = (ListView) bar.findViewById(R.id.lv_microbar_detail);
		// The bar's abstract arrives asynchronously, so its text is polled before the pinned list
		// and the posts are checked.
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(bar.findViewById(R.id.tv_abstract)).contains("吃在宁波，分享你的私房小馆"), 10000));
		assertEquals(Arrays.asList("吧规：发帖请注明店名和地址"), Forum.rows((ListView) bar.findViewById(R.id.nslv_top)));
		int firstPage = posts.getAdapter().getCount();
		AppHost.scrollToEnd(posts);
		assertTrue(AppHost.idleUntil(() -> posts.getAdapter().getCount() > firstPage, 10000));

		Forum.tap(posts, Forum.row(posts, "三北豆酥糖哪里买"));
		MicrobarDetailFollowActivity post = (MicrobarDetailFollowActivity) AppHost.follow(bar, 3000);
		ListView floors = (ListView) post.findViewById(R.id.lv_follow);
		assertTrue(Forum.shows(floors, "2楼"));
		ImageView praise = (ImageView) post.findViewById(R.id.praise);
		praise.performClick();
		// The first click must switch the praise icon to the praise_on drawable, and the
		// drawable's shadow shows which resource it was made from. The second click must only
		// toast that the post was already praised.
		assertTrue(AppHost.idleUntil(() -> praise.getDrawable() != null && shadowOf(praise.getDrawable()).getCreatedFromResId() == R.drawable.praise_on, 10000));
		praise.performClick();
		assertTrue(AppHost.toast("已经赞过啦！亲~"));

		Forum.type(post, R.id.et_huifu, "我也想买");
		post.findViewById(R.id.iv_huifu).performClick();
		assertTrue(AppHost.toast("回复成功"));
		assertTrue(Forum.shows(floors, "我也想买"));

		// Row 1 of the floor list is tapped to open that floor's reply screen.
		Forum.tap(floors, 1);
		MicroBarCommentDetailActivity replies = (MicroBarCommentDetailActivity) AppHost.follow(post, 3000);
		ListView subs = (ListView) replies.findViewById(R.id.load_more_list_view);
		Forum.type(replies, R.id.et_huifu, "鼓楼那家就有");
		replies.findViewById(R.id.iv_huifu).performClick();
		assertTrue(Forum.shows(subs, "鼓楼那家就有"));
		// The left button finishes the reply screen. returnResult then passes its result to the
		// post, which must show the new sub-reply in its own floor list.
		replies.findViewById(R.id.buttonleft).performClick();
		assertTrue(replies.isFinishing());
		Forum.returnResult(replies, post);
		assertTrue(Forum.shows(floors, "鼓楼那家就有"));

		post.findViewById(R.id.iv_post_head).performClick();
		Activity author = AppHost.follow(post, 3000);
		// The author screen's dynamic entry must start UserSpaceActivity2 with the uid extra
		// "10002" as a string.
		assertTrue(author instanceof MicroBarPersonalDataActivity);
		author.findViewById(R.id.ll_dynamic).performClick();
		Intent space = shadowOf(author).getNextStartedActivity();
		assertEquals(UserSpaceActivity2.class.getName(), space.getComponent().getClassName());
		assertEquals("10002", space.getStringExtra("uid"));
	}

	/** A picture from the phone's album goes with a new post (PostTZ -> Gallery -> ImageGrid), which then lists. */
	@Test
	public void postWithAPicture() throws Exception {
		Forum.login();
		// The image is downloaded into the app's cache directory, and AppHost.waitForServer runs
		// before the stream is opened.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lake.jpg");
		AppHost.waitForServer();
		try (InputStream in = new URL("http://api.media-portal.example/standin/lake.png").openStream();
				FileOutputStream out = new FileOutputStream(photo)) {
			out.write(in.readAllBytes());
		}
		// Album.query returns this path, so it is set before the provider is registered and
		// queried.
		Album.path = photo.getPath();
		// Registering Album under the MediaStore authority sends the app's media queries to that
		// provider.
		Robolectric.setupContentProvider(Album.class, android.provider.MediaStore.AUTHORITY);
		MicroBarDetailActivity bar = bar(1, "钓鱼吧");
		ListView posts = (ListView) bar.findViewById(R.id.lv_microbar_detail);
		assertTrue(Forum.shows(posts, "东钱湖夜钓"));

		// Robolectric records started activities without launching them. The compose intent is
		// therefore taken from the bar's shadow, and PostTZActivity is created from it with
		// buildActivity().setup(), and the same is done for GalleryActivity.
		bar.findViewById(R.id.buttonright).performClick();
		Intent compose = shadowOf(bar).getNextStartedActivity();
		ActivityController<PostTZActivity> postTz = Robolectric.buildActivity(PostTZActivity.class, compose).setup();
		PostTZActivity tz = postTz.get();
		tz.findViewById(R.id.iv_tupian).performClick();
		Intent pick = shadowOf(tz).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
		ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup();
		ListView albums = (ListView) gallery.get().findViewById(R.id.listView);
		// Album returns one row, so the gallery must list a single album, labelled with its name
		// and a count of 1.
		assertEquals(Arrays.asList("Camera (1)"), Forum.rows(albums));
		Forum.tap(albums, 0);
		ImageGridActivity grid = (ImageGridActivity) AppHost.follow(gallery.get(), 3000);
		// Pausing and stopping the gallery mirrors it being covered by the image grid, so its
		// restart later runs the return path.
		gallery.pause().stop();
		GridView images = (GridView) grid.findViewById(R.id.gridview);
		// A short idle gives the grid time to build its cells before the first one is clicked.
		AppHost.idle(300);
		images.getChildAt(0).findViewById(R.id.image).performClick();
		// The finish button's label counts the selected images, so one click must read "完成(1)".
		assertEquals("完成(1)", ((TextView) grid.findViewById(R.id.bt)).getText().toString());
		grid.findViewById(R.id.bt).performClick();
		assertTrue(grid.isFinishing());
		// Once the grid has finished, restarting the gallery must make it finish too. Pausing and
		// resuming PostTZ must then show exactly one selected image.
		gallery.restart();
		assertTrue(gallery.get().isFinishing());
		postTz.pause().resume();
		assertTrue(AppHost.idleUntil(() -> tz.findViewById(R.id.ll_iamgeselect) != null
				&& ((LinearLayout) tz.findViewById(R.id.ll_iamgeselect)).getChildCount() == 1, 10000));

		Forum.type(tz, R.id.et_subject, "水库边的新钓位");
		Forum.type(tz, R.id.et_message, "水深两米，鲫鱼多。");
		tz.findViewById(R.id.tv_title_right).performClick();
		assertTrue(AppHost.toast("发送成功"));
		// After the send toast, the result goes back to the bar, which must list the new post at
		// row 1.
		Forum.returnResult(tz, bar);
		assertTrue(AppHost.idleUntil(() -> Forum.row(posts, "水库边的新钓位") == 1, 10000));
		// getView builds a fresh row view for position 1, and its image group must be visible
		// because the post carries a picture.
		assertEquals(android.view.View.VISIBLE, posts.getAdapter().getView(1, null, posts).findViewById(R.id.ll_ivgroup).getVisibility());
	}

	/** The phone's media store: one photo in its "Camera" album. */
	public static class Album extends ContentProvider {
		/**
		 * Static because the provider instance is created by Robolectric and not by the test, so
		 * the test can reach it only through a shared field.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes the caller's projection, but each row is filled with three values
			// in a fixed order: id, file path and album name. A MatrixCursor rejects a row whose
			// length differs from its column count, so this works only for three-column queries
			// that ask for those columns in that order.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "1", path, "Camera" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
