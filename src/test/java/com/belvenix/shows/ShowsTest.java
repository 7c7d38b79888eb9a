/*
 * Tests of the shows section opened as theme 28. categories waits for the three-entry list to have
 * laid-out rows. category opens the first entry's grid and waits, through its "shows" field, for
 * six loaded items. The tests cover paging the grid to eight items; a show's playback, likes,
 * community screen and quoted reply; and uploads. An upload with no video is refused before any
 * dialog is built. A picked file uploads to full progress and appears in the grid once the result
 * is handed back. pickVideo steps through the dialogs and answers the pick intent.
 */
package com.belvenix.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.account.Account;
import com.belvenix.mywidgets.GridViewWithHeaderAndFooter;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.MyShowDetailActivity_V1;
import com.belvenix.shakeshake.MyShowMicroCommunityActivity;
import com.belvenix.shakeshake.MyShowListActivity;
import com.belvenix.shakeshake.PeopleShowActivity;
import com.belvenix.shakeshake.UploadMyShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(AppRunner.class)
public class ShowsTest {

	static PeopleShowActivity categories(Activity frame) throws Exception {
		PeopleShowActivity shows = (PeopleShowActivity) AppHost.theme(frame, 28);
		ListView list = (ListView) shows.findViewById(R.id.lv_content);
		// Callers click laid-out children, so the list must have children as well as three adapter
		// rows.
		assertTrue(AppHost.idleUntil(() -> list.getCount() == 3 && list.getChildCount() > 0, 10000));
		return shows;
	}

	static MyShowListActivity category(Activity frame) throws Exception {
		PeopleShowActivity shows = categories(frame);
		ListView list = (ListView) shows.findViewById(R.id.lv_content);
		// The click passes the row's view and id as a real tap would.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		MyShowListActivity grid = (MyShowListActivity) AppHost.follow(shows, 3000);
		assertTrue(AppHost.idleUntil(() -> ReflectionHelpers.<List<?>> getField(grid, "shows").size() == 6, 10000));
		return grid;
	}

	@Test
	public void categoriesThenACategorysVideosPageByPage() throws Exception {
		Activity frame = AppHost.home();
		PeopleShowActivity shows = categories(frame);
		List<String> texts = AppHost.rowTexts((ListView) shows.findViewById(R.id.lv_content));
		assertTrue(texts.containsAll(Arrays.asList("才艺秀", "东钱湖边弹吉他", "萌宠秀", "鹦鹉说宁波话", "美食秀")));

		MyShowListActivity grid = category(frame);
		assertEquals("才艺秀", ((TextView) grid.findViewById(R.id.textviewtitle)).getText().toString());
		Shows.toEnd((GridViewWithHeaderAndFooter) grid.findViewById(R.id.gridview));
		// Shows.toEnd selects the last item and reports the idle scroll state, which loads the
		// next page: 6 → 8 items.
		assertTrue(AppHost.idleUntil(() -> ReflectionHelpers.<List<?>> getField(grid, "shows").size() == 8, 10000));
	}

	@Test
	public void aShowPlaysIsLikedOnceAndARepliesQuotesTheCommentTapped() throws Exception {
		Activity frame = AppHost.home();
		// A signed-in user is needed for the like and the comment below.
		Account.signedIn(10002, "lina", "13905740002", "李娜");
		PeopleShowActivity shows = categories(frame);
		((ListView) shows.findViewById(R.id.lv_content)).getChildAt(0).findViewById(R.id.rl_01).performClick();
		MyShowDetailActivity_V1 show = (MyShowDetailActivity_V1) AppHost.follow(shows, 3000);
		ListView comments = (ListView) show.findViewById(R.id.listView);
		TextView count = (TextView) show.findViewById(R.id.tv_comment_count);
		// The comment list turns visible only once loaded. The count text is read after that.
		assertTrue(AppHost.idleUntil(() -> comments.getVisibility() == View.VISIBLE, 10000));
		assertEquals("评论 12", count.getText().toString());

		show.findViewById(R.id.imageViewPic).performClick();
		Activity player = AppHost.follow(show, 3000);
		VideoView video = (VideoView) player.findViewById(R.id.videoView);
		assertEquals("http://video.example:8088/video/show/61001.mp4", shadowOf(video).getVideoURIString());
		show.findViewById(R.id.textviewtitle).performClick(); // the title bar opens the shows' community
		Activity mine = AppHost.follow(show, 3000);
		// The classes are compared exactly, so a subclass of the community screen would not pass.
		assertEquals(MyShowMicroCommunityActivity.class, mine.getClass());
		// 个人说说: lina's shows of every category
		assertTrue(AppHost.idleUntil(() -> ReflectionHelpers.<List<?>> getField(mine, "shows").size() == 5, 10000));

		show.findViewById(R.id.imageViewLike).performClick();
		assertTrue(AppHost.toast("点赞成功"));
		// After the first like the count reads 1. The second tap on the same show must be refused.
		assertEquals("1", ((TextView) show.findViewById(R.id.textViewLikeCounts)).getText().toString());
		show.findViewById(R.id.imageViewLike).performClick();
		assertTrue(AppHost.toast("您已经赞过了"));

		// the second comment (row 2 below the header) is wangfang's
		comments.performItemClick(comments.getChildAt(2), 2, comments.getItemIdAtPosition(2));
		EditText input = (EditText) show.findViewById(R.id.editTextComment);
		// Tapping a comment fills the input with "@name " and a trailing space. The appended text
		// follows that space.
		assertEquals("@wangfang ", input.getText().toString());
		input.append("唱得好");
		show.findViewById(R.id.buttonCommit).performClick();
		assertTrue(AppHost.idleUntil(() -> "评论 13".equals(count.getText().toString()), 10000));
		// The new comment is at adapter position 1, the first after the header, so the newest
		// comment comes first.
		assertEquals("@wangfang 唱得好", ((TextView) comments.getAdapter().getView(1, null, comments).findViewById(R.id.textViewContent)).getText().toString());
	}

