/*
 * Shows one of several approval workflows, chosen by the integer "function" extra (default 1).
 * Each workflow has a list of applications fetched from the server and a web page describing the
 * flow, with a left sliding menu behind them. onCreate calls init, which reads the extra, binds
 * the views, loads the matching page and starts loadData. The reply arrives in
 * receiveSearchResult, which parses it with getJson, binds a new adapter and picks the visible tab
 * through initVisible and changeTab. The add button and row buttons start other activities with
 * request code 100, and a result code of 20 from them triggers loadData again.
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

/**
 * Receives the list response through CustomHttpClient.DataResultListener, since loadData passes
 * this activity to HttpUtils as the listener.
 */
public class PovertyAndBestActivity5 extends SlidingFragmentActivity implements
		CustomHttpClient.DataResultListener {
	private MyApplyAdapter applyAdapter;
	WebView myWebView;
	private Button btn_add, btn_showMenu;
	private ListView listview_apply;
	private int btn_function = 1;
	/**
	 * Each response replaces this list rather than refilling it, and the adapter built right after
	 * holds that same list object.
	 */
	private ArrayList<HelpPoor> mList = new ArrayList<HelpPoor>();
	TextView tv_title, txt_liucheng;
	int twoCommitIndex = -1;
	String userCreatedUnionID = "";

	/**
	 * 此界面通用，用于扶贫帮困，劳模待遇，届中选举，法人更名...，具体功能由此参数来区分，默认为扶贫帮困。
	 */
	int function = 1;

	boolean isFlowShowing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉系统自带的标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help_poor);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		// 初始化Adapter
		applyAdapter = new MyApplyAdapter(this, mList);
		// getBundle has to run before the function switch below, because function keeps its
		// default of 1 until the extra is read.
		getBundle();
		// findView must come before any use of the view fields, which are null until it runs.
		findView();
		listview_apply.setAdapter(applyAdapter);
		// 设置在请求数据成功前按钮不可用。
		btn_add.setEnabled(false);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setLoadsImagesAutomatically(true);
		myWebView.getSettings().setBlockNetworkImage(false);
		// Values 1 to 6 each pick a label and a page, and any other value loads no page and keeps
		// the layout's texts. Function 5 also hides the flow tab and its page, so only the list
		// remains.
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
			myWebView.setVisibility(View.GONE);
			txt_liucheng.setVisibility(View.GONE);
			tv_title.setText("文件公示");// 更改标题名称
		} else if (function == 6) {
			txt_liucheng.setText("会员评家");
			myWebView.loadUrl(Constant.MemberCommonUrl);
			tv_title.setText("审批列表");
		}

		// Users of type REVIEWER cannot add applications and can only open existing ones from the
		// rows.
		if (MySharedPreferences.getUserType(this).equals("REVIEWER")) {
			btn_add.setVisibility(View.GONE);
		}

		// 设置监听
		initListener();

		// The request is sent now, but its result arrives later through receiveSearchResult, which
		// enables btn_add and chooses the visible tab.
		loadData();

		// 设置左侧的滑动菜单
		initFragment();
		// 初始化SlidingMenu
		initSlidingMenu();

	}

	/**
	 * 列表与流程切换
	 * 
	 * @param showFlow true 显示流程，false 显示列表
	 */
	private void changeTab(boolean showFlow) {
		if (showFlow) {
			// isFlowShowing is true while the web view (flow) is shown, not the list. The two tab click
			// handlers rely on this to avoid redundant switches.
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
	 * 当有数据时，流程变灰色，否则列表变灰色
	 */
	private void initVisible() {
		// With no entries the flow page is shown instead of an empty list, except for function 5,
		// which hides its flow page.
		if (mList.size() > 0 || function == 5) {
			changeTab(false);
		} else {
			changeTab(true);
		}
	}

	/**
	 * 初始化SlidingMenu，设置左边SlidingMenu的宽度，和右边内容区域的宽度
	 */
	private void initSlidingMenu() {
		// 0：菜单在左侧
		getSlidingMenu()
				.setMode(SlidingMenu.LEFT);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.35f);
		setBehindContentView(R.layout.slide_behind_view);
	}

	/**
	 * 初始化Fragment到SlidingMenu的左侧
	 */
	private void initFragment() {
		// 设置左边滑出的Fragment
		FragmentTransaction ft1 = getSupportFragmentManager()
				.beginTransaction();

		// Looking the fragment up by tag first keeps a second copy from being added when the
		// fragment manager already holds one, as after the activity is recreated.
		Fragment behindfragment = getSupportFragmentManager()
				.findFragmentByTag("beghindfragment");
		if (behindfragment == null) {
			behindfragment = new LeftCategoryFragment();
			ft1.add(R.id.fragment_behind_container, behindfragment,
					"beghindfragment");
		}

		// Commit runs even when nothing was added, as an empty transaction.
		ft1.commit();
	}

	/**
	 * 获取传递过来的bundle对象
	 */
	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras, or without the key, function stays at 1.
			function = bundle.getInt("function", 1);
		}
	}

	// 找到所有控件
	private void findView() {
		myWebView = (WebView) findViewById(R.id.webView);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_showMenu = (Button) findViewById(R.id.btn_ShowMenu);
		listview_apply = (ListView) findViewById(R.id.listview_apply);
		tv_title = (TextView) findViewById(R.id.tv_title);
		txt_liucheng = (TextView) findViewById(R.id.txt_liucheng);
	}

	/**
	 * 初始化添加按钮的功能及图标
	 */
	private void initFunctions() {
		btn_function = 1;
		btn_add.setBackgroundResource(R.drawable.plus);
	}

	// 申请界面返回后重新加载列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both activities started from here use request code 100, and only result code 20 reloads
		// the list; any other result leaves it as it is.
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

	/**
	 * 网络请求执行
	 */
	private void loadData() {
		// Only strApplyType carries a value and the other filters are sent empty, so for function
		// 3 the request asks for apply type "3" with no further filtering.
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUnionName", "");
		data.put("strApplyType", function + "");
		data.put("strAddedBy", "");
		data.put("strCreateTime", "");
		data.put("strState", "");
		// The first argument is an id passed back to receiveSearchResult, which does not read it.
		HttpUtils.postByHttpClient("GetPovertyAndBestInfoList",
				Constant.GetPovertyAndBestInfoList, this, data);

	}

	@Override
	public void receiveSearchResult(String id, final String result) {
		// The listener may be called off the UI thread, so all list and view work is posted with
		// runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clearing empties the list the current adapter still holds, so it is done here on
				// the UI thread. The field is then replaced, so a new adapter is built below.
				mList.clear();
				mList = getJson(result);
				// initFunctions resets the add button's icon each time a response arrives.
				initFunctions();
				initVisible();
				applyAdapter = new MyApplyAdapter(PovertyAndBestActivity5.this,
						mList);
				listview_apply.setAdapter(applyAdapter);
				// The add button therefore works only after at least one response has come back,
				// even an empty one.
				btn_add.setEnabled(true);
			}
		});
	}

	/**
	 * Returns an empty list when Status is not 1, when the text is not a JSON object or when a key
	 * is missing, since those exceptions are caught and the fresh empty list is returned.
	 */
	public ArrayList<HelpPoor> getJson(String json) {
		ArrayList<HelpPoor> applyList = new ArrayList<HelpPoor>();
		try {
			JSONTokener jsontokener = new JSONTokener(json);
			JSONObject obj = (JSONObject) jsontokener.nextValue();

			if (obj.getInt("Status") == 1) {
				JSONArray jsonarray = obj.getJSONObject("Content").getJSONArray(
						"lstGH_BI_POVERTY_BEST_APPLY_DATA");
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<HelpPoor>>() {
				}.getType();
				// Gson turns each element of the array into a HelpPoor, so an empty array gives an
				// empty list.
				applyList = gson.fromJson(jsonarray.toString(), listType);
			}
		} catch (JSONException | ClassCastException e) {

		}
		return applyList;
	}

	/**
	 * 初始化各种监听事件
	 */
	private void initListener() {
		// 左侧控制菜单按钮
		btn_showMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checking isMenuShowing keeps an already open menu from being shown again.
				if (!getSlidingMenu().isMenuShowing()) {
					getSlidingMenu().showMenu(true);
				}
			}
		});
		// 点击添加按钮
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PovertyAndBestActivity5.this,
						ApplyHelpPoorActivity.class);
				intent.putExtra("function", function);
				startActivityForResult(intent, 100);
			}
		});
		// 流程界面控制
		txt_liucheng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!isFlowShowing) {
					changeTab(true);
				}
			}
		});
		// 列表界面控制
		tv_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isFlowShowing) {
					changeTab(false);
				}
			}
		});

	}

	// 按菜单键时滑出菜单
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key only opens the menu, and the event still goes to the superclass, so other
		// keys such as back behave as usual.
		if (((keyCode == KeyEvent.KEYCODE_MENU))
				&& !getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().showMenu(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads the list it was given directly, so replacing the activity's mList field needs a new
	 * adapter, as receiveSearchResult builds.
	 */
	class MyApplyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		private String App_url;
		private List<HelpPoor> mList;

		public MyApplyAdapter(Context context, List<HelpPoor> list) {
			this.mContext = context;
			this.mList = list;
			// 获取系统服务
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A null list is swapped for an empty one, so getCount returns 0 instead of failing.
			if (mList == null) {
				mList = new ArrayList<HelpPoor>();
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Row ids are just positions, so they do not identify an application across reloads.
			return arg0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				// Rows are inflated once and then recycled, and the holder stored as the view tag
				// saves repeated findViewById calls.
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
				holder.apply_type2 = (TextView) view.findViewById(R.id.apply_type2);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// position is final so the click listener below can read the entry at click time.
			final HelpPoor bean = mList.get(position);
			// 隐藏暂时不用的控件。


			holder.apply_prepare.setVisibility(View.GONE);
			holder.apply_prepare2.setVisibility(View.GONE);
			{
				// State 10 shows the extra tip bar and every other state hides it, which also
				// clears the bar on a recycled row.
				if (bean.getState() == 10) {
					holder.bottom_add_aprove_member_tip
							.setVisibility(View.VISIBLE);
				} else {
					holder.bottom_add_aprove_member_tip.setVisibility(View.GONE);
				}
				holder.apply_name.setText(bean.getUnionName());
				// Only the first seven characters are kept, the year-month part of a value in
				// yyyy-MM-dd form, and a shorter value is used whole.
				if (bean.getCreateTime().length() > 7) {
					holder.currentTime = bean.getCreateTime().substring(0, 7);
				} else {
					holder.currentTime = bean.getCreateTime();
				}
				// The first row always shows a month header. Later rows compare their month with
				// the previous row's and show the header only when DateUtil2.compareDateString
				// returns a positive value. A month yyyy-MM is shown as yyyy年MM月 by replacing the
				// dash and appending 月.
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
						holder.apply_time.setText(holder.currentTime
								.replace("-", "年")
								+ "月");
					} else {
						holder.apply_time.setVisibility(View.GONE);

					}

				} else {
					holder.apply_time.setVisibility(View.VISIBLE);
					holder.apply_time.setText(holder.currentTime.replace("-",
							"年")
							+ "月");
				}
				// States 1, 2 and 4 each get a label and a red, green or yellow dot. Any other
				// state clears the label and uses the yellow dot.
				if (bean.getState() == 1) {
					holder.apply_type.setText("未阅");
					holder.apply_statue.setImageDrawable(mContext
							.getResources().getDrawable(R.drawable.point_red));

				} else if (bean.getState() == 2) {
					holder.apply_type.setText("已阅");
					holder.apply_statue.setImageDrawable(mContext
							.getResources().getDrawable(R.drawable.point_green));

				} else if (bean.getState() == 4) {
					holder.apply_type.setText("撤销");
					holder.apply_statue.setImageDrawable(mContext
							.getResources().getDrawable(R.drawable.point_yellow));

				} else {
					holder.apply_type.setText("");
					holder.apply_statue.setImageDrawable(mContext
							.getResources().getDrawable(R.drawable.point_yellow));
				}
				// Only function 1 has its own button text, and functions 2 to 6 all show the
				// second label.
				if (function == 1) {
					holder.apply_type2.setText("扶贫帮困回报文件");// 初始化的最后的点击按钮的名称
				} else {
					holder.apply_type2.setText("劳模待遇申办");// 初始化的最后的点击按钮的名称
				}
				holder.apply_type2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Reviewers open the read screen and users the apply screen, each with the
						// row's ID. Any other user type makes the button do nothing.
						if (MySharedPreferences.getUserType(
								PovertyAndBestActivity5.this).equals(
								"REVIEWER")) {
							Intent intent = new Intent(
									PovertyAndBestActivity5.this,
									ReadHelpPoorActivity.class);
							intent.putExtra("function", function);
							intent.putExtra("strID", mList.get(position).getID());
							startActivityForResult(intent, 100);
						} else if (MySharedPreferences.getUserType(
								PovertyAndBestActivity5.this).equals("USER")) {
							Intent intent = new Intent(
									PovertyAndBestActivity5.this,
									ApplyHelpPoorActivity.class);
							intent.putExtra("function", function);
							intent.putExtra("strID", mList.get(position).getID());
							startActivityForResult(intent, 100);
						}
					}
				});
			}

			return view;
		}

		class ViewHolder {
			TextView apply_name, apply_time, apply_type, apply_prepare,
					apply_prepare2, apply_type2;
			ImageView apply_statue;
			LinearLayout bottom_add_aprove_member_tip;
			/**
			 * These are kept per holder and reused by recycled rows, so each binding sets them
			 * again.
			 */
			String currentTime;
			String lastTime;
		}
	}
}
