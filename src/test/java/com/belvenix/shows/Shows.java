package com.belvenix.shows;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AbsListView;

import com.belvenix.AppHost;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

/** Steps the shows and tip-off tests share: a login, the end of a list, a result handed back, toasts. */
final class Shows {

	private Shows() {
	}

	/** The user scrolls the list or grid to its end and lets go. */
	static void toEnd(AbsListView list) {
		list.setSelection(list.getCount() - 1);
		AppHost.idle(200);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Hands a closed screen's result back to the one that started it, as the system does. */
	static void returnResult(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The screen's next started intent (the system's part: a camera, a gallery). */
	static Intent next(Activity from) {
		Intent[] next = new Intent[1];
		AppHost.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 3000);
		return next[0];
	}

	/** The media store's part: the gallery item whose file is at path. */
	static Uri media(String path) {
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				String[] columns = projection != null ? projection : new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA };
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++)
					row[i] = MediaStore.MediaColumns.DATA.equals(columns[i]) ? path : "7";
				MatrixCursor cursor = new MatrixCursor(columns);
				cursor.addRow(row);
				return cursor;
			}

			public String getType(Uri uri) {
				return "video/mp4";
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		return Uri.parse("content://media/external/video/media/7");
	}

	/** Taps a button of the dialog on screen (the dialog answers on the main looper). */
	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		AppHost.idle(100);
	}

}