	@Test
	public void anUploadedShowThenListsAndNoVideoIsRefused() throws Exception {
		Activity frame = AppHost.home();
		Account.signedIn(10001, "zhangwei", "13805740001", "张伟");
		MyShowListActivity grid = category(frame);
		grid.findViewById(R.id.buttonright).performClick();
		UploadMyShowActivity upload = (UploadMyShowActivity) AppHost.follow(grid, 3000);
		((EditText) upload.findViewById(R.id.editTextTitle)).setText("月湖边的舞龙");
		((EditText) upload.findViewById(R.id.editTextContent)).setText("元宵节月湖舞龙表演");
		upload.findViewById(R.id.buttonright).performClick();
		assertTrue(AppHost.toast(upload.getString(R.string.controluploadvideo)));
		// With no video, only the toast appears: tipsDialog stays null, so no send dialog was
		// built.
		assertNull(ReflectionHelpers.getField(upload, "tipsDialog"));

		// the gallery's part: a video file the media store knows
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/longdance.mp4");
		file.getParentFile().mkdirs();
		// A 20000-byte file gives the picked item a real file with content behind it.
		Files.write(file.toPath(), new byte[20000]);
		// Shows.media registers a media provider whose query returns this path in the DATA column.
		Uri uri = Shows.media(file.getPath());

		pickVideo(upload, uri);
		upload.findViewById(R.id.buttonright).performClick();
		// The continue button on the dialog starts the upload. The screen finishes when the upload
		// ends, with the progress bar at 100.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonContinueSend).performClick();
		assertTrue(AppHost.idleUntil(upload::isFinishing, 15000));
		assertEquals(100, ((android.widget.ProgressBar) upload.findViewById(R.id.pb_upload)).getProgress());

		// The grid never receives the upload screen's result on its own. Handing it back makes the
		// grid reload and list the new show.
		Shows.returnResult(upload, grid);
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(grid.findViewById(R.id.gridview)).contains("月湖边的舞龙"), 10000));
	}

	@Test
	public void aPickedVideoIsCheckedByItsFile() throws Exception {
		Activity frame = AppHost.home();
		Account.signedIn(10001, "zhangwei", "13805740001", "张伟");
		MyShowListActivity grid = category(frame);
		grid.findViewById(R.id.buttonright).performClick();
		UploadMyShowActivity upload = (UploadMyShowActivity) AppHost.follow(grid, 3000);
		// a gallery item with no file behind it is refused
		pickVideo(upload, Shows.media(null));
		assertTrue(AppHost.toast("请选择视频文件上传！"));
		// an rmvb video is taken
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/dance.rmvb");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[20000]);
		pickVideo(upload, Shows.media(file.getPath()));
		// The picked file's path is kept as the add-picture view's tag, and an rmvb file is
		// accepted.
		assertEquals(file.getPath(), upload.findViewById(R.id.imageViewAddPic).getTag());
	}

	static void pickVideo(UploadMyShowActivity upload, Uri video) {
		upload.findViewById(R.id.imageViewAddPic).performClick();
		// The first dialog's negative button, then item 1 of the list dialog that follows, lead to
		// the pick intent. That intent is answered with RESULT_OK and the given uri.
		Shows.press(AlertDialog.BUTTON_NEGATIVE);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = Shows.next(upload);
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(video));
	}
}
