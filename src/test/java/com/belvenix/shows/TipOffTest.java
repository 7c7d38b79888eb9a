/*
 * Robolectric tests that drive the tip-off screen from start to finish. The first test fills in
 * the text and phone, attaches a photo and a voice recording, then pauses the screen and reopens
 * it to get the draft back. It then adds a video, sends the tip-off, and finds it again in the
 * user's own list and detail pages. The second test checks that taking a photo after a video keeps
 * the video file on disk. Every test signs in an account and mounts external storage before
 * opening the screen. The camera is simulated: the test writes the file itself at the EXTRA_OUTPUT
 * path, then delivers RESULT_OK back to the screen.
 */
package com.belvenix.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belvenix.AppHost;
import com.belvenix.AppRunner;
import com.belvenix.account.Account;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.AudioPlayActivity;
import com.belvenix.shakeshake.MyUGCDetailActivity;
import com.belvenix.shakeshake.MyUGCListActivity;
import com.belvenix.shakeshake.RecordActivity;
import com.belvenix.shakeshake.UGCActivity_V1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(AppRunner.class)
public class TipOffTest {

	/**
	 * The tip-off content. It is typed in, checked again after the draft is restored, and matched
	 * in full on the detail page. The list page check uses only its first 20 characters.
	 */
	static final String TEXT = "环城北路有一棵大树倒在路边，挡住了非机动车道，请尽快处理";

	/**
	 * Opens the tip-off screen from the home frame through AppHost.theme. The cast throws
	 * ClassCastException if a different activity comes back.
	 */
	static UGCActivity_V1 open(Activity frame) throws Exception {
		return (UGCActivity_V1) AppHost.theme(frame, 11);
	}

	/**
	 * Counts the attachment rows inside a container. This throws if the id is missing
	 * (NullPointerException) or is not a ViewGroup (ClassCastException).
	 */
	static int count(Activity a, int id) {
		return ((ViewGroup) a.findViewById(id)).getChildCount();
	}

	/** The camera's part: it was asked to write to EXTRA_OUTPUT. */
	static Intent capture(Activity a, int item) {
		// Clicks an entry of the most recent alert dialog, which is the chooser opened by an add
		// button. Every call here passes 0, and for the photo button the test asserts that this
		// yields ACTION_IMAGE_CAPTURE.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return Shows.next(a);
	}

	/**
	 * Path of the Uri the screen put in EXTRA_OUTPUT. This throws NullPointerException if the
	 * intent has no such extra.
	 */
	static String output(Intent capture) {
		return ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
	}

