package com.belvenix.mywidgets;

import android.view.MotionEvent;
import android.view.View;

class PathViewTouchListener implements View.OnTouchListener {
final PathView pathView;

	PathViewTouchListener(PathView pathview) {
		pathView = pathview;
	}

  @Override
  public boolean onTouch(View v, MotionEvent event) {
      // A down event closes the menu, hides the hint and is consumed. Other actions
      // return false.
      if(event.getAction() == MotionEvent.ACTION_DOWN) {
          pathView.closeMenu(pathView.animationDuration);
          pathView.hintView.setVisibility(View.GONE);
      } else
          return false;
      return true;
  }
}
