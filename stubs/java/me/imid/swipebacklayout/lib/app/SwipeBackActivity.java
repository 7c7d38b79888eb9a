// Stand-in for SwipeBackLayout's SwipeBackActivity (me.imid.swipebacklayout): a support FragmentActivity with swipe-back.
package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends FragmentActivity {

	private SwipeBackLayout swipeBackLayout;

	public SwipeBackLayout getSwipeBackLayout() {
		if (swipeBackLayout == null) {
			swipeBackLayout = new SwipeBackLayout(this);
		}
		return swipeBackLayout;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Never consumes the touch, unlike the library, so views still get the swipe.
		getSwipeBackLayout().onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
