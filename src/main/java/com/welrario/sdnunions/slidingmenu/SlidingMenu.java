/*
 * Stacks three children in a FrameLayout: the menu frame at the bottom, a shadow strip, and the
 * content frame on top. Every position change goes through setOffset, which moves the content and
 * the shadow by translationX and updates the menu's visibility and alpha. slideTo picks open or
 * closed and animates there. Touch tracking drags the offset directly and then hands over to
 * slideTo. mShowing holds the open or closed state, only slideTo changes it, and the listeners
 * fire there.
 */
package com.welrario.sdnunions.slidingmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A menu (behind) view with the content (above) view on top of it. Opening slides the content to
 * the right until only the behind offset of it is left visible, which uncovers the menu; the menu
 * is INVISIBLE while closed. Opening by drag starts at the left edge; while open, a tap or drag on
 * the visible strip of content closes it. A descendant's requestDisallowInterceptTouchEvent keeps
 * the gesture away from the menu.
 */
public class SlidingMenu extends FrameLayout {

	/** 菜单在左侧（本应用只用这一种模式） */
	public static final int LEFT = 0;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	/**
	 * Holds the menu view. onMeasure narrows it to menuWidth, so it ends exactly where the open
	 * content begins.
	 */
	private final FrameLayout mBehind;
	private final View mShadow;
	private final FrameLayout mAbove;
	/**
	 * mTouchSlop is the platform's drag threshold. mMargin is the width of the left-edge zone
	 * where a drag may open the menu.
	 */
	private final int mTouchSlop, mMargin;
	private int mBehindOffset, mShadowWidth;
	private float mFadeDegree;
	/**
	 * mTracking means the current gesture may move the menu; mDragging means it has passed the
	 * slop and is moving the content now.
	 */
	private boolean mSlidingEnabled = true, mShowing, mTracking, mDragging;
	/**
	 * mLastX is the previous event's x, so each move shifts the content by the finger's travel
	 * since that event.
	 */
	private float mDownX, mDownY, mLastX;
	private ValueAnimator mAnimator;
	private OnOpenedListener mOpenedListener;
	private OnClosedListener mClosedListener;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		// Starts hidden because the menu starts closed. setOffset shows it as soon as the content
		// has moved right at all.
		mBehind.setVisibility(View.INVISIBLE);
		mShadow = new View(context);
		// A left-to-right gradient; setOffset keeps this strip just left of the content's edge.
		mShadow.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0, 0x55000000 }));
		mAbove = new FrameLayout(context);
		// 内容层用窗口背景遮住菜单
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		mAbove.setBackgroundDrawable(a.getDrawable(0));
		a.recycle();
		// Adding order is drawing order: the menu first, then the shadow, then the content on top.
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Zero width, so there is no shadow until setShadowWidthRes sets one.
		addView(mShadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 48 dp in pixels: with a density of 2.0 the edge zone is 96 px wide.
		mMargin = (int) (48 * getResources().getDisplayMetrics().density);
	}

	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view);
	}

	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view);
	}

	/** LEFT is the only mode, so there is nothing to set. */
	public void setMode(int mode) {
	}

	/** 菜单打开时内容仍露出的宽度 */
	public void setBehindOffsetRes(int resID) {
		// A new layout is requested because this offset sets both the menu's width and the open
		// position.
		mBehindOffset = getResources().getDimensionPixelSize(resID);
		requestLayout();
	}

	public void setShadowWidthRes(int resID) {
		mShadowWidth = getResources().getDimensionPixelSize(resID);
		// The strip's layout params exist from the constructor's addView, so only their width
		// changes here.
		mShadow.getLayoutParams().width = mShadowWidth;
		requestLayout();
	}

	/** 菜单在关闭位置时变暗的程度（0～1），随打开逐渐变亮 */
	public void setFadeDegree(float fadeDegree) {
		mFadeDegree = fadeDegree;
	}

	public void setSlidingEnabled(boolean enabled) {
		mSlidingEnabled = enabled;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	public boolean isMenuShowing() {
		return mShowing;
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		slideTo(true, animate);
	}

	public void showContent() {
		slideTo(false, true);
	}

	public void toggle() {
		slideTo(!mShowing, true);
	}

	private int menuWidth() {
		// How far the content travels when open: a width of 1080 px with a 200 px offset gives
		// 880. It is 0 before the first layout, while getWidth is 0.
		return Math.max(0, getWidth() - mBehindOffset);
	}

	/** State and listeners change at once; the content then slides to the matching place. */
	private void slideTo(boolean open, boolean animate) {
		// Stops an earlier slide so that two animators never move the content at once.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		float to = open ? menuWidth() : 0;
		// Nothing is animated when the content is already at the target. The else branch still
		// calls setOffset to refresh visibility and alpha.
		if (animate && mAbove.getTranslationX() != to) {
			mAnimator = ValueAnimator.ofFloat(mAbove.getTranslationX(), to).setDuration(250);
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					setOffset((Float) animation.getAnimatedValue());
				}
			});
			mAnimator.start();
		} else {
			setOffset(to);
		}
		// The state flips and the listener fires right away, not when the animation ends. It
		// happens only on a real change, so calling showMenu twice fires once.
		if (open != mShowing) {
			mShowing = open;
			if (open && mOpenedListener != null) {
				mOpenedListener.onOpened();
			} else if (!open && mClosedListener != null) {
				mClosedListener.onClosed();
			}
		}
	}

	private void setOffset(float x) {
		mAbove.setTranslationX(x);
		// Keeps the strip's right edge on the content's left edge.
		mShadow.setTranslationX(x - mShadowWidth);
		// At x = 0 the content covers the menu completely, so the menu is hidden then.
		mBehind.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		// Alpha runs from 1 - mFadeDegree when closed to 1 when open. With a fade of 0.4 and x at
		// half the menu width, alpha is 1 - 0.4 × 0.5 = 0.8. A zero menu width gives the closed
		// value.
		mBehind.setAlpha(1 - mFadeDegree * (1 - (menuWidth() > 0 ? x / menuWidth() : 0)));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Set before super.onMeasure so that the frame measures the menu at the open width.
		mBehind.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - mBehindOffset);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 尺寸确定或变化后，内容回到与当前状态相符的位置
		if (!mDragging && (mAnimator == null || !mAnimator.isRunning())) {
			// Skipped while a drag or an animation owns the offset, so a layout pass does not make
			// the content jump.
			setOffset(mShowing ? menuWidth() : 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A DOWN can pass through track twice: here, and again in onTouchEvent when no child takes
		// it. DOWN only resets state, so the repeat changes nothing.
		track(ev);
		// Taking a DOWN on the visible content while open keeps that tap from reaching the
		// content's views. Other gestures are taken only once they become a drag.
		return mDragging || (mShowing && mTracking && ev.getActionMasked() == MotionEvent.ACTION_DOWN);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		// Returning false on a DOWN that is not tracked gives up the rest of the gesture.
		return mTracking;
	}

	private void track(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = x;
			mDownY = ev.getY();
			mDragging = false;
			// 关闭时只有从左边缘开始的手势能拉出菜单；打开时按在露出的内容上的手势归菜单
			mTracking = mSlidingEnabled && (mShowing ? x >= mAbove.getTranslationX() : x <= mMargin);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragging) {
				// Moves by the finger's travel since the last event, kept between closed and fully
				// open. With the content at 860 of 880 px, a 40 px move stops at 880.
				setOffset(Math.max(0, Math.min(menuWidth(), mAbove.getTranslationX() + x - mLastX)));
			} else if (mTracking && Math.abs(x - mDownX) > mTouchSlop && Math.abs(x - mDownX) > Math.abs(ev.getY() - mDownY)) {
				// A drag starts only after the finger passes the slop and moves more sideways than
				// up or down, so vertical scrolls inside the content are left alone.
				mDragging = true;
				if (mAnimator != null) {
					// The drag takes over from any slide still running.
					mAnimator.cancel();
				}
			}
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// A released drag snaps to the nearer side: past half the menu width it opens,
				// otherwise it closes. CANCEL snaps the same way.
				slideTo(mAbove.getTranslationX() > menuWidth() / 2, true);
			} else if (mTracking && mShowing && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				// A tap on the visible content while open closes the menu; a cancelled gesture
				// does not close it.
				slideTo(false, true);
			}
			mTracking = false;
			break;
		}
	}
}
