/*
 * Shows a list of applications of one type, picked by the "function" extra, and a web view with
 * that type's flow page, with the two header labels switching between them. init reads the extra,
 * binds the views and picks the flow URL and labels. It then wires the listeners, posts the list
 * request through HttpUtils and sets up a left sliding menu that holds a fragment. The reply
 * arrives in receiveSearchResult, which parses it with getJson, swaps in a new adapter and enables
 * the add button. The apply and read screens are opened with request code 100, and a return with
 * result code 20 reloads the list.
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

/**
 * Passed as the listener in loadData; the server reply is handed back through receiveSearchResult.
 */
public class PovertyAndBestActivity4 extends SlidingFragmentActivity implements
		CustomHttpClient.DataResultListener {
	private Button btn_showMenu, btn_add;
	private MyApplyAdapter applyAdapter;
	private ListView listview_apply;

	private int btn_function = 1;
	/**
	 * Holds the parsed rows; each reply replaces the whole list object, so the adapter is rebuilt
	 * rather than notified.
	 */
	private ArrayList<HelpPoor> mList = new ArrayList<HelpPoor>();

	int twoCommitIndex = -1;
	String userCreatedUnionID = "";

	/**
	 * Request type read from the intent, 1 by default. It is sent as strApplyType, forwarded to
	 * the apply and read screens, and picks the flow URL and the row label. A value outside 1 to 6
	 * loads no page and leaves the labels as the layout sets them.
	 */
	int function = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help_poor);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		// The adapter is created over the still empty list so the list view has an adapter before
		// the first reply arrives.
		applyAdapter = new MyApplyAdapter(this, mList);
		getBundle();
		findView();
		listview_apply.setAdapter(applyAdapter);

		// Stays disabled until the first reply reaches receiveSearchResult, so no application can
		// be started before the list is known.
		btn_add.setEnabled(false);

		// 支持javascript
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setLoadsImagesAutomatically(true);
		myWebView.getSettings().setBlockNetworkImage(false);

		if (function == 1) {
			txt_liucheng.setText("扶贫帮困");
			myWebView.loadUrl(Constant.PoorUrl);
			tv_title.setText("审批列表");
		} else if (function == 2) {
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
			myWebView.loadUrl(Constant.PoorUrl);
			txt_liucheng.setVisibility(View.GONE);
			myWebView.setVisibility(View.GONE);
			tv_title.setText("审批列表");
		} else if (function == 6) {
			txt_liucheng.setText("会员评家");
			myWebView.loadUrl(Constant.MemberCommonUrl);
			tv_title.setText("审批列表");
		}

		// 隐藏申请按钮
		if (MySharedPreferences.getUserType(this).equals("REVIEWER")) {
			// Reviewers only read applications; their row taps lead to ReadHelpPoorActivity in the
			// adapter.
			btn_add.setVisibility(View.GONE);
		}

		initListener();
		loadData();

		initFragment();
		initSlidingMenu();
	}

	// 修改流程图部分显示
	private void changeTab(boolean showFlow) {
		// Exactly one of the list and the web view is visible after this call. The active label is
		// drawn black and the other grey (153,153,153), and isFlowShowing records the state so the
		// label listeners act only when the tab actually changes.
		if (showFlow) {
			// 显示大图
			isFlowShowing = true;
			listview_apply.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			txt_liucheng.setTextColor(Color.rgb(0, 0, 0));
			tv_title.setTextColor(Color.rgb(153, 153, 153));
		} else {
			// 主页
			isFlowShowing = false;
			listview_apply.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			tv_title.setTextColor(Color.rgb(0, 0, 0));
			txt_liucheng.setTextColor(Color.rgb(153, 153, 153));
		}
	}

	// 初始化界面显示
	private void initVisible() {
		// An empty list shows the flow web view instead of the list, except for function 5, which
		// hides its flow page.
		if (mList.size() > 0 || function == 5) {
			changeTab(false);
		} else {
			changeTab(true);
		}
	}

	private void initSlidingMenu() {
		// 设置左右滑动菜单
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		// 设置滑动阴影的宽度
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		// 设置滑动渐入渐出菜单的宽度
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		getSlidingMenu().setFadeDegree(0.35f);
		setBehindContentView(R.layout.slide_behind_view);
	}

	private void initFragment() {
		// 设置菜单
		FragmentTransaction ft1 = getSupportFragmentManager()
				.beginTransaction();
		// Looks the fragment up by tag first, so a recreated activity whose fragment was restored
		// does not get a second menu fragment in the same container.
		Fragment behindfragment = getSupportFragmentManager()
				.findFragmentByTag("beghindfragment");
		if (behindfragment == null) {
			behindfragment = new LeftCategoryFragment();
			ft1.add(R.id.fragment_behind_container, behindfragment,
					"beghindfragment");
		}
		ft1.commit();
	}

	WebView myWebView;

	private void getBundle() {
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			// With no extras, or no "function" key, the type stays at 1.
			function = bd.getInt("function", 1);
		}

	}

	TextView tv_title;
	TextView txt_liucheng;

	private void findView() {
		myWebView = (WebView) findViewById(R.id.webView);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_showMenu = (Button) findViewById(R.id.btn_ShowMenu);
		listview_apply = (ListView) findViewById(R.id.listview_apply);
		tv_title = (TextView) findViewById(R.id.tv_title);
		txt_liucheng = (TextView) findViewById(R.id.txt_liucheng);
	}

	/**
	 * Runs after every reply and puts the add button back to the plus icon.
	 */
	private void initFunctions() {
		btn_function = 1;
		btn_add.setBackgroundResource(R.drawable.plus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both child screens use request code 100. Only result code 20 triggers a reload, so any
		// other result, such as leaving with back, keeps the current list.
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

	private void loadData() {
		// Only strApplyType carries a value; the other filter fields are sent as empty strings.
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUnionName", "");
		data.put("strApplyType", "" + function);
		data.put("strAddedBy", "");
		data.put("strCreateTime", "");
		data.put("strState", "");
		HttpUtils.postByHttpClient("GetPovertyAndBestInfoList",
				Constant.GetPovertyAndBestInfoList, this, data);
	}

	@Override
	public void receiveSearchResult(String id, final String result) {
		// The result may arrive off the UI thread, so every view change, and every change to the
		// adapter's list, is posted here.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mList.clear();
				// getJson always returns a new list, never null, so the old adapter would still
				// point at the previous list; a new adapter is built below for that reason.
				mList = getJson(result);
				initFunctions();
				// Runs after mList is replaced so it sees the new size. An empty reply, e.g.
				// Status 0, switches to the flow page unless function is 5.
				initVisible();
				applyAdapter = new MyApplyAdapter(PovertyAndBestActivity4.this,
						mList);
				listview_apply.setAdapter(applyAdapter);
				btn_add.setEnabled(true);
			}
		});
	}

	/**
	 * Expects an object with an integer "Status". Only Status 1 is read further, taking
	 * Content.lstGH_BI_POVERTY_BEST_APPLY_DATA and mapping each array element to a HelpPoor with
	 * Gson. Any other status, a missing key or a non-object reply gives an empty list.
	 */
	public ArrayList<HelpPoor> getJson(String jsonText) {
		ArrayList<HelpPoor> applyList = new ArrayList<HelpPoor>();
		try {
			JSONTokener jsontokener = new JSONTokener(jsonText);
			// A reply whose top level is not an object is caught below and yields an empty list.
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			int code = obj.getInt("Status");

			if (code == 1) {
				JSONObject jsoncontent = obj.getJSONObject("Content");
				JSONArray jsonarray = jsoncontent
						.getJSONArray("lstGH_BI_POVERTY_BEST_APPLY_DATA");
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<HelpPoor>>() {
				}.getType();
				applyList = gson.fromJson(jsonarray.toString(), listType);
			}

		} catch (JSONException | ClassCastException e) {
		}
		return applyList;
	}

	private void initListener() {
		btn_showMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only opens a closed menu; tapping while it is open does nothing.
				if (!getSlidingMenu().isMenuShowing()) {
					getSlidingMenu().showMenu(true); // 向左滑动
				}
			}
		});

		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 新增帮困状态添加
				Intent intent = new Intent(PovertyAndBestActivity4.this,
						ApplyHelpPoorActivity.class);
				// Only the type is passed, with no strID, unlike the row taps in the adapter that
				// add the row's ID.
				intent.putExtra("function", function);
				startActivityForResult(intent, 100);
			}
		});

		txt_liucheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isFlowShowing) {
					changeTab(true);
				}
			}
		});

		tv_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFlowShowing) {
					changeTab(false);
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {// 按下MENU键
			if (!getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().showMenu(true); // 向左滑动
			}
		}
		// The MENU key opens the menu but is not consumed; the event still goes to the superclass.
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Written only by changeTab and read by the two label listeners.
	 */
	boolean isFlowShowing = false;

	/**
	 * Keeps its own reference to the list it was built with, which is why receiveSearchResult
	 * creates a new adapter for each new list.
	 */
	class MyApplyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context mContext;
		private List<HelpPoor> mList;
		private String App_url;

		class ViewHolder {
			TextView apply_name;
			TextView apply_time;
			ImageView apply_statue;
			LinearLayout bottom_add_aprove_member_tip;
			TextView apply_type;

			TextView apply_prepare;
			TextView apply_prepare2;
			TextView apply_type2;

			String lastTime;
			String currentTime;
		}

		public MyApplyAdapter(Context context, List<HelpPoor> list) {
			this.mContext = context;
			this.mList = list;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A null list becomes an empty one, so getCount returns 0 instead of throwing.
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

			ViewHolder holder = null;

			// A recycled row carries its ViewHolder in the tag, so the child views are looked up
			// only when a row is first inflated.
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.item_list_apply_create, null);
				holder.apply_name = (TextView) view
						.findViewById(R.id.apply_name);
				holder.apply_time = (TextView) view
						.findViewById(R.id.apply_time);
				holder.apply_statue = (ImageView) view
						.findViewById(R.id.apply_statue);
				holder.bottom_add_aprove_member_tip = (LinearLayout) view
						.findViewById(R.id.bottom_add_aprove_member_tip);
				holder.apply_type = (TextView) view
						.findViewById(R.id.apply_type);

				holder.apply_prepare = (TextView) view
						.findViewById(R.id.apply_prepare);
				holder.apply_prepare2 = (TextView) view
						.findViewById(R.id.apply_prepare2);
				holder.apply_type2 = (TextView) view
						.findViewById(R.id.apply_type2);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			HelpPoor bean = mList.get(position);
			// Both prepare views are hidden on every binding, so a recycled row never shows them.
			holder.apply_prepare.setVisibility(View.GONE);
			holder.apply_prepare2.setVisibility(View.GONE);
			// Visibility is set in both branches because a recycled row may still show the tip
			// from an earlier item.
			if (bean.getState() == 10) {
				holder.bottom_add_aprove_member_tip.setVisibility(View.VISIBLE);
			} else {
				holder.bottom_add_aprove_member_tip.setVisibility(View.GONE);
			}

			// 月份
			holder.apply_name.setText(bean.getUnionName());
			// currentTime and lastTime live on the recycled holder, so both are set on every
			// binding; a time of 7 chars or fewer is taken whole.
			if (bean.getCreateTime().length() > 7) {
				holder.currentTime = bean.getCreateTime().substring(0, 7);
			} else {
				holder.currentTime = bean.getCreateTime();
			}
			// A month header shows on the first row and on any row whose 7-char prefix
			// DateUtil2.compareDateString ranks above the previous row's (a positive result).
			// Every "-" becomes 年 and 月 is appended, so a prefix shaped "YYYY-MM" becomes
			// "YYYY年MM月".
			if (position > 0) {
				if (mList.get(position - 1).getCreateTime().length() > 7) {
					holder.lastTime = mList.get(position - 1).getCreateTime()
							.substring(0, 7);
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
			// 已审，未审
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

			// Only function 1 gets its own label; every other function value shows the function 2
			// text.
			if (function == 1) {
				holder.apply_type2.setText("扶贫帮困回报文件");
			} else {
				holder.apply_type2.setText("劳模待遇申办");
			}

			// A new listener is set on every binding so the captured position matches the row now
			// shown. Reviewers open the read screen and USER opens the apply screen, both with the
			// row's strID and request code 100, so the reload in onActivityResult applies. Any
			// other user type does nothing.
			holder.apply_type2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MySharedPreferences.getUserType(
							PovertyAndBestActivity4.this)
							.equals("REVIEWER")) {
						Intent intent = new Intent(PovertyAndBestActivity4.this,
								ReadHelpPoorActivity.class);
						intent.putExtra("function", function);
						intent.putExtra("strID", mList.get(position).getID());
						startActivityForResult(intent, 100);
					} else if (MySharedPreferences.getUserType(
							PovertyAndBestActivity4.this)
							.equals("USER")) {
						Intent intent = new Intent(PovertyAndBestActivity4.this,
								ApplyHelpPoorActivity.class);
						intent.putExtra("function", function);
						intent.putExtra("strID", mList.get(position).getID());
						startActivityForResult(intent, 100);
					}
				}
			});

			return view;

		}

	}

}