	@Test
	public void aTipOffKeepsItsDraftThenUploadsWithItsVideoAndShowsInMyTipOffs() throws Exception {
		Activity frame = AppHost.home();
		// The account is signed in and storage is mounted before the screen opens, so both are in
		// place when it starts.
		Account.signedIn(10003, "wangfang", "13705740003", "王芳");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UGCActivity_V1 ugc = open(frame);
		((EditText) ugc.findViewById(R.id.editTextContent)).setText(TEXT);
		((EditText) ugc.findViewById(R.id.et_phone)).setText("13705740003");

		ugc.findViewById(R.id.buttonAddPic).performClick();
		Intent camera = capture(ugc, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes a 400x300 JPEG where the camera would have put it. This must happen before
		// receiveResult, so the file already exists when the screen handles the result.
		try (FileOutputStream out = new FileOutputStream(output(camera))) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result data is null: the picture is found through the EXTRA_OUTPUT path, not through
		// the returned intent.
		shadowOf(ugc).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(1, count(ugc, R.id.ll_picture));

		ugc.findViewById(R.id.buttonAddRecord).performClick();
		RecordActivity record = (RecordActivity) AppHost.follow(ugc, 3000);
		record.findViewById(R.id.btn_start).performClick();
		// Waits up to 5000 ms for the seconds counter to read "01". This makes sure at least a
		// second was recorded before stop is pressed.
		assertTrue(AppHost.idleUntil(() -> "01".equals(((TextView) record.findViewById(R.id.sec)).getText().toString()), 5000));
		record.findViewById(R.id.btn_stop).performClick();
		Shows.returnResult(record, ugc);
		assertEquals(1, count(ugc, R.id.ll_record));
		// the recorded voice plays when tapped (the media player's part: it knows the file)
		View voice = ((ViewGroup) ugc.findViewById(R.id.ll_record)).getChildAt(0);
		// Registers the recording, identified by the path the row keeps as its tag, with a 60000
		// ms duration and zero preparation delay. Without this, ShadowMediaPlayer has no media
		// info for that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) voice.getTag()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		voice.findViewById(R.id.imageViewPic).performClick();
		AudioPlayActivity player = (AudioPlayActivity) AppHost.follow(ugc, 3000);
		// The player activity keeps its MediaPlayer in a private field named player, which is read
		// here by reflection.
		ShadowMediaPlayer playing = shadowOf(ReflectionHelpers.<MediaPlayer> getField(player, "player"));
		assertEquals(ShadowMediaPlayer.State.STARTED, playing.getState());
		// "停止" means "Stop", so the play button has switched to its stop label while the audio
		// plays.
		assertEquals("停止", ((TextView) player.findViewById(R.id.buttonPlay)).getText().toString());

		// the user leaves; on the next visit the draft comes back
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(ugc);
		// The first screen was only paused, not finished. Reopening shows a dialog, and its
		// positive button restores the draft that the next four asserts check.
		UGCActivity_V1 again = open(frame);
		Shows.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(TEXT, ((EditText) again.findViewById(R.id.editTextContent)).getText().toString());
		assertEquals("13705740003", ((EditText) again.findViewById(R.id.et_phone)).getText().toString());
		assertEquals(1, count(again, R.id.ll_picture));
		assertEquals(1, count(again, R.id.ll_record));

		again.findViewById(R.id.buttonAddVideo).performClick();
		// The video button first shows a dialog. The test answers it with the negative button and
		// then picks chooser entry 0.
		Shows.press(AlertDialog.BUTTON_NEGATIVE);
		Intent video = capture(again, 0);
		// 30000 zero bytes stand in for the recorded video at the output path.
		Files.write(Paths.get(output(video)), new byte[30000]);
		shadowOf(again).receiveResult(video, Activity.RESULT_OK, new Intent());
		assertEquals(1, count(again, R.id.ll_video));

		again.findViewById(R.id.buttonSend).performClick();
		// The toast says the tip-off was submitted and thanks the user. After it, the screen must
		// be finishing.
		assertTrue(AppHost.toast("报料成功，感谢您的参与"));
		assertTrue(again.isFinishing());
		// Reads the latest dialog's private mProgress bar by reflection. A value of 100 shows the
		// upload progress reached full.
		ProgressBar progress = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mProgress");
		assertEquals(100, progress.getProgress());

		// No restore dialog is answered this time, because sending cleared the draft.
		UGCActivity_V1 third = open(frame);
		// the draft went with the upload: an empty tip-off is refused
		third.findViewById(R.id.buttonSend).performClick();
		assertTrue(AppHost.toast(third.getString(R.string.enterugccontent)));
		third.findViewById(R.id.buttonright).performClick();
		MyUGCListActivity mine = (MyUGCListActivity) AppHost.follow(third, 3000);
		ListView list = (ListView) mine.findViewById(R.id.listViewProgram);
		// Polls the user's list for up to 10000 ms, until a row text contains the first 20
		// characters of TEXT.
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(list).contains(TEXT.substring(0, 20)), 10000));
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		MyUGCDetailActivity detail = (MyUGCDetailActivity) AppHost.follow(mine, 3000);
		assertTrue(AppHost.idleUntil(() -> TEXT.equals(((TextView) detail.findViewById(R.id.textViewContent)).getText().toString()), 10000));
		assertEquals(1, count(detail, R.id.ll_pics));
		// A visible video button shows that the detail page received the video attached before
		// sending.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.buttonVideo).getVisibility());
	}

	@Test
	public void aPhotoTakenAfterTheVideoLeavesTheVideo() throws Exception {
		Activity frame = AppHost.home();
		Account.signedIn(10003, "wangfang", "13705740003", "王芳");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UGCActivity_V1 ugc = open(frame);
		ugc.findViewById(R.id.buttonAddVideo).performClick();
		Shows.press(AlertDialog.BUTTON_NEGATIVE);
		Intent video = capture(ugc, 0);
		File videoFile = new File(output(video));
		Files.write(videoFile.toPath(), new byte[30000]);
		shadowOf(ugc).receiveResult(video, Activity.RESULT_OK, new Intent());

		ugc.findViewById(R.id.buttonAddPic).performClick();
		Intent camera = capture(ugc, 0);
		try (FileOutputStream out = new FileOutputStream(output(camera))) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(ugc).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(1, count(ugc, R.id.ll_picture));
		// Attaching the photo after the video must not delete the video file written at that
		// video's output path.
		assertTrue(videoFile.exists());
	}
}
