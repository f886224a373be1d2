/*
 * Shares each touch gesture between ListView and a sideways scroll of columns. track classifies
 * the gesture on DOWN and MOVE. Once it is horizontal, scrollColumns moves the header and the
 * visible rows. maxScrollX bounds the offset using the header's on-screen geometry. mListHead must
 * be assigned from outside. While it is null, horizontal drags are still swallowed but nothing
 * scrolls.
 */
package com.welrario.sdnunions.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A ListView whose rows scroll sideways together with a header. A horizontal drag scrolls
 * mListHead (the header's scrolling columns) and child 1 of every visible row by the same amount,
 * until the last column reaches the right edge of what is visible. Vertical drags, taps and long
 * presses stay with the ListView.
 */
public class HVListView extends ListView {

	/** 表头中可横向滚动的部分，由使用者赋值 */
	public LinearLayout mListHead;

	private int mTouchSlop;
	private float mDownX, mDownY, mLastX;
	private boolean mHorizontal;

	public HVListView(Context context) {
		this(context, null);
	}

	public HVListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public HVListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getHeadScrollX() {
		// scrollColumns reaches only the rows that are children at that moment. This returns the
		// header's current offset, or 0 without a header.
		return mListHead == null ? 0 : mListHead.getScrollX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting once the drag turns horizontal takes the rest of the gesture away from the
		// row's own views.
		return track(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return track(ev) || super.onTouchEvent(ev);
	}

	/** Returns true while the gesture is a horizontal drag, which ends with the finger's lift. */
	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mHorizontal = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// Horizontal only after passing the slop and moving farther sideways than vertically.
			// Once set, it stays until the finger lifts.
			if (!mHorizontal && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mHorizontal = true;
				// 横向拖动开始后，列表自己的点击、长按和纵向滚动都取消
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				// The copy is recycled right away, because obtain took it from a shared pool.
				cancel.recycle();
			}
			if (mHorizontal) {
				// Moving the finger left gives a positive scroll. The cast drops the fraction, and
				// mLastX moves only by the whole pixels used, so the remainder carries over. For
				// example, mLastX of 100.0 and x of 97.6 give a scroll of 2 and a new mLastX of
				// 98.0.
				int scroll = (int) (mLastX - ev.getX());
				mLastX -= scroll;
				scrollColumns(scroll);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean horizontal = mHorizontal;
			mHorizontal = false;
			// Returning true on the lift after a horizontal drag keeps the UP from reaching
			// ListView as a click.
			return horizontal;
		}
		return mHorizontal;
	}

	private void scrollColumns(int dx) {
		if (mListHead == null) {
			return;
		}
		// Kept between 0 and maxScrollX, so the columns never scroll past either end.
		int x = Math.max(0, Math.min(mListHead.getScrollX() + dx, maxScrollX()));
		mListHead.scrollTo(x, 0);
		// Each visible row must be a ViewGroup whose child 1 holds its scrolling columns, lined up
		// with the header.
		for (int i = 0; i < getChildCount(); i++) {
			((ViewGroup) getChildAt(i)).getChildAt(1).scrollTo(x, 0);
		}
	}

	/** How far the header's columns reach past the right edge of its visible part. */
	private int maxScrollX() {
		Rect visible = new Rect();
		if (!mListHead.getGlobalVisibleRect(visible)) {
			// A header that is fully off screen allows no scrolling.
			return 0;
		}
		int[] location = new int[2];
		mListHead.getLocationInWindow(location);
		// For a header at x 100 that is 900 px wide and visible up to x 720: 100 + 900 - 720 = 280
		// px of scroll.
		return Math.max(0, location[0] + mListHead.getWidth() - visible.right);
	}
}
