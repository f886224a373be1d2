/*
 * Shows one approval list that is shared by six application types, with a guide web page beside
 * it, inside a sliding-menu screen. The Intent's function extra picks the guide URL and the tab
 * label, and is sent as the type filter of the list request. loadData posts the request with this
 * activity as listener. receiveSearchResult parses the reply with getJson, swaps in a new adapter
 * and picks which tab to show. The add button and item taps start child activities with request
 * code 100, and a result of 20 triggers a reload.
 */
package com.welrario.sdnunions.povertyandbest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.HelpPoor;
import com.welrario.sdnunions.fragment.LeftCategoryFragment;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.slidingmenu.SlidingFragmentActivity;
import com.welrario.sdnunions.slidingmenu.SlidingMenu;
import com.welrario.sdnunions.utils.DateUtil2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

//帮扶困难申请各子模块的公用主页面
public class PovertyAndBestActivity3 extends SlidingFragmentActivity implements
		CustomHttpClient.DataResultListener {

	/**
	 * Replaced by a new instance on each server response, because mList then refers to a new list.
	 */
	private MyApplyAdapter applyAdapter;
	private Button btn_add, btn_showMenu;
	private ListView listview_apply;
	WebView myWebView;
	TextView tv_title;

	/**
	 * Acts as the guide tab header; tv_title is the list tab header, and tapping either switches
	 * tabs.
	 */
	TextView txt_liucheng;

	/** 判断是否为 添加界面 */
	private int btn_function = 1;

	/**
	 * Reassigned to the parsed list on each response, so code must not keep the old reference.
	 */
	private ArrayList<HelpPoor> mList = new ArrayList<HelpPoor>();

	int twoCommitIndex = -1;

	String userCreatedUnionID = "";

	/** 功能标识，1：帮扶困难申请列表，由Intent的function参数传入 */
	int function=1;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, and setContentView before init,
		// whose findView needs the inflated layout.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help_poor);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		applyAdapter = new MyApplyAdapter(PovertyAndBestActivity3.this, mList);
		// Must run before the function checks below, or they would always see the default value 1.
		getBundle();
		findView();
		listview_apply.setAdapter(applyAdapter);
		// Stays disabled until the first response arrives, when receiveSearchResult enables it.
		btn_add.setEnabled(false);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setLoadsImagesAutomatically(true);
		myWebView.getSettings().setBlockNetworkImage(false);
		// A function outside 1 to 6 loads no page and leaves both tab labels as set by the layout.
		if (function == 1) {// 贫困跟帮困指导网址
			txt_liucheng.setText("扶贫帮困");
			myWebView.loadUrl(Constant.PoorUrl);
			tv_title.setText("审批列表");
		} else if (function == 2) {// 劳模待遇申办，需要指导
			txt_liucheng.setText("劳模待遇申办");
			myWebView.loadUrl(Constant.BestUrl);
			tv_title.setText("审批列表");
		} else if (function == 3) {
			txt_liucheng.setText("届中选举");
			myWebView.loadUrl(Constant.MiddleVoteUrl);
			tv_title.setText("审批列表");
		} else if (function == 4) {
			txt_liucheng.setText("法人更名");
			myWebView.loadUrl(Constant.ChangeNameUrl);
			tv_title.setText("审批列表");
		} else if (function == 5) {
			txt_liucheng.setText("文件公示");
			myWebView.loadUrl(Constant.PoorUrl);// 没有指导网页，暂时借用一下；
			myWebView.setVisibility(View.GONE);
			txt_liucheng.setVisibility(View.GONE);
			tv_title.setText("审批列表");
		}else if(function==6){
			txt_liucheng.setText("会员评家");
			myWebView.loadUrl(Constant.MemberCommonUrl);
			tv_title.setText("审批列表");
		}



		// Reviewers only read and approve entries, so they get no add button; other user types
		// keep it.
		if (MySharedPreferences.getUserType(this).equals("REVIEWER")) {
			btn_add.setVisibility(View.GONE);
		}
		initListener();
		// The list stays empty and the add button disabled until the asynchronous reply reaches
		// receiveSearchResult.
		loadData();
		initFragment();
		initSlidingMenu();

	}

	/** 切换流程图和表格数据的tab */
	boolean isFlowShowing = false;

	/**
	 * true shows the guide web view and sets isFlowShowing to true; false shows the approval list. The
	 * active tab's text is black (0,0,0) and the inactive one grey (153,153,153).
	 */
	private void changeTab(boolean showFlow) {
		if (showFlow) {
			isFlowShowing = true;
			listview_apply.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			txt_liucheng.setTextColor(Color.rgb(0, 0, 0));
			tv_title.setTextColor(Color.rgb(153, 153, 153));
		} else {
			isFlowShowing = false;
			listview_apply.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			tv_title.setTextColor(Color.rgb(0, 0, 0));
			txt_liucheng.setTextColor(Color.rgb(153, 153, 153));
		}
	}

	/**
	 * With no items the guide web page is shown. Otherwise the list is shown, and so it is for
	 * function 5, which has no guide page.
	 */
	private void initVisible() {
		// For example, function 2 with zero items opens the guide page, while function 5 with zero
		// items still opens the empty list.
		if (mList.size() > 0 || function == 5) {
			changeTab(false);
		} else {
			changeTab(true);
		}
	}

	private void initSlidingMenu() {
		getSlidingMenu().setMode(SlidingMenu.LEFT);// 菜单从左边滑出
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.35f);
		this.setBehindContentView(R.layout.slide_behind_view);
	}

	/**
	 * Looks the fragment up by tag first, so a recreated activity that already holds it does not
	 * get a second copy in the container.
	 */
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

	private void getBundle() {
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			// Falls back to 1 when the extras lack the key; with no extras at all the field keeps
			// its initial value 1.
			function = bd.getInt("function", 1);
		}
	}

	private void findView() {
		myWebView = (WebView) findViewById(R.id.webView);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_showMenu = (Button) findViewById(R.id.btn_ShowMenu);
		listview_apply = (ListView) findViewById(R.id.listview_apply);
		tv_title = (TextView) findViewById(R.id.tv_title);
		txt_liucheng = (TextView) findViewById(R.id.txt_liucheng);
	}

	/**
	 * Puts the add button back to add mode with the plus icon after each load.
	 */
	private void initFunctions() {
		btn_function = 1;
		btn_add.setBackgroundResource(R.drawable.plus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 matches the launches from the add button and from list items. Only
		// result code 20 reloads; any other result leaves the list as it is.
		if (requestCode == 100 && resultCode == 20) {
			loadData();
		}
	}

	private void initTempData() {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/** 请求审批列表数据 */
	private void loadData() {
		// Every filter is empty except the apply type, so the request is narrowed only by
		// function.
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUnionName", "");
		data.put("strApplyType", function + "");// 1: 扶贫帮困 2:劳模待遇
		data.put("strAddedBy", "");
		data.put("strCreateTime", "");
		data.put("strState", "");
		// This activity is the listener, so the reply comes back through receiveSearchResult; the
		// id argument is not checked there.
		HttpUtils.postByHttpClient("GetPovertyAndBestInfoList",
				Constant.GetPovertyAndBestInfoList, this, data);
	}

	@Override
	public void receiveSearchResult(String id, final String result) {
		// The callback may arrive off the main thread, so all view updates, and the changes to
		// the adapter's list, are posted to the UI thread. The adapter is rebuilt because mList
		// now refers to a new list object.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mList.clear();
				mList = getJson(result);
				initFunctions();
				initVisible();// 根据List的长度设置表格和tab哪个显示与隐藏
				applyAdapter = new MyApplyAdapter(
						PovertyAndBestActivity3.this, mList);
				listview_apply.setAdapter(applyAdapter);
				btn_add.setEnabled(true);
			}
		});
	}

	/**
	 * Expects a top-level object whose Status is 1 and whose Content holds the array; Gson maps
	 * each element to HelpPoor by field name. Any other Status, a JSONException, or a top-level
	 * value that is not an object gives an empty list, so callers never see a parse error.
	 */
	public ArrayList<HelpPoor> getJson(String json) {

		ArrayList<HelpPoor> applyList = new ArrayList<HelpPoor>();

		try {

			JSONTokener jsontokener = new JSONTokener(json);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			if (obj.getInt("Status") == 1) {
				JSONObject content = obj.getJSONObject("Content");
				JSONArray jsonarray = content
						.getJSONArray("lstGH_BI_POVERTY_BEST_APPLY_DATA");

				Gson g = new Gson();
				Type lt = new TypeToken<ArrayList<HelpPoor>>() {
				}.getType();
				applyList = g.fromJson(jsonarray.toString(), lt);
			}
		} catch (JSONException | ClassCastException e) {

		}
		return applyList;
	}

	private void initListener() {
		btn_showMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the menu only when it is closed, so repeated taps do nothing.
				if (!getSlidingMenu().isMenuShowing()) {
					getSlidingMenu().showMenu(true);
				}
			}
		});
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PovertyAndBestActivity3.this,
						ApplyHelpPoorActivity.class);
				intent.putExtra("function", function);
				// Code 100 is what onActivityResult checks before reloading.
				startActivityForResult(intent, 100);// intentKey值
			}
		});

		txt_liucheng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored when the guide is already showing, so each tab click only switches to
				// the other view.
				if(!isFlowShowing){
					changeTab(true);
				}

			}
		});
		
		tv_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if(isFlowShowing){
					changeTab(false);
				}
				
			}
		});

	}

	class MyApplyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<HelpPoor> mList;
		private String App_url;
		private Context mContext;

		public MyApplyAdapter(Context context, List<HelpPoor> list) {
			mContext = context;
			mList = list;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Treats a null list as empty, so getCount returns 0 instead of throwing.
			if (mList == null) {
				mList = new ArrayList<HelpPoor>();
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// A recycled row reuses the holder stored in its tag, so every field below must be set
			// on each call or old values would remain.
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.item_list_apply_create, null);
				holder.apply_name = (TextView) view.findViewById(R.id.apply_name);
				holder.apply_time = (TextView) view.findViewById(R.id.apply_time);
				holder.apply_statue = (ImageView) view.findViewById(R.id.apply_statue);
				holder.bottom_add_aprove_member_tip = (LinearLayout) view
						.findViewById(R.id.bottom_add_aprove_member_tip);
				holder.apply_type = (TextView) view.findViewById(R.id.apply_type);
				holder.apply_prepare = (TextView) view.findViewById(R.id.apply_prepare);
				holder.apply_prepare2 = (TextView) view.findViewById(R.id.apply_prepare2);
				holder.apply_type2 = (TextView) view.findViewById(R.id.apply_type2);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final HelpPoor bean = mList.get(position);
			// Both prepare fields are always hidden in this list.
			holder.apply_prepare.setVisibility(View.GONE);
			holder.apply_prepare2.setVisibility(View.GONE);

			// State 10 shows the add-approver tip row; every other state hides it.
			if (bean.getState() == 10) {
				holder.bottom_add_aprove_member_tip.setVisibility(View.VISIBLE);
			} else {
				holder.bottom_add_aprove_member_tip.setVisibility(View.GONE);
			}
			holder.apply_name.setText(bean.getUnionName());
			// Keeps the first seven characters, so a "yyyy-MM-dd..." value becomes "yyyy-MM";
			// shorter strings are kept whole.
			if (bean.getCreateTime().length() > 7) {
				holder.currentTime = bean.getCreateTime().substring(0, 7);
			} else {
				holder.currentTime = bean.getCreateTime();
			}

			// 与上一条的年月不同时显示月份标题
			if (position > 0) {
				if (mList.get(position - 1).getCreateTime().length() > 7) {
					holder.lastTime = mList.get(position - 1).getCreateTime().substring(0, 7);
				} else {
					holder.lastTime = mList.get(position - 1).getCreateTime();
				}
				if (DateUtil2.compareDateString(holder.currentTime,
						holder.lastTime) > 0) {

					holder.apply_time.setVisibility(View.VISIBLE);
					holder.apply_time.setText(holder.currentTime.replace("-",
							"年") + "月");
				} else {
					holder.apply_time.setVisibility(View.GONE);
				}

			} else {

				holder.apply_time.setVisibility(View.VISIBLE);
				holder.apply_time.setText(holder.currentTime.replace("-", "年")
						+ "月");
			}

			// States 1, 2 and 4 map to unread (red), read (green) and revoked (yellow); any other
			// state shows no text and a yellow dot.
			if (bean.getState() == 1) {
				holder.apply_type.setText("未阅");
				holder.apply_statue.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.point_red));
			} else if (bean.getState() == 2) {
				holder.apply_type.setText("已阅");
				holder.apply_statue.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.point_green));
			} else if (bean.getState() == 4) {
				holder.apply_type.setText("撤销");
				holder.apply_statue.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.point_yellow));
			} else {
				holder.apply_type.setText("");
				holder.apply_statue.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.point_yellow));
			}

			// Only function 1 gets the poverty-relief label; functions 2 to 6 all show the
			// model-worker label.
			if (function == 1) {
				holder.apply_type2.setText("扶贫帮困回报文件");
			} else {
				holder.apply_type2.setText("劳模待遇申办");
			}

			// A new listener is set on every bind, so it holds the current position. Reviewers
			// open the read screen and plain users open the apply screen, both with strID; any
			// other user type does nothing.
			holder.apply_type2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MySharedPreferences.getUserType(
							PovertyAndBestActivity3.this).equals("REVIEWER")) {
						Intent intent = new Intent(
								PovertyAndBestActivity3.this,
								ReadHelpPoorActivity.class);
						intent.putExtra("function", function);
						// mList here is the adapter's own list, the one that position indexes.
						intent.putExtra("strID", mList.get(position).getID());
						startActivityForResult(intent, 100);// intentKey值
					} else if (MySharedPreferences.getUserType(
							PovertyAndBestActivity3.this).equals("USER")) {
						Intent intent = new Intent(
								PovertyAndBestActivity3.this,
								ApplyHelpPoorActivity.class);
						intent.putExtra("function", function);
						intent.putExtra("strID", mList.get(position).getID());
						startActivityForResult(intent, 100);// intentKey值
					}
				}
			});

			return view;
		}

		/**
		 * Besides the row views, it holds the month strings of this row and of the previous one,
		 * which are worked out again on each bind.
		 */
		class ViewHolder {
			TextView apply_name;
			TextView apply_time;

			ImageView apply_statue;
			LinearLayout bottom_add_aprove_member_tip;
			TextView apply_type;
			TextView apply_prepare;
			TextView apply_prepare2;
			TextView apply_type2;
			String currentTime;
			String lastTime;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the sliding menu if it is closed, and the event still goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (!getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().showMenu(true);
			}

		}
		return super.onKeyDown(keyCode, event);
	}
	

}
