/*
 * Declares what an activity hosting a sliding menu offers: three ways to set the view behind the
 * content, access to the menu, and calls that toggle or show content, menu or secondary menu.
 */
package com.welrario.sdnunions.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	public abstract void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	public abstract void setBehindContentView(int layoutResID);

	public abstract void setBehindContentView(View view);

	public abstract SlidingMenu getSlidingMenu();

	public abstract void toggle();

	public abstract void showContent();

	public abstract void showMenu();

	public abstract void showSecondaryMenu();

	public abstract void setSlidingActionBarEnabled(boolean b);

}
