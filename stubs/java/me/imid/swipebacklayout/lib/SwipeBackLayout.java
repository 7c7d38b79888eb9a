// Stand-in for SwipeBackLayout (me.imid.swipebacklayout): a drag from the left edge to the right finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;

public class SwipeBackLayout {

	private final Activity activity;
	private boolean enableGesture = true;
	private float startX = -1;

	public SwipeBackLayout(Activity activity) {
		this.activity = activity;
	}

	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}

	public void onTouchEvent(MotionEvent event) {
		if (!enableGesture) {
			return;
		}
		int width = activity.getWindow().getDecorView().getWidth();
		float density = activity.getResources().getDisplayMetrics().density;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX() <= 20 * density ? event.getX() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// No sliding page or fling here, unlike the library; only lifting past a third of the
			// width finishes.
			if (startX >= 0 && event.getX() - startX > width / 3) {
				activity.finish();
			}
			startX = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			startX = -1;
			break;
		}
	}
}
