/*
 * Lays out a round "+" button in the bottom-left corner, plus added item views that first share
 * its corner and are then shifted by margins onto a quarter circle of radius 120dp. Opening slides
 * the items from the button out to their spots and turns the button 45 degrees; closing slides
 * them back and hides them. dispatchTouchEvent sees touches before the children do. It times a
 * long press on a visible item and turns the rest of that gesture into a cancel once isLongPressed
 * is set.
 */
package com.belvenix.mywidgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fan menu: a round button in the bottom-left corner; a tap fans the items out on a quarter
 * circle above and right of it, a tap on an item closes the fan and reports the item. A long
 * press on an item lifts it off and shows its content description as a hint.
 */
public class PathView extends RelativeLayout {

	public interface OnItemClickListener {
		void onItemClick(View view, int index);
	}

	boolean isLongPressed;
	boolean isMenuOpen;
	Vibrator vibrator;
	View pressedView;
	View longPressTarget;
	View menuButton;
	TextView hintView;
	float longPressX;
	float longPressY;
	int animationDuration = 300;
	/**
	 * Items are kept in the order they were added; the index handed to each item's click listener
	 * is its place in this list.
	 */
	private final List<View> items = new ArrayList<View>();
	private final Runnable longPress = new LongPressRunnable(this);
	private int margin;
	private int radius;

	public PathView(Context context) {
		this(context, null);
	}

	public PathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		margin = (int) (12 * density);
		radius = (int) (120 * density);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		TextView button = new TextView(context);
		button.setText("+");
		button.setTextSize(28);
		button.setTextColor(0xFFFFFFFF);
		button.setGravity(Gravity.CENTER);
		GradientDrawable round = new GradientDrawable();
		round.setShape(GradientDrawable.OVAL);
		round.setColor(0xFFE8453C);
		button.setBackgroundDrawable(round);
		button.setOnClickListener(new PathViewClickListener(this));
		menuButton = button;
		addView(button, corner((int) (48 * density), 0, 0));
		hintView = new TextView(context);
		hintView.setBackgroundColor(0xCC000000);
		hintView.setTextColor(0xFFFFFFFF);
		hintView.setPadding(margin, margin / 2, margin, margin / 2);
		hintView.setVisibility(GONE);
		addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOnTouchListener(new PathViewTouchListener(this));
	}

	/**
	 * Square params anchored bottom-left; dx and dy add to the base margin, so offsetX and offsetY
	 * can later read an item's fan offset back from its margins.
	 */
	private LayoutParams corner(int size, int dx, int dy) {
		LayoutParams lp = new LayoutParams(size, size);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.leftMargin = margin + dx;
		lp.bottomMargin = margin + dy;
		return lp;
	}

	public void addItem(View item, OnItemClickListener listener) {
		item.setVisibility(INVISIBLE);
		item.setOnClickListener(new MenuItemClickListener(this, item, listener, items.size()));
		items.add(item);
		addView(item, corner(menuButton.getLayoutParams().width, 0, 0));
		// Each add re-spreads every item, since the angle step depends on the count. With n items,
		// item i sits at 90°·i/(n-1) from vertical, and a single item sits at 45°. With 3 items
		// and a radius of 120 px the offsets are (0,120), (84,84) and (120,0): straight above,
		// diagonal, straight right.
		for (int i = 0; i < items.size(); i++) {
			double angle = items.size() == 1 ? Math.PI / 4 : Math.PI / 2 * i / (items.size() - 1);
			items.get(i).setLayoutParams(corner(menuButton.getLayoutParams().width,
					(int) (radius * Math.sin(angle)), (int) (radius * Math.cos(angle))));
		}
	}

	private int offsetX(View item) {
		return ((LayoutParams) item.getLayoutParams()).leftMargin - margin;
	}

	private int offsetY(View item) {
		return ((LayoutParams) item.getLayoutParams()).bottomMargin - margin;
	}

	void openMenu(int duration) {
		for (View item : items) {
			item.setEnabled(false);
			// The slide starts offsetX to the left and offsetY below the laid-out spot, which is
			// the button's own corner, and ends at the spot; items stay disabled while moving.
			Animation animation = new TranslateAnimation(-offsetX(item), 0, offsetY(item), 0);
			animation.setDuration(duration);
			animation.setAnimationListener(new ShowAnimationListener(this, item));
			item.startAnimation(animation);
		}
		rotateButton(0, 45, duration);
	}

	void closeMenu(int duration) {
		// Nothing happens unless isMenuOpen is set, so repeated calls after the first return at
		// once.
		if (!isMenuOpen)
			return;
		isMenuOpen = false;
		for (View item : items) {
			if (item.getVisibility() != VISIBLE)
				continue;
			Animation animation = new TranslateAnimation(0, -offsetX(item), 0, offsetY(item));
			animation.setDuration(duration);
			item.startAnimation(animation);
			// The item is hidden at once, so the hit test in dispatchTouchEvent and any later
			// close skip it.
			item.setVisibility(INVISIBLE);
		}
		rotateButton(45, 0, duration);
	}

	private void rotateButton(float from, float to, int duration) {
		Animation rotate = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(duration);
		rotate.setFillAfter(true);
		rotate.setAnimationListener(new ToggleAnimationListener(this));
		menuButton.startAnimation(rotate);
	}

	void animateClickedItem(View item, int duration) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(1f, 0f));
		set.setDuration(duration);
		item.startAnimation(set);
	}

	void handleLongPress(View target, float x, float y) {
		hintView.setText(target.getContentDescription());
		hintView.setX(x);
		hintView.setY(y);
		hintView.setVisibility(VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isLongPressed = false;
			for (View item : items) {
				// Hit test in this layout's coordinates against the bounds of each visible item; a
				// touch there records the spot and starts the long-press timer.
				if (item.getVisibility() == VISIBLE && ev.getX() >= item.getLeft() && ev.getX() < item.getRight()
						&& ev.getY() >= item.getTop() && ev.getY() < item.getBottom()) {
					pressedView = item;
					longPressTarget = item;
					longPressX = ev.getX();
					longPressY = ev.getY();
					postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// A move within touch slop keeps the pending long press; a larger move falls through
			// to the default branch, which cancels it.
			if (Math.abs(ev.getX() - longPressX) <= slop && Math.abs(ev.getY() - longPressY) <= slop)
				break;
		// Up, cancel and every other action reach this branch and stop the timer, including
		// multi-touch actions, because getAction is not masked.
		default:
			removeCallbacks(longPress);
			if (isLongPressed) {
				// After a long press the rest of the gesture reaches the children as a cancel, so
				// the item under the finger does not also get a click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				isLongPressed = false;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
