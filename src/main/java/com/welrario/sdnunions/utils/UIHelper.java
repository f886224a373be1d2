/*
 * Static helpers that log through Log or standard output, show a short toast, and hide the soft
 * keyboard.
 */
package com.welrario.sdnunions.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * UIHelper工具类
 * 
 */
public class UIHelper {

	public static void TagLog(String strTag, String strLog)
	{
		Log.d(strTag, strLog);
	}
	
	/**
	 * 输出日志
	 * 
	 */
	public static void printLog(String msg) {
		System.out.println(msg);
	}

	/**
	 * 短时间显示Toast
	 * 
	 * @param mActivity
	 * @param mString
	 */
	public static void showToast(Activity mActivity, String mString) {
		Toast.makeText(mActivity, mString, Toast.LENGTH_SHORT).show();
	}


	public static void hideInput(Activity mActivity) {
       
        // peekDecorView gives null when the window has no decor yet. In that case nothing is
        // hidden.
        View view = mActivity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard no matter how it was opened.
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
	}
}
