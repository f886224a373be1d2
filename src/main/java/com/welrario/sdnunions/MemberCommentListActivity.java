/*
 * Union comment list screen inside a left sliding menu whose content comes from
 * LeftCategoryFragment. init finds the views, adds the menu fragment, styles the menu, then loads
 * a local HTML asset into a WebView with JavaScript enabled. Tapping either header text calls
 * changeTab to switch between the WebView and the list. The islist flag records which one is
 * showing, so each tap flips it. The add button opens MemberCommentActivity, and the menu button
 * slides the menu open.
 */
package com.welrario.sdnunions;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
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

/**
 * 工会评论列表界面
 * 
 */
public class MemberCommentListActivity extends SlidingFragmentActivity implements CustomHttpClient.DataResultListener {
	/**
	 * True while the ListView is shown; it starts false, matching the WebView being visible after
	 * init.
	 */
	boolean islist = false;
	Button btn_add;
	Button btn_showMenu;
	ListView listview_apply;
	WebView myWebView;
	TextView tv_title;  
	TextView txt_liucheng;
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  requestWindowFeature(Window.FEATURE_NO_TITLE);	  
	  setContentView(R.layout.create_union_fragment);
	  init();	 
	 }
	
	private void init(){
		// Views must be found first because the WebView setup and the listeners below use them.
		findView();   
		initFragment();
		initSlidingMenu();

		String url="file:///android_asset/detail_0.html";

		WebSettings wSet = myWebView.getSettings();
		wSet.setJavaScriptEnabled(true);

		// Images load automatically and network images are not blocked, so the asset page can show
		// pictures.
		myWebView.getSettings().setLoadsImagesAutomatically(true);
		myWebView.getSettings().setBlockNetworkImage(false);
		
		myWebView.loadUrl(url);	
		
		initListener();
		// The WebView is made visible explicitly so the first state agrees with islist being
		// false.
		myWebView.setVisibility(View.VISIBLE);
		tv_title.setText("会员评家");

	}

	private void findView(){
		myWebView = (WebView) findViewById(R.id.webView);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_showMenu = (Button) findViewById(R.id.btn_ShowMenu);
		listview_apply = (ListView) findViewById(R.id.listview_apply);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		txt_liucheng = (TextView) findViewById(R.id.txt_liucheng);
	}


	private void initSlidingMenu(){
		// 返回边框样式设置
		getSlidingMenu().setMode(SlidingMenu.LEFT); // 左侧菜单
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width); // 边框阴影
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset); // 边框的值
		getSlidingMenu().setFadeDegree(0.35f); // 设置过度颜色
		setBehindContentView(R.layout.slide_behind_view);
	}

	private void initFragment(){
		// 配置SlidingMenu的layout
		FragmentTransaction ft1 = getSupportFragmentManager()
				.beginTransaction();
		// 后退的Fragment
		Fragment behindfragment = getSupportFragmentManager()
				.findFragmentByTag("beghindfragment");
		if (behindfragment == null) {
			behindfragment = new LeftCategoryFragment();
			ft1.add(R.id.fragment_behind_container, behindfragment,
					"beghindfragment");
		}
		ft1.commit();
	}
	
	private void changeTab(boolean showList) {
		// The header of the visible view is drawn green (0,165,0) and the other grey (55,55,55),
		// with the list under tv_title and the WebView under txt_liucheng.
		if (showList) {
			islist = true;
			listview_apply.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			tv_title.setTextColor(Color.rgb(0, 165, 0));
			txt_liucheng.setTextColor(Color.rgb(55, 55, 55)); 
		} else {
			islist = false;
			listview_apply.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			txt_liucheng.setTextColor(Color.rgb(0, 165, 0)); 
			tv_title.setTextColor(Color.rgb(55, 55, 55));
		}
	}


	private void initListener(){
		btn_showMenu.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Opens the menu with animation only when it is closed, so a second tap does not
				// reopen it.
				if (!getSlidingMenu().isMenuShowing()) {
					getSlidingMenu().showMenu(true);
				}
			}
		});	
		
		btn_add.setOnClickListener( new View.OnClickListener() {			
			@Override
			public void onClick(View view) {				
				Intent intent = new Intent(MemberCommentListActivity.this, MemberCommentActivity.class);
				startActivity(intent);				
			}
		});
		
		// Both header texts toggle the view rather than selecting a fixed one, so tapping the
		// header that is already active also switches.
		txt_liucheng.setOnClickListener( new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				changeTab(!islist);
			}
		});
		
		tv_title.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTab(!islist);
			}
		});

	}

	private void initVisible(){

	}

	@Override
	public void receiveSearchResult(String id, String result) {
	}	
}
