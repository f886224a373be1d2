/*
 * Shows help text fetched from the server in a web view, with a left sliding menu. init creates
 * the progress dialog, binds the views and listeners, then starts a request with id "0".
 * receiveSearchResult later receives either that id with the JSON reply or "error" with a message.
 * On the UI thread it then renders the reply's Content as HTML or shows a toast, and it closes the
 * dialog in both cases. While the menu is open, a tinted overlay view is shown, driven by the
 * menu's open and close callbacks.
 */
package com.welrario.sdnunions;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.fragment.LeftCategoryFragment;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.slidingmenu.SlidingFragmentActivity;
import com.welrario.sdnunions.slidingmenu.SlidingMenu;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 帮助
 * 
 */

public class HelpLineActivity extends SlidingFragmentActivity implements
		CustomHttpClient.DataResultListener, SlidingMenu.OnOpenedListener, SlidingMenu.OnClosedListener {

	public static final String Tag = "HelpLineFragment";
	WebView mWebView;
	TextView back_color;
	private ImageView btnShowMenu;
	HelpLineActivity mActivity;
	private ProgressDialog mProgress;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_helpe);
		mActivity = this;
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		// The dialog is built before loadData, which shows it at once. findView must run before
		// setClickListen, which uses the button that findView looks up.
		mProgress = new ProgressDialog(mActivity);
		mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		findView();
		setClickListen();
		loadData();
		WebSettings wSet = mWebView.getSettings();
		initFragment();
		initSlidingMenu();
		wSet.setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.getSettings().setBlockNetworkImage(false);
	}

	@Override
	public void onClosed() {
		back_color.setVisibility(View.GONE);

	}

	@Override
	public void onOpened() {
		back_color.setVisibility(View.VISIBLE);
		// Drawable alpha runs from 0 to 255, so 100 leaves the overlay about 40 percent opaque
		// over the content.
		back_color.getBackground().setAlpha(100);
	}

	private void findView() {
		btnShowMenu = (ImageView) findViewById(R.id.btn_showMenu);
		back_color = (TextView) findViewById(R.id.back_color);
		mWebView = (WebView) findViewById(R.id.webView);
	}

	private void initSlidingMenu() {
		this.getSlidingMenu().setMode(SlidingMenu.LEFT);
		this.getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		this.getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		this.getSlidingMenu().setFadeDegree(0.35f);
		this.setBehindContentView(R.layout.slide_behind_view);
	}

	private void initFragment() {

		FragmentTransaction ft1 = getSupportFragmentManager()
				.beginTransaction();
		Fragment behindfragment = getSupportFragmentManager()
				.findFragmentByTag("beghindfragment");
		if (behindfragment == null) {
			behindfragment = new LeftCategoryFragment();
			ft1.add(R.id.fragment_behind_container, behindfragment,
					"beghindfragment");
		}
		ft1.commit();
	}

	private void setClickListen() {
		btnShowMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mActivity.getSlidingMenu().isMenuShowing()) {
					mActivity.getSlidingMenu().showMenu(true);
				}
			}
		});
		// Registering this activity for both callbacks is what lets onOpened and onClosed toggle
		// the overlay.
		this.setOnOpenedListener(this);
		this.setOnClosedListener(this);
	}

	private void loadData() {
		mProgress.show();
		Map<String, String> data = new HashMap<>();
		data.put("strUserID", "");
		data.put("strPassword", "");
		// The request id "0" is the value receiveSearchResult matches to recognise this reply.
		HttpUtils.postByHttpClient("0", Constant.GetHelpeInfoDetail, mActivity,
				data);
	}

	@Override
	public void receiveSearchResult(String id, String result) {
		if (id.equals("0")) {
			// The work is posted with runOnUiThread because it touches views and the dialog, which
			// belong to the UI thread.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					setData(getJson(result));
					mProgress.cancel();
				}
			});
		} else if (id.equals("error")) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mProgress.cancel();
					Toast.makeText(mActivity, result, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}

	}

	private void setData(String content) {
		// A null base URL gives the loaded content the default about:blank origin.
		mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	public String getJson(String json) {
		String content = "";
		try {
			JSONTokener jsontokener = new JSONTokener(json);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			int status = obj.getInt("Status");
			// Content is read only when Status is above zero. For a Status of 0 or below, or a
			// reply that fails to parse, the initial empty content is returned and the web view
			// loads nothing.
			if (status > 0) {
				content = (String) obj.get("Content");
			}
		} catch (JSONException e) {
		}
		return content;
	}

}
