package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library: a layout whose first child is the menu, behind the
 * second, the content. Opening slides the content three quarters of the way right. The touch
 * mode above says where a drag to the right opens it: 0 from the left margin, 1 anywhere, 2 never.
 * A tap on the shifted content shuts it.
 */
public class SlidingMenu extends FrameLayout {
	private int touchModeAbove;
	private float downX = -1;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setVisibility(View.INVISIBLE);
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return getChildAt(0).getVisibility() == View.VISIBLE;
	}

	public void toggle() {
		boolean open = !isMenuShowing();
		getChildAt(0).setVisibility(open ? View.VISIBLE : View.INVISIBLE);
		getChildAt(1).setTranslationX(open ? getWidth() * 3 / 4 : 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isMenuShowing()) {
			// the content's edge shuts the menu, the menu itself takes its own taps
			if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= getChildAt(1).getTranslationX())
				toggle();
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downX = touchModeAbove == 1 || (touchModeAbove == 0 && ev.getX() < getWidth() / 10) ? ev.getX() : -1;
		else if (ev.getAction() == MotionEvent.ACTION_MOVE && downX >= 0 && ev.getX() - downX > getWidth() / 5) {
			downX = -1;
			toggle();
			return true;
		}
		return false;
	}
}
