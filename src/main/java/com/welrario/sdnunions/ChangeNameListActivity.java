/*
 * Presents the rename screen as two views in one layout: a web page loaded from the app's bundled
 * assets and a list. Tapping either header label switches between them. A left sliding menu holds
 * a LeftCategoryFragment, and the add button opens ChangeNameActivity. findView runs before every
 * other setup step because those steps use the view fields it fills. The webShown flag records
 * which of the two views is visible, and only changeTab, reached from the label taps, changes it.
 */
package com.welrario.sdnunions;

import android.content.Intent;
import android.graphics.Color;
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

public class ChangeNameListActivity extends SlidingFragmentActivity
		implements CustomHttpClient.DataResultListener {
	WebView myWebView;
	Button btn_add;
	Button btn_showMenu;
	ListView listview_apply;
	TextView tv_title,txt_liucheng;
	/**
	 * True while the web page is the visible view; changeTab keeps it in step with the visibility
	 * it sets.
	 */
	boolean webShown=true;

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
		// JavaScript is switched on before loadUrl so that scripts in the bundled page run on the
		// first load. Network images are left unblocked so the page may show remote pictures.
		WebSettings wSet = myWebView.getSettings();
		wSet.setJavaScriptEnabled(true);
		myWebView.getSettings().setLoadsImagesAutomatically(true);
		myWebView.getSettings().setBlockNetworkImage(false);
		myWebView.loadUrl(url);
		initListener();
		myWebView.setVisibility(View.VISIBLE);
		tv_title.setText("法人更名");
	}

	private void findView() {
		myWebView = (WebView) findViewById(R.id.webView);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_showMenu = (Button) findViewById(R.id.btn_ShowMenu);
		listview_apply = (ListView) findViewById(R.id.listview_apply);
		tv_title = (TextView) findViewById(R.id.tv_title);
		txt_liucheng=(TextView)findViewById(R.id.txt_liucheng);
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
		// When the activity is recreated, the fragment manager restores the tagged fragment, so
		// looking it up first stops a second menu fragment being added. In that case the commit
		// carries an empty transaction.
		if (behindfragment == null) {
			behindfragment = new LeftCategoryFragment();
			ft1.add(R.id.fragment_behind_container, behindfragment,
					"beghindfragment");
		}
		ft1.commit();
	}

	private void initVisible() {

	}

	private void initListener() {
		// 显示左边菜单
		btn_showMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!getSlidingMenu().isMenuShowing())
					getSlidingMenu().showMenu(true);
			}
		});
		
		btn_add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ChangeNameListActivity.this, ChangeNameActivity.class);
				startActivity(intent);
			}
		});
		
		txt_liucheng.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// webShown starts true, as the page shows first, so the first tap on either label shows the list.
				changeTab(!webShown);
			}
		});
		
		tv_title.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				changeTab(!webShown);
			}
		});
	}
	
	/**
	 * Shows one view and hides the other with GONE, so the visible one gets the full space. The
	 * active label turns green (0, 165, 0) and the other turns dark grey (55, 55, 55). For
	 * example, with isWebTab false the list appears and the title label is the green one.
	 */
	private void changeTab(boolean isWebTab) {
		if (isWebTab) {
			webShown=true;
			listview_apply.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			txt_liucheng.setTextColor(Color.rgb(0, 165, 0));
			tv_title.setTextColor(Color.rgb(55, 55, 55));
		} else {
			webShown=false;
			listview_apply.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			tv_title.setTextColor(Color.rgb(0, 165, 0));
			txt_liucheng.setTextColor(Color.rgb(55, 55, 55));
		}
	}

	public void receiveSearchResult(String id, String result) {

	}

}
