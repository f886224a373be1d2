/*
 * An Android screen for union change-election applications, with a sliding left menu and a
 * two-page ViewPager. Page 0 shows the election-process web page, which loads only after a URL
 * check replies "200". Page 1 lists applications fetched from the server. Each request goes
 * through HttpUtils with a string id, and receiveSearchResult dispatches on that id to parse JSON
 * into mList, refresh the adapter and recompute the permission flags that showAlertDialog and the
 * list rows read. Row taps open detail or member-list screens, passing close permissions taken
 * from the same union's entry for the other step.
 */
package com.welrario.sdnunions.changevote;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.MemberListActivity;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.createunion.InputTwoCommitActivity;
import com.welrario.sdnunions.createunion.TwoCommitDetailActivity;
import com.welrario.sdnunions.entity.ChangeVote;
import com.welrario.sdnunions.entity.UserInfoEntity;
import com.welrario.sdnunions.fragment.LeftCategoryFragment;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.slidingmenu.SlidingFragmentActivity;
import com.welrario.sdnunions.slidingmenu.SlidingMenu;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChangeVoteActivity extends SlidingFragmentActivity implements
		CustomHttpClient.DataResultListener, SlidingMenu.OnOpenedListener,
		SlidingMenu.OnClosedListener, SwipeRefreshLayout.OnRefreshListener {
	ListView listview_apply = null;
	TextView back_color;
	private ProgressDialog myProgress;
	private Button btn_add, btn_showMenu;
	private MyApplyAdapter applyAdapter;
	private ArrayList<ChangeVote> mList = new ArrayList<ChangeVote>();
	TextView txt_liucheng, tv_title;
	ChangeVoteActivity mActivity;
	WebView myWebView;
	ViewPager mViewPager;
	List<View> viewList;
	/**
	 * Holds -1 at start.
	 */
	int twoCommitIndex = -1;
	/**
	 * Set from the chosen list row when the result-application button is tapped, just before it is
	 * sent as the "UnionID" extra.
	 */
	String userCreatedUnionID = "";
	boolean canChangeVote = false;// 是否可以申请换届选举
	boolean canChangeVoteResult = false;// 是否可以申请换届选举结果
	/**
	 * Starts true and is recomputed by getCanReChangeVote only when the current user added the
	 * tapped row; it becomes the "closeReTwoCommit" extra.
	 */
	boolean canCloseReChangeVoteResult = true;
	/**
	 * Starts false and is recomputed by getCanUndoChangeVote only when the current user did not
	 * add the tapped row; it becomes the "canCloseUndoChangeVote" extra.
	 */
	boolean canCloseUndoChangeVote = false;
	SwipeRefreshLayout swipeRefreshLayout1;
	SwipeRefreshLayout swipeRefreshLayout2;
	/**
	 * 0 for the process page and 1 for the application list; onRefresh reads it to decide what to
	 * reload.
	 */
	int tab = 0;
	/**
	 * The two inflated ViewPager pages; dispatchTouchEvent also uses them to stop ancestors from
	 * stealing drags.
	 */
	View layout1 = null, layout2;
	/**
	 * True only when the latest ACTION_DOWN landed within 10 pixels of the left edge.
	 */
	boolean isCanScroll = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_union_fragment);

		// init and every listener use mActivity, so it is assigned before init runs.
		mActivity = this;
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		viewList = new ArrayList<View>();
		findView();
		setAdapter();
		WebSettings wSet = myWebView.getSettings();
		wSet.setJavaScriptEnabled(true);
		myWebView.getSettings().setLoadsImagesAutomatically(true);
		myWebView.getSettings().setBlockNetworkImage(false);

		HttpUtils.checkURL("webView", Constant.ChangeVoteUrl, mActivity); // 检查网络连接是否正常
		myProgress = new ProgressDialog(mActivity); // 加载dialog

		myProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// The add button stays disabled until the first list reply or error reply re-enables it,
		// so the dialog never opens with flags that mList has not yet set.
		btn_add.setEnabled(false);
		initListener();
		initFragment(); // 设定左侧列表
		initSlidingMenu(); // 加载左侧标出的列表
		txt_liucheng.setText("换届流程");
		txt_liucheng.setTextColor(Color.rgb(0, 0, 0));
		tv_title.setTextColor(Color.rgb(153, 153, 153));

		// Reviewers never get the add button, so they cannot open the application dialog.
		if (MySharedPreferences.getUserType(this).equals("REVIEWER")) {
			btn_add.setVisibility(View.GONE);
		}

		mViewPager.setCurrentItem(0);
		loadData();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (ev.getX() > 10) {
				isCanScroll = false;
			} else {
				isCanScroll = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_MOVE:
			if (!isCanScroll) {
				((ViewGroup) layout1).requestDisallowInterceptTouchEvent(true);
				((ViewGroup) layout2).requestDisallowInterceptTouchEvent(true);
			}
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void setAdapter() {
		// The adapter reads the outer mList field on every call instead of keeping its own copy.
		applyAdapter = new MyApplyAdapter(mActivity);
		listview_apply.setAdapter(applyAdapter);
		mViewPager.setAdapter(new viewAdapter());
		// The listener keeps tab and the title colors in step with the page shown, whether the
		// page changes by swipe or by a title tap.
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	@Override
	public void onResume() {
		super.onResume();

		// Clearing the lock lets the next network error show its toast again.
		MyApp.instance.lock = false;
		if (MyApp.instance.refreshCreateUnion) {
			// The flag is reset before reloading, so each time it is set causes only one reload.
			MyApp.instance.refreshCreateUnion = false;
			loadData();
		}

	}

	@Override
	public void onClosed() {
		back_color.setVisibility(View.GONE);
	}

	@Override
	public void onOpened() {
		back_color.setVisibility(View.VISIBLE);
		// Drawable alpha runs from 0 to 255, so 100 gives a partly see-through dimming overlay
		// while the menu is open.
		back_color.getBackground().setAlpha(100);
	}

	@Override
	public void onRefresh() {
		MyApp.instance.lock = false;
		if (tab == 0) {// 首页
			changeTab(true);// 设置首页标题变色
			HttpUtils.checkURL("webView", Constant.ChangeVoteUrl, mActivity); // 检查网络连接是否正常
		} else if (tab == 1) {// 申请列表
			// The user details go out under id "1"; receiveSearchResult stores the first record
			// returned, if any.
			loadData();
			loadUserData();
		}
	}

	/**
	 * 加载用户详细信息
	 */
	private void loadUserData() {
		Map<String, String> data = new HashMap<String, String>();

		data.put("strUserID", MySharedPreferences.getUserID(mActivity));
		data.put("strPassword", MySharedPreferences.getPassword(mActivity));

		// The credentials are read from shared preferences on each call.
		HttpUtils.postByHttpClient("1", Constant.GetUserDetailInfo, mActivity,
				data);
	}

	/**
	 * Reads the Content object's lstGET_USER_DETAIL_INFO_DATA array and maps it with Gson into
	 * UserInfoEntity objects. The method starts with a new empty list and replaces it only when
	 * parsing succeeds.
	 */
	public ArrayList<UserInfoEntity> getJsonUserInfo(String jsonText) {
		ArrayList<UserInfoEntity> userInfoList = new ArrayList<UserInfoEntity>();
		JSONObject obj = null;
		try {
			JSONTokener jsontokener = new JSONTokener(jsonText);
			obj = (JSONObject) jsontokener.nextValue();

			// Status 0 means data; any other status, a JSONException or a reply that is not a JSON
			// object returns an empty list.
			int status = obj.getInt("Status");
			if (status == 0) {

				JSONObject jsonobject = (JSONObject) obj.get("Content");

				JSONArray jsonarray = jsonobject
						.getJSONArray("lstGET_USER_DETAIL_INFO_DATA");

				Gson g = new Gson();
				Type lt = new TypeToken<ArrayList<UserInfoEntity>>() {
				}.getType();
				userInfoList = g.fromJson(jsonarray.toString(), lt);
			}
		} catch (JSONException | ClassCastException e) {
		}
		return userInfoList;
	}

	/**
	 * Looks for the same union and season under the other step by swapping step 1 and step 2. Any
	 * other step value is searched unchanged. The method returns the state of the first match, or
	 * 1 when there is none. For example, a step-2 row for union "A", season 3 returns the state of
	 * A's step-1 row for season 3, such as 5 when that step is finished.
	 */
	private int getCanOtherState(String unionID, int seasonNum, int step) {

		if (step == 1) {
			step = 2;
		} else if (step == 2) {
			step = 1;
		}
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getUnionID().equals(unionID)
					&& mList.get(i).getSeasonNumber() == seasonNum
					&& mList.get(i).getStep() == step) {
				return mList.get(i).getState();
			}
		}
		return 1;
	}

	// 另一步骤的申请已通过时，不可关闭换届选举结果的修改申请
	private void getCanReChangeVote(String unionID, int seasonNum, int step,
			String addedBy) {
		// When someone other than the adder taps the row, the flag is left unchanged, and the
		// extra then carries the value from an earlier call or the initial true. For the adder, a
		// finished other step (state 5) blocks closing, and any other state, including the default
		// 1, allows it.
		String uid = MySharedPreferences.getUserID(mActivity);
		if (uid.equals(addedBy)) {
			if (getCanOtherState(unionID, seasonNum, step) == 5) {
				canCloseReChangeVoteResult = false;
			} else {
				canCloseReChangeVoteResult = true;
			}
		}

	}

	private void getCanUndoChangeVote(String unionID, int seasonNum, int step,
			String addedBy) {
		// This applies only to rows added by someone else. If the other step is in state 4 or 1,
		// or is missing (which also yields 1), closing is blocked. Any other state allows it.
		String uid = MySharedPreferences.getUserID(mActivity);
		if (!uid.equals(addedBy)) {
			int otherstate = getCanOtherState(unionID, seasonNum, step);
			if (otherstate == 4 || otherstate == 1) {
				canCloseUndoChangeVote = false;
			} else {
				canCloseUndoChangeVote = true;
			}
		}
	}

	/**
	 * Only USER and STREET accounts are evaluated, and other types keep the earlier flag values.
	 * Among the user's own rows, step 1 counts as an application and any other step counts as a
	 * result, with state 5 marking a finished one. A new application is allowed only when every
	 * application and result is finished, and zero rows qualify. A result is allowed when one more
	 * application than results exists and that application is finished. For example, two finished
	 * step-1 rows and one finished step-2 row give 2, 1, 2, 1, which matches the third branch.
	 */
	public void getCanChangeVote() {
		String uid = MySharedPreferences.getUserID(mActivity);
		String utype = MySharedPreferences.getUserType(mActivity);
		int changeNum = 0;
		int changeResultNum = 0;
		int changeFinishNum = 0;
		int changeResultFinishNum = 0;
		if (utype.equals("USER") || utype.equals("STREET")) {
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getAddedBy().equals(uid)) {
					if (mList.get(i).getStep() == 1) {// 第一步
						changeNum++;
						if (mList.get(i).getState() == 5) {
							changeFinishNum++;
						}

					} else {// 第二步
						changeResultNum++;
						if (mList.get(i).getState() == 5) {
							changeResultFinishNum++;
						}

					}
				}
			}
			// All three equalities together also mean every result is finished, because
			// changeResultFinishNum then equals changeResultNum.
			if (changeNum == changeResultNum
					&& changeFinishNum == changeResultFinishNum
					&& changeNum == changeFinishNum) {
				canChangeVote = true;
				canChangeVoteResult = false;
				return;
			} else if (changeNum == changeResultNum
					&& changeFinishNum - changeResultFinishNum == 1) {
				canChangeVote = false;
				canChangeVoteResult = false;
				return;
			} else if (changeNum - changeResultNum == 1
					&& changeFinishNum - changeResultFinishNum == 1) {
				canChangeVote = false;
				canChangeVoteResult = true;
				return;
			} else {
				canChangeVote = false;
				canChangeVoteResult = false;
				return;
			}
		}
	}

	/**
	 * Only tab and the title colors change here, with black for the active title and grey 153 for
	 * the other. Moving the pager is left to the callers.
	 */
	private void changeTab(boolean processPage) {

		if (processPage) {// 流程页
			tab = 0;
			txt_liucheng.setTextColor(Color.rgb(0, 0, 0));
			tv_title.setTextColor(Color.rgb(153, 153, 153));
		} else {// 申请列表
			tab = 1;
			tv_title.setTextColor(Color.rgb(0, 0, 0));
			txt_liucheng.setTextColor(Color.rgb(153, 153, 153));
		}

	}

	/**
	 * Runs after each list reply. A non-empty list jumps to page 1. An empty list only sets tab to
	 * 0 and recolors the titles, without moving the pager.
	 */
	private void initVisible() {
		if (mList.size() > 0) {
			changeTab(false);// 设置申请标题变色
			mViewPager.setCurrentItem(1);
		} else {
			changeTab(true);// 设置首页标题变色
		}
	}

	private void initSlidingMenu() {
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// The content behind fades to 35% as the menu slides.
		getSlidingMenu().setFadeDegree(0.35f);
		setBehindContentView(R.layout.slide_behind_view);
	}

	private void initFragment() {
		FragmentTransaction ft1 = getSupportFragmentManager()
				.beginTransaction();
		// Looks up the fragment by tag so a recreated activity keeps the restored one instead of
		// adding another.
		Fragment behindfragment = getSupportFragmentManager().findFragmentByTag(
				"beghindfragment");
		if (behindfragment == null) {
			behindfragment = new LeftCategoryFragment();
			ft1.add(R.id.fragment_behind_container, behindfragment,
					"beghindfragment");
		}
		ft1.commit();
	}

	/**
	 * 查找控件
	 */
	private void findView() {
		mViewPager = (ViewPager) findViewById(R.id.viewPager);

		LayoutInflater inflater = mActivity.getLayoutInflater();

		layout1 = inflater.inflate(R.layout.webview_container, null);
		viewList.add(layout1);

		layout2 = inflater.inflate(R.layout.apply_list_container, null);
		viewList.add(layout2);

		btn_add = (Button) findViewById(R.id.btn_add);
		btn_showMenu = (Button) findViewById(R.id.btn_ShowMenu);
		tv_title = (TextView) findViewById(R.id.tv_title);
		txt_liucheng = (TextView) findViewById(R.id.txt_liucheng);

		back_color = (TextView) findViewById(R.id.back_color);
		listview_apply = (ListView) viewList.get(1).findViewById(
				R.id.listview_apply);
		myWebView = (WebView) viewList.get(0).findViewById(R.id.webView);

		swipeRefreshLayout1 = (SwipeRefreshLayout) viewList.get(0)
				.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout2 = (SwipeRefreshLayout) viewList.get(1)
				.findViewById(R.id.swipeRefreshLayout);
	}

	/**
	 * 加载换届选举申请列表
	 * 
	 * 参数：strUnionName 社团名称；strAddedBy 上报人
	 */
	private void loadData() {
		// The progress dialog shown here is closed by the list reply or the error reply.
		myProgress.show();
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUserID", MySharedPreferences.getUserID(mActivity));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		// Only USER accounts pass their own ID as strAddedBy. Every other type sends an empty
		// string, as it does for the remaining filters.
		if (MySharedPreferences.getUserType(mActivity).equals("USER")) {
			data.put("strAddedBy", MySharedPreferences.getUserID(mActivity));
		} else {
			data.put("strAddedBy", "");
		}
		data.put("strUnionID", "");
		data.put("strSeasonNumber", "");
		data.put("strParentID", "");
		data.put("strUnionName", "");
		data.put("strState", "");

		HttpUtils.postByHttpClient("GetUnionReBuildWithResultList",
				Constant.GetUnionReBuildWithResultList, mActivity, data);
	}

	/**
	 * 加载用户详细信息
	 */
	private void loadUserInfoData() {
		Map<String, String> data = new HashMap<String, String>();

		data.put("strUserID", MySharedPreferences.getUserID(mActivity));
		data.put("strPassword", MySharedPreferences.getPassword(mActivity));

		HttpUtils.postByHttpClient("GetUserDetailInfo",
				Constant.GetUserDetailInfo, mActivity, data);
	}

	/**
	 * Parses the same way as getJsonUserInfo and serves the "GetUserDetailInfo" reply.
	 */
	public ArrayList<UserInfoEntity> getJson2(String jsonText) {
		ArrayList<UserInfoEntity> userInfoList = new ArrayList<UserInfoEntity>();
		JSONObject obj = null;
		try {
			JSONTokener jsontokener = new JSONTokener(jsonText);
			obj = (JSONObject) jsontokener.nextValue();

			int status = obj.getInt("Status");
			if (status == 0) {

				JSONObject jsonobject = (JSONObject) obj.get("Content");

				JSONArray jsonarray = jsonobject
						.getJSONArray("lstGET_USER_DETAIL_INFO_DATA");

				Gson g = new Gson();
				Type lt = new TypeToken<ArrayList<UserInfoEntity>>() {
				}.getType();
				userInfoList = g.fromJson(jsonarray.toString(), lt);
			}
		} catch (JSONException | ClassCastException e) {
		}
		return userInfoList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 100 with result code 20 reloads the list. Every other result is
		// ignored.
		if (requestCode == 100 && resultCode == 20) {
			loadData();
		}
	}

	@Override
	public void receiveSearchResult(String id, final String result) {

		if (id.equals("1")) {
			ArrayList<UserInfoEntity> userInfos = getJsonUserInfo(result);
			if (!userInfos.isEmpty()) {
				MySharedPreferences.saveUserInfo(mActivity, userInfos.get(0));
			}
		} else if (id.equals("GetUnionReBuildWithResultList")) {// 申请列表
			// The adapter reads the mList field itself, so assigning the parsed list is enough for
			// notifyDataSetChanged to show it. clear() empties the previous list object first. Both
			// happen on the UI thread, where the adapter's data may change.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mList.clear();
					mList = getJson(result);
					myProgress.cancel();
					applyAdapter.notifyDataSetChanged();
					btn_add.setEnabled(true);
					swipeRefreshLayout2.setRefreshing(false);
					// Both calls read the new mList, so they must follow the assignment above.
					getCanChangeVote();
					initVisible();
				}
			});

		} else if (id.equals("GetUserDetailInfo")) {// 用户详细信息

			ArrayList<UserInfoEntity> userInfos = getJson2(result);
			if (!userInfos.isEmpty()) {
				MySharedPreferences.saveUserInfo(mActivity, userInfos.get(0));
			}

			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

				}
			});

		} else if (id.equals("webView")) {// web页面
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout1.setRefreshing(false);
					// Here the result is a status string. "200" loads the page, "404" shows a
					// toast unless the lock is already set, and any other value only stops the
					// spinner.
					if (result.equals("200")) {
						myWebView.loadUrl(Constant.ChangeVoteUrl);
					} else if (result.equals("404")) {
						if (!MyApp.instance.lock) {
							MyApp.instance.lock = true;
							Toast.makeText(mActivity, "网络连接异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			});

		} else if (id.equals("error")) {
			// Here result holds message text. The add button, the list spinner and the progress
			// dialog are reset, and the toast appears only once until onResume or onRefresh clears
			// the lock.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					btn_add.setEnabled(true);
					swipeRefreshLayout2.setRefreshing(false);
					myProgress.cancel();
					if (!MyApp.instance.lock) {
						MyApp.instance.lock = true;
						Toast.makeText(mActivity, result, Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
		}
	}

	/**
	 * Maps the Content object's lstGH_BI_UNION_NEXT_ELECTION_APPLY_LIST_INFO_DATA array with Gson
	 * into ChangeVote rows, starting from a new empty list.
	 */
	public ArrayList<ChangeVote> getJson(String jsonText) {
		ArrayList<ChangeVote> changeVoteslist = new ArrayList<ChangeVote>();
		JSONObject obj = null;
		try {
			JSONTokener jsontokener = new JSONTokener(jsonText);
			obj = (JSONObject) jsontokener.nextValue();

			int status = obj.getInt("Status");
			// This list reply counts as data only on Status 1, while the user-detail parsers
			// expect Status 0. Any other status, a JSONException or a reply that is not a JSON
			// object yields an empty list.
			if (status == 1) {

				JSONObject jsonobject = obj.getJSONObject("Content");

				JSONArray jsonarray = jsonobject
						.getJSONArray("lstGH_BI_UNION_NEXT_ELECTION_APPLY_LIST_INFO_DATA");

				Gson g = new Gson();
				Type lt = new TypeToken<ArrayList<ChangeVote>>() {
				}.getType();
				changeVoteslist = g.fromJson(jsonarray.toString(), lt);
			}
		} catch (JSONException | ClassCastException e) {
		}
		return changeVoteslist;
	}

	private void initListener() {
		setOnOpenedListener(this);
		setOnClosedListener(this);
		swipeRefreshLayout1.setOnRefreshListener(this);
		swipeRefreshLayout2.setOnRefreshListener(this);

		btn_showMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mActivity.getSlidingMenu().isMenuShowing()) {
					mActivity.getSlidingMenu().showMenu(true);
				}
			}
		});

		txt_liucheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Changing the page triggers onPageSelected, which sets tab and the colors. The
				// two title taps therefore do not call changeTab themselves.
				mViewPager.setCurrentItem(0);
			}
		});

		tv_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mViewPager.setCurrentItem(1);
			}
		});

		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showAlertDialog();
			}
		});
	}

	private void showAlertDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// show() comes before setContentView because the dialog builds its own content when first
		// shown, which would replace a layout set earlier.
		dlg.show();
		Window window = dlg.getWindow();

		window.setContentView(R.layout.select_create_dialog);

		Button btn_createChange = (Button) window
				.findViewById(R.id.btn_createUnion);
		Button btn_result = (Button) window
				.findViewById(R.id.btn_secondMemberSelect);

		// The layout's buttons are reused and relabeled for the two election requests.
		btn_createChange.setText("换届选举申请");
		btn_result.setText("换届选举结果申请");

		// The flags come from getCanChangeVote on the last list reply. Enabled buttons are grey
		// 128 and disabled ones grey 191.
		if (canChangeVote) {
			btn_createChange.setBackgroundColor(Color.rgb(128, 128, 128));
			btn_createChange.setEnabled(true);
		} else {
			btn_createChange.setBackgroundColor(Color.rgb(191, 191, 191));
			btn_createChange.setEnabled(false);
		}
		if (canChangeVoteResult) {
			btn_result.setBackgroundColor(Color.rgb(128, 128, 128));
			btn_result.setEnabled(true);
		} else {
			btn_result.setBackgroundColor(Color.rgb(191, 191, 191));
			btn_result.setEnabled(false);
		}

		btn_createChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity,
						InputChangeVoteActivity.class);
				intent.putExtra("isEdit", false);
				mActivity.startActivity(intent);
				dlg.cancel();
			}
		});

		btn_result.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The button is enabled only when getCanChangeVote found one more of the user's
				// applications than results, so mList holds at least one row added by this user.
				// The season number sent comes from preferences, not from that row.
				userCreatedUnionID = mList.get(getListIndex()).getUnionID();// 获取当前用户申请的社团（或待处理）
				Intent intent = new Intent(mActivity,
						InputTwoCommitActivity.class);
				intent.putExtra("UnionID", userCreatedUnionID);
				intent.putExtra("SeasonNumber",
						MySharedPreferences.getSeasonNumber(mActivity));
				intent.putExtra("State", 1);
				intent.putExtra("Step", 2);
				intent.putExtra("isEdit", false);
				intent.putExtra("isChangeVote", true);
				mActivity.startActivity(intent);
				dlg.cancel();
			}
		});

	}

	/**
	 * Returns the index of the user's row with the highest season above 0. The first row wins a
	 * tie, and index 0 is returned when nothing matches. For example, user rows at index 2 (season
	 * 3) and index 5 (season 4) give 5.
	 */
	private int getListIndex() {
		String uid = MySharedPreferences.getUserID(mActivity);
		int seasonNum = 0;
		int index = 0;
		for (int i = 0; i < mList.size(); i++) {
			if (uid.equals(mList.get(i).getAddedBy())) {
				if (mList.get(i).getSeasonNumber() > seasonNum) {
					seasonNum = mList.get(i).getSeasonNumber();
					index = i;
				}
			}
		}
		return index;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the sliding menu when it is closed and is
		// still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (!mActivity.getSlidingMenu().isMenuShowing()) {
				mActivity.getSlidingMenu().showMenu(true);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every method reads the outer mList field, so replacing the list in receiveSearchResult and
	 * then calling notifyDataSetChanged is enough to show it.
	 */
	class MyApplyAdapter extends BaseAdapter {
		private Context mContext;
		private String App_url;
		private LayoutInflater mInflater;

		public MyApplyAdapter(Context context) {
			this.mContext = context;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mList == null) {
				mList = new ArrayList<ChangeVote>();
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
		public View getView(final int posion, View view, ViewGroup parent) {
			ViewHolder holder;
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

			if (mList != null) {
				if (mList.size() > 0) {

					final ChangeVote bean = mList.get(posion);

					holder.bottom_add_aprove_member_tip.setVisibility(View.GONE);
					holder.apply_name.setText(bean.getUnionName());

					// Only neighboring rows are compared. For example, if positions 3 and 4 both
					// belong to union "A", the name shows at 3 and is hidden at 4.
					if (posion > 0) {
						if (mList.get(posion).getUnionID()
								.equals(mList.get(posion - 1).getUnionID())) {
							holder.apply_name.setVisibility(View.GONE);
						} else {
							holder.apply_name.setVisibility(View.VISIBLE);
						}
					} else if (posion == 0) {
						holder.apply_name.setVisibility(View.VISIBLE);
					}
					holder.apply_time.setVisibility(View.GONE);

					if (bean.getState() == 1) {
						holder.apply_statue.setImageDrawable(mContext
								.getResources()
								.getDrawable(R.drawable.point_red));
					} else if (bean.getState() == 2) {
						holder.apply_statue
								.setImageDrawable(mContext.getResources()
										.getDrawable(R.drawable.point_grey));
					} else if (bean.getState() == 3) {
						holder.apply_statue.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.point_yellow));
					} else if (bean.getState() == 4) {
						holder.apply_statue.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.point_yellow));
					} else if (bean.getState() == 5) {
						holder.apply_statue
								.setImageDrawable(mContext.getResources()
										.getDrawable(R.drawable.point_green));
					} else if (bean.getState() == 6) {
						holder.apply_statue.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.point_yellow));
					}

					// Step-2 rows also show two links to member lists, and step-1 rows hide them.
					if (bean.getStep() == 1) {// 第一步
						holder.apply_prepare.setVisibility(View.GONE);
						holder.apply_prepare2.setVisibility(View.GONE);
						holder.apply_type.setText("换届选举申请汇报文件");
						holder.apply_type2.setText("换届选举申请");
					} else {// 第二步
						holder.apply_prepare.setVisibility(View.VISIBLE);
						holder.apply_prepare2.setVisibility(View.VISIBLE);
						holder.apply_prepare.setText("工会干部情况表");
						holder.apply_prepare2.setText("工会小组审批表");
						holder.apply_type.setText("换届选举结果申请汇报文件");
						holder.apply_type2.setText("换届选举结果申请");
					}

					// Listeners are re-attached on each bind and read mList at click time through
					// the captured position. Each branch recomputes its close flag just before
					// starting the detail screen.
					holder.apply_type2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (mList.get(posion).getStep() == 1) {// 第一步
								getCanUndoChangeVote(mList.get(posion)
										.getUnionID(), mList.get(posion)
										.getSeasonNumber(), mList.get(posion)
										.getStep(), mList.get(posion)
										.getAddedBy());
								Intent intent = new Intent(mActivity,
										ChangeVoteDetailActivity.class);
								intent.putExtra("UnionID", mList.get(posion)
										.getUnionID());
								intent.putExtra("SeasonNumber",
										mList.get(posion).getSeasonNumber());
								intent.putExtra("Step", mList.get(posion)
										.getStep());
								intent.putExtra("State", mList.get(posion)
										.getState());
								intent.putExtra("strID", mList.get(posion)
										.getID());
								intent.putExtra("AddedBy",
										mList.get(posion).getAddedBy());
								intent.putExtra("canCloseUndoChangeVote",
										canCloseUndoChangeVote);
								mActivity.startActivity(intent);
							} else {// 第二步
								getCanReChangeVote(mList.get(posion)
										.getUnionID(), mList.get(posion)
										.getSeasonNumber(), mList.get(posion)
										.getStep(), mList.get(posion)
										.getAddedBy());
								Intent intent = new Intent(mActivity,
										TwoCommitDetailActivity.class);
								intent.putExtra("UnionID", mList.get(posion)
										.getUnionID());
								intent.putExtra("SeasonNumber",
										mList.get(posion).getSeasonNumber());
								intent.putExtra("Step", mList.get(posion)
										.getStep());
								intent.putExtra("State", mList.get(posion)
										.getState());
								intent.putExtra("strID", mList.get(posion)
										.getID());
								intent.putExtra("AddedBy",
										mList.get(posion).getAddedBy());
								intent.putExtra("closeReTwoCommit",
										canCloseReChangeVoteResult);
								mActivity.startActivity(intent);
							}
						}
					});
					holder.apply_prepare.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(mContext,
									MemberListActivity.class);
							intent.putExtra("UnionID", mList.get(posion)
									.getUnionID());
							intent.putExtra("intStep", mList.get(posion)
									.getStep());
							intent.putExtra("SeasonNumber", mList.get(posion)
									.getSeasonNumber());
							// MemberType 4 goes with the officer-situation link here, and 5 goes
							// with the group-approval link below.
							intent.putExtra("MemberType", 4);
							intent.putExtra("AddedBy", mList.get(posion)
									.getAddedBy());
							mContext.startActivity(intent);
						};
					});
					holder.apply_prepare2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(mContext,
									MemberListActivity.class);
							intent.putExtra("UnionID", mList.get(posion)
									.getUnionID());
							intent.putExtra("intStep", mList.get(posion)
									.getStep());
							intent.putExtra("SeasonNumber", mList.get(posion)
									.getSeasonNumber());
							intent.putExtra("MemberType", 5);
							intent.putExtra("AddedBy", mList.get(posion)
									.getAddedBy());
							mContext.startActivity(intent);
						}
					});

				}
			}
			return view;
		}

		/**
		 * Holds the row's subviews so a recycled view skips findViewById.
		 */
		class ViewHolder {
			TextView apply_name;
			TextView apply_time;
			ImageView apply_statue;
			LinearLayout bottom_add_aprove_member_tip;
			TextView apply_type;
			TextView apply_prepare;
			TextView apply_prepare2, apply_type2;
			String lastTime, currentTime;
		}
	}

	@SuppressLint("NewApi")
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// tab is set before changeTab, which sets it again from the same choice: page 0 maps
			// to 0 and any other page to 1.
			tab = position;
			if (position == 0) {// 选中首页
				changeTab(true);// 设置首页标题变色
			} else {// 选中申请列表
				changeTab(false);// 设置申请标题变色
			}
		}
	}

	/**
	 * The two pages are fixed views from viewList. instantiateItem adds the ready-made view and
	 * returns it as the page key, so isViewFromObject only has to compare identity.
	 */
	class viewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}
	}
}
