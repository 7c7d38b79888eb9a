package com.belvenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.response.HomePageTheme;
import com.belvenix.shakeshake.AdvertisementActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part under Robolectric: launches screens as the system would and runs the main looper meanwhile. */
public final class AppHost {

	/** Any of the app's host names: stubs/hosts points them all at the stand-in server. */
	static final String SERVER = "api.broadcaster.example";

	private AppHost() {
	}

	/** Starts the manifest's launcher activity from its launch intent. */
	public static Activity launch() throws Exception {
		waitForServer();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	/**
	 * Launches the app and follows the splash to the main frame (FrameActivity on its home page), through the
	 * station's ad when the start has already cached it.
	 */
	public static Activity home() throws Exception {
		Activity next = follow(launch(), 10000);
		return next instanceof AdvertisementActivity ? follow(next, 10000) : next;
	}

	/** The activity's fragments, with the pages that each holds in its own child manager. */
	public static List<Fragment> fragments(FragmentActivity activity) {
		List<Fragment> all = new ArrayList<Fragment>(activity.getSupportFragmentManager().getFragments());
		for (int i = 0; i < all.size(); i++)
			if (all.get(i).isAdded())
				all.addAll(all.get(i).getChildFragmentManager().getFragments());
		return all;
	}

	public static Activity start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper (and its clock) until the condition holds; false when time runs out. */
	public static boolean idleUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	public static void idle(long millis) {
		idleUntil(() -> false, millis);
	}

	/** Waits for the activity that `from` starts next and starts it; null if none is started in time. */
	public static Activity follow(Activity from, long millis) throws Exception {
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
		return next[0] == null ? null : start(next[0]);
	}

	/**
	 * Taps the frame's interaction tab, then the theme of its grid that opens number `func` (the served themes carry
	 * IntentUtil.navigateByType's numbers), and returns the screen it starts. The tab loads over https: AppRunner.
	 */
	public static Activity theme(Activity frame, int func) throws Exception {
		idle(400); // the frame's 300 ms guard between tab switches
		frame.findViewById(R.id.imageViewbb3).performClick();
		int[] at = { -1 };
		idleUntil(() -> {
			GridView grid = (GridView) frame.findViewById(R.id.gv_hudong);
			for (int i = 0; grid != null && i < grid.getCount() && at[0] < 0; i++)
				if (((HomePageTheme) grid.getItemAtPosition(i)).func == func)
					at[0] = i;
			return at[0] >= 0;
		}, 10000);
		if (at[0] < 0)
			throw new AssertionError("no interaction theme opens " + func);
		shadowOf((GridView) frame.findViewById(R.id.gv_hudong)).performItemClick(at[0]);
		return follow(frame, 5000);
	}

	/** The texts of the visible text views under a view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	/** The texts of every row of a list as its adapter makes them, rows scrolled off the screen included. */
	public static List<String> rowTexts(AbsListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			collect(list.getAdapter().getView(i, null, list), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	public static void screenshot(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Waits until the list holds n rows, its header and footer views included. */
	public static boolean rows(ListView list, int n) {
		return idleUntil(() -> list.getCount() == n, 8000);
	}

	/** Scrolls to the last row and lets the list come to rest there, as a fling to the end does. */
	public static void scrollToEnd(ListView list) {
		for (int i = 0; i < 60; i++) {
			if (list.getLastVisiblePosition() >= list.getCount() - 1) {
				idle(200); // rows grow as their pictures arrive and may push the last one off again
				if (list.getLastVisiblePosition() >= list.getCount() - 1)
					break;
			}
			list.scrollListBy(Math.max(1, list.getHeight() / 2));
			idle(50);
		}
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Waits until the latest toast shows this text. */
	public static boolean toast(String text) {
		return idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** The stand-in server is started by the build beside the tests; wait until it listens. */
	public static void waitForServer() throws Exception {
		for (int i = 0; i < 200; i++) {
			try (Socket s = new Socket(SERVER, 80)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
	}

	/** Asks the stand-in server to fail the next request on a route, as a broken network would. */
	public static void failNext(String route) throws Exception {
		waitForServer();
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + SERVER + "/standin/fail?route="
				+ java.net.URLEncoder.encode(route, "UTF-8")).openConnection();
		c.getResponseCode();
		c.disconnect();
	}
}
