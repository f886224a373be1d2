/*
 * Shows a popup over the activity that is 200 pixels wide and as tall as the activity's content
 * view, placed at the window position of the btn_ShowMenu button. The first showPopView call
 * builds the popup, records the button position and shows it. Later calls show the same popup
 * again at the recorded position. Tapping anywhere on the popup's content closes it, and
 * dismissPopView closes it from outside.
 */
package com.welrario.sdnunions.commons;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrario.sdnunions.R;

public class PopViewForBackground {

	Activity activity;
	/**
	 * The constructor looks this button up in the activity's current layout, so the activity's
	 * content view must be set before this class is constructed.
	 */
	Button btn_ShowMenu;
	private PopupWindow mPopupWindow_meth;

	/**
	 * getLocationInWindow fills this once, on the first show; later shows reuse it, so a button
	 * that moves after that is not followed.
	 */
	private int[] location = new int[2];

	public PopViewForBackground(Activity activity) {
		this.activity = activity;
		btn_ShowMenu = (Button) activity.findViewById(R.id.btn_ShowMenu);
	}

	public void showPopView() {
		if (mPopupWindow_meth == null) {
	        View view_content = activity.getWindow().findViewById(android.R.id.content);    
	        // Read at show time; a content view that has not been laid out yet reports 0, and the
	        // popup would then have no height.
	        int height = view_content.getHeight();
			
			 View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_background_window, null);
			// Width and height are raw pixels, so 200 is not scaled by screen density.
			mPopupWindow_meth = new PopupWindow(contentView, 200, height);
			
			mPopupWindow_meth.setTouchable(true);
			mPopupWindow_meth.setOutsideTouchable(false);
			mPopupWindow_meth.setBackgroundDrawable(new BitmapDrawable()); // 要为popwindow设置一个背景才有效
			mPopupWindow_meth.setFocusable(true);
			
			TextView backView = (TextView) contentView.findViewById(R.id.back_color);
			// Alpha 100 out of 255 makes the backing view's background mostly see-through.
			backView.getBackground().setAlpha(100);
			
			mPopupWindow_meth.update();
			btn_ShowMenu.getLocationInWindow(location);
			mPopupWindow_meth.setAnimationStyle(R.style.TypeSelAnimationFade); // 设置动画
			mPopupWindow_meth.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0],
					location[1]);
			
			// The listener covers the whole content view, so any tap inside the popup dismisses
			// it.
			contentView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mPopupWindow_meth.isShowing()) {
						mPopupWindow_meth.dismiss();
					}
				}
			});
		} else {
			// The popup, its listener and its size are all kept from the first call; only the show
			// is repeated.
			mPopupWindow_meth.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0],
					location[1]);
		}
	}

	/**
	 * Call only after showPopView has run once; until then the popup field is null.
	 */
	public void dismissPopView() {
		if (mPopupWindow_meth.isShowing()) {
			mPopupWindow_meth.dismiss();
		}
	}

	/**
	 * Returns the default display's width in raw pixels; the density read on the way does not
	 * change the result.
	 */
	private int getWidth() {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int w = display.getWidth();
		float scale = activity.getResources().getDisplayMetrics().density;
		return w;
	}
}
