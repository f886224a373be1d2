/*
 * Gives each activity one SlidingMenu and forwards the menu controls to it. Subclasses set their
 * content as usual and the menu view through setBehindContentView. The view tree is rearranged
 * once, in onPostCreate, so code that walks the views before then sees the plain layout. Show,
 * hide and listener calls all go to the same SlidingMenu, which exists from onCreate on.
 */
package com.welrario.sdnunions.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A FragmentActivity with a SlidingMenu. onCreate only creates the menu, so subclasses may still
 * call requestWindowFeature and setContentView after super.onCreate. onPostCreate moves the
 * content view into the menu's above part and puts the menu in its place.
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu mSlidingMenu;
	private boolean mActionBarSlide = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created after super.onCreate, so a subclass that calls super first can pass its menu
		// view to setBehindContentView right away.
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// 标题栏也随内容滑动时包住整个窗口内容，否则只包住 setContentView 放入的视图
		ViewGroup parent = (ViewGroup) (mActionBarSlide ? getWindow().getDecorView() : super.findViewById(android.R.id.content));
		// Child 0 is the view held at this level: the setContentView layout inside
		// android.R.id.content, or the decor view's top child when the title bar slides too.
		View above = parent.getChildAt(0);
		// Removed first because a view can have only one parent; setContent would otherwise throw
		// when adding it to the content frame.
		parent.removeView(above);
		mSlidingMenu.setContent(above);
		// The menu takes the place the content left and fills the parent, so the rest of the
		// window keeps its layout.
		parent.addView(mSlidingMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Fragment transactions into the behind view (R.id.fragment_behind_container) run in onStart,
	 * before onPostCreate attaches the menu to the window, so the menu is searched as well.
	 */
	@Override
	public <T extends View> T findViewById(int id) {
		// The activity's own tree is tried first. The menu is searched only when that finds
		// nothing and onCreate has already created it.
		T view = super.findViewById(id);
		if (view == null && mSlidingMenu != null) {
			view = mSlidingMenu.findViewById(id);
		}
		return view;
	}

	public void setBehindContentView(int layoutResID) {
		// Inflated with no parent, so the layout root's own layout params are dropped and the next
		// overload gives it MATCH_PARENT.
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setBehindContentView(View view) {
		setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		view.setLayoutParams(layoutParams);
		mSlidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	public void showContent() {
		mSlidingMenu.showContent();
	}

	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	/** 本应用只有左侧菜单，没有第二个（右侧）菜单可显示 */
	public void showSecondaryMenu() {
	}

	/** Takes effect only when called before onPostCreate. */
	public void setSlidingActionBarEnabled(boolean b) {
		mActionBarSlide = b;
	}

	public void setOnOpenedListener(SlidingMenu.OnOpenedListener listener) {
		mSlidingMenu.setOnOpenedListener(listener);
	}

	public void setOnClosedListener(SlidingMenu.OnClosedListener listener) {
		mSlidingMenu.setOnClosedListener(listener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 菜单打开时，返回键先收起菜单
		if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu.isMenuShowing()) {
			// Back is consumed here, so only the menu closes and the activity stays open.
			showContent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
