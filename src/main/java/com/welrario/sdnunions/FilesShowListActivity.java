/*
 * Sets up the file notice screen in the same way as the rename list. A web view shows a page
 * bundled in the app's assets, a left sliding menu holds a LeftCategoryFragment, and the add
 * button opens FilesShowActivity. There are no label taps here, so the list view keeps whatever
 * visibility the layout gives it and only the web page is made visible explicitly.
 */
package com.welrario.sdnunions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welrario.sdnunions.fragment.LeftCategoryFragment;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.slidingmenu.SlidingFragmentActivity;
import com.welrario.sdnunions.slidingmenu.SlidingMenu;

public class FilesShowListActivity extends SlidingFragmentActivity implements
		CustomHttpClient.DataResultListener {
	WebView myWebView;
	Button btn_add;
	Button btn_showMenu;
	ListView listview_apply;
	TextView tv_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_union_fragment);
		init();
	}

	private void init() {
		findView();
		initFragment();
		initSlidingMenu();
		String url = "file:///android_asset/detail_0.html";
		WebSettings wSet = myWebView.getSettings();
		// JavaScript is enabled before loadUrl so that scripts in the bundled page run when it
		// first loads.
		wSet.setJavaScriptEnabled(true);
		myWebView.getSettings().setLoadsImagesAutomatically(true);
		myWebView.getSettings().setBlockNetworkImage(false);
		myWebView.loadUrl(url);
		initListener();
		myWebView.setVisibility(View.VISIBLE);
		// ChangeNameListActivity uses the same layout, so each screen sets its own title text.
		tv_title.setText("文件公示");
	}

	private void findView() {
		myWebView = (WebView) findViewById(R.id.webView);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_showMenu = (Button) findViewById(R.id.btn_ShowMenu);
		listview_apply = (ListView) findViewById(R.id.listview_apply);
		tv_title = (TextView) findViewById(R.id.tv_title);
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
		// The fragment is added only when no fragment with this tag exists, which avoids a
		// duplicate menu fragment after the activity is recreated and its fragments are restored.
		if (behindfragment == null) {
			behindfragment = new LeftCategoryFragment();
			ft1.add(R.id.fragment_behind_container, behindfragment,
					"beghindfragment");
		}
		ft1.commit();
	}

	private void initListener() {
		// 显示左边菜单
		btn_showMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The isMenuShowing guard means a tap acts only while the menu is closed.
				if (!getSlidingMenu().isMenuShowing())
					getSlidingMenu().showMenu(true);
			}
		});
		btn_add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FilesShowListActivity.this,
						FilesShowActivity.class);
				startActivity(intent);
			}
		});
	}

	public void receiveSearchResult(String id, String result) {

	}
}
