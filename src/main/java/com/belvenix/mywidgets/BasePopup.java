package com.belvenix.mywidgets;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows a content view in a focusable PopupWindow. It offers only the View form of showAtLocation,
 * so callers may pass a generic findViewById straight in (against the full framework, a
 * PopupWindow subclass also has the IBinder form and such a call is ambiguous).
 */
public class BasePopup {
	protected final PopupWindow popup;

	protected BasePopup(View content, int width, int height, boolean outsideDismiss) {
		popup = new PopupWindow(content, width, height, true);
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.setOutsideTouchable(outsideDismiss);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popup.dismiss();
	}

	public boolean isShowing() {
		return popup.isShowing();
	}

	public View getContentView() {
		return popup.getContentView();
	}
}
