/*
 * Shows a sliding-menu screen with two tabs: a web page loaded from Constant.CreateUnionUrl and a
 * list of apply records fetched from the server. onCreate runs init, which posts a GetApplyList
 * request through HttpUtils with this activity as the listener. The reply comes back in
 * receiveSearchResult, getJson parses it into mList, and initVisible picks the tab based on
 * whether any records came back. A search popup posts SearchApplyList, and its reply replaces the
 * same list through the same callback. MyApplyAdapter reads mList directly, and each row opens
 * detail or member-list screens carrying that record's union id, season, step and state.
 */
package com.welrario.sdnunions.createunion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.MemberListActivity;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.Applys;
import com.welrario.sdnunions.entity.UserInfoEntity;
import com.welrario.sdnunions.fragment.LeftCategoryFragment;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.slidingmenu.SlidingFragmentActivity;
import com.welrario.sdnunions.slidingmenu.SlidingMenu;
import com.welrario.sdnunions.utils.DateUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements DataResultListener so that replies to both of its HTTP requests arrive in
 * receiveSearchResult.
 */
public class CreateUnionReviewActivity extends SlidingFragmentActivity implements CustomHttpClient.DataResultListener {

	CreateUnionReviewActivity mActivity;
	Button btn_search;
	Button btn_showMenu;
	ListView listview_apply;
	MyApplyAdapter applyAdapter;
	/**
	 * Shared with MyApplyAdapter, which reads this field on every call. Each server reply replaces
	 * the field with a new list rather than filling the old one.
	 */
	ArrayList<Applys> mList = new ArrayList<Applys>();
	int twoCommitIndex = -1;

	private TextView btn_right;
	String userCreatedUnionID = "";
	private EditText edt_content;
	private ProgressDialog mProgress;
	private PopupWindow mPopupWindow_meth;
	/**
	 * Reused buffer for getLocationInWindow: x goes in index 0 and y in index 1.
	 */
	private int[] location = new int[2];
	/**
	 * Holds the last text submitted from the search popup; loadDataSearch sends it as
	 * strSearchValue.
	 */
	private String Str_content = "";
	TextView tv_title;
	WebView webView;
	TextView txt_liucheng;
	/**
	 * True while the web page tab is shown and false while the list tab is shown; the two
	 * tab-label listeners check it so a tap on the active tab does nothing.
	 */
	boolean islist = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_union_fragment);
		init();
	}

	/**
	 * Views must be found before the adapter and WebView settings are touched, since both use
	 * fields that findView assigns.
	 */
	private void init() {
		applyAdapter = new MyApplyAdapter(mActivity);
		mProgress = new ProgressDialog(mActivity);
		findView();
		listview_apply.setAdapter(applyAdapter);
		// Kept disabled until receiveSearchResult enables it after the first reply, so the search
		// popup cannot open before any list exists.
		btn_search.setEnabled(false);
		WebSettings wSet = webView.getSettings();
		// JavaScript and network images are enabled so the page at Constant.CreateUnionUrl renders
		// fully.
		wSet.setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.loadUrl(Constant.CreateUnionUrl);
		txt_liucheng.setText("建会流程");
		// The web page is shown first; the tab that stays visible is chosen later by initVisible
		// once the list reply arrives.
		webView.setVisibility(View.VISIBLE);
		initListener();
		loadData();
		initFragment();
		initSlidingMenu();
		btn_search.setBackgroundResource(R.drawable.btn_search);
	}

	/**
	 * The active tab's label is drawn black and the inactive one grey (153,153,153). Passing true
	 * shows the web page and sets islist to true.
	 */
	private void changeTab(boolean showWebPage) {
		if (showWebPage) {
			islist = true;

			listview_apply.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			txt_liucheng.setTextColor(Color.rgb(0, 0, 0));
			tv_title.setTextColor(Color.rgb(153, 153, 153));
		} else {
			islist = false;
			listview_apply.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			tv_title.setTextColor(Color.rgb(0, 0, 0));
			txt_liucheng.setTextColor(Color.rgb(153, 153, 153));
		}
	}

	/**
	 * An empty reply selects the web page tab; one or more records select the list tab.
	 */
	private void initVisible() {
		if (mList.size() > 0) {
			changeTab(false);
		} else {
			changeTab(true);
		}
	}

	private void initSlidingMenu() {
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.35f);
		setBehindContentView(R.layout.slide_behind_view);
	}

	/**
	 * Looks up the fragment by tag so that, when the fragment manager already holds one (for
	 * example after recreation), a second copy is not added. The transaction is committed even
	 * when it is empty.
	 */
	private void initFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment behindfragment = getSupportFragmentManager().findFragmentByTag("beghindfragment");
		if (behindfragment == null) {
			behindfragment = new LeftCategoryFragment();
			ft.add(R.id.fragment_behind_container, behindfragment, "beghindfragment");
		}
		ft.commit();
	}

	private void findView() {
		btn_search = (Button) findViewById(R.id.btn_add);
		btn_showMenu = (Button) findViewById(R.id.btn_ShowMenu);
		listview_apply = (ListView) findViewById(R.id.listview_apply);
		tv_title = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.webView);
		txt_liucheng = (TextView) findViewById(R.id.txt_liucheng);
	}

	private void initTempData() {
		mList.clear();
		for (int i = 0; i < 1; i++) {
			Applys applys = new Applys();
			applys.setCreateTime("2013-04-06");
			applys.setDATA_STATE("1");
			applys.setID(i);
			applys.setRowNum(i);
			applys.setSeasonNumber(1);
			applys.setSPOC_NAME("like you");
			applys.setState(10);
			applys.setStep(1);
			applys.setUnionID("55555555555");
			applys.setUnionName("宇宙工会");
			mList.add(applys);
		}
		applyAdapter = new MyApplyAdapter(mActivity);
		listview_apply.setAdapter(applyAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before reloading so that each time it is set causes exactly one
		// reload here.
		if (MyApp.instance.refreshCreateUnion) {
			MyApp.instance.refreshCreateUnion = false;
			loadData();
		}
	}

	/**
	 * Sends the stored user id and password with every filter left empty; the reply is delivered
	 * to receiveSearchResult.
	 */
	private void loadData() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		data.put("strAddedBy", "");
		data.put("strUnionID", "");
		data.put("strParentID", "");
		data.put("strSeasonNumber", "");
		data.put("strUnionName", "");
		data.put("strState", "");
		HttpUtils.postByHttpClient("GetApplyList", Constant.GetApplyList, mActivity, data);
	}

	/**
	 * UI work, the adapter's list among it, is posted through runOnUiThread, so this callback may
	 * arrive on a worker thread. Results from both GetApplyList and SearchApplyList replace the
	 * whole list, whatever the id.
	 */
	@Override
	public void receiveSearchResult(String id, final String result) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mList.clear();
				// getJson returns a new list. Because the adapter reads the mList field itself,
				// the reassignment becomes visible once notifyDataSetChanged runs.
				mList = getJson(result);
				// The dialog is only showing after a search, since loadDataSearch shows it; for a
				// plain load this check is a no-op.
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
				// Runs before notifyDataSetChanged, so the tab choice reflects the new record
				// count.
				initVisible();
				applyAdapter.notifyDataSetChanged();
				btn_search.setEnabled(true);
			}
		});
	}

	/**
	 * Expects a top-level object holding the apply-list array under that key. On a JSONException,
	 * or a reply that is not a JSON object, the result is an empty list.
	 */
	public ArrayList<Applys> getJson(String json) {
		ArrayList<Applys> newslist = new ArrayList<Applys>();
		JSONTokener tokener = new JSONTokener(json);
		JSONObject jsonobject;
		try {
			jsonobject = (JSONObject) tokener.nextValue();
			JSONArray jsonArray = jsonobject.getJSONArray("lstGH_BI_UNION_BUILD_TWOCOMMITTE_APPLY_LIST_DATA");
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic ArrayList<Applys> type, so Gson
			// builds Applys objects rather than maps.
			newslist = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Applys>>() {
			}.getType());
		} catch (JSONException | ClassCastException e) {
		}
		return newslist;

	}

	private void initListener() {
		btn_showMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mActivity.getSlidingMenu().isMenuShowing()) {
					mActivity.getSlidingMenu().showMenu(true);
				}
			}
		});

		btn_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setMethodPopView();
			}
		});

		txt_liucheng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only switches when the list tab is active; tapping the already shown web page
				// tab does nothing.
				if (!islist) {
					changeTab(true);
				} 
			}
		});
		tv_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only switches back when the web page tab is active.
				if (islist) {
					changeTab(false);
				} 
			}
		});
	}

	/**
	 * Has no list of its own: count, items and click handlers all go through the outer activity's
	 * mList.
	 */
	class MyApplyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		ViewHolder holder = null;
		private String App_url;
		private Context mContext;

		public MyApplyAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			if (mList == null) {
				mList = new ArrayList<Applys>();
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
			// A fresh row is inflated and its child views cached in a ViewHolder tag; a recycled
			// row reuses its cached holder.
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.item_list_apply_create, null);
				holder.apply_name = (TextView) view.findViewById(R.id.apply_name);
				holder.apply_time = (TextView) view.findViewById(R.id.apply_time);
				holder.apply_statue = (ImageView) view.findViewById(R.id.apply_statue);
				holder.bottom_add_aprove_member_tip = (LinearLayout) view.findViewById(R.id.bottom_add_aprove_member_tip);
				holder.apply_type = (TextView) view.findViewById(R.id.apply_type);
				holder.apply_prepare = (TextView) view.findViewById(R.id.apply_prepare);
				holder.apply_prepare2 = (TextView) view.findViewById(R.id.apply_prepare2);
				holder.apply_type2 = (TextView) view.findViewById(R.id.apply_type2);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			Applys bean = mList.get(posion);
			// The tip area is hidden on every row, including recycled ones.
			holder.bottom_add_aprove_member_tip.setVisibility(View.GONE);
			holder.apply_name.setText(bean.getUnionName());
			// The first seven characters form the year-month key, for example "2013-04-06" gives
			// "2013-04".
			if (bean.getCreateTime().length() > 7) {
				holder.currentTime = bean.getCreateTime().substring(0, 7);
			}

			// show the month header only when it differs from the previous item's month
			if (posion > 0) {
				if (mList.get(posion - 1).getCreateTime().length() > 7) {
					holder.lastTime = mList.get(posion - 1).getCreateTime().substring(0, 7);
				}

				// The header shows only when DateUtil2.compareDateString returns a positive value
				// for this row's month against the previous row's month.
				if (DateUtil2.compareDateString(holder.currentTime, holder.lastTime) > 0) {
					holder.apply_time.setVisibility(View.VISIBLE);
					// The key is formatted by swapping the dash and appending a suffix, so
					// "2013-04" becomes "2013年04月".
					holder.apply_time.setText(holder.currentTime.replace("-", "年") + "月");
				} else {
					holder.apply_time.setVisibility(View.GONE);
				}
			} else {
				// The first row always shows its month header because there is no previous row to
				// compare with.
				holder.apply_time.setVisibility(View.VISIBLE);
				holder.apply_time.setText(holder.currentTime.replace("-", "年") + "月");
			}

			// The colour comes from either the tens digit or a single-digit state: 10 or 1 gives
			// grey, 23 gives green (23/10 = 2), 3 gives red (3/10 = 0 but equals 3), and 41 gives
			// yellow.
			if ((bean.getState() / 10 == 1) || (bean.getState() == 1)) {
				holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_grey));
			} else if ((bean.getState() / 10 == 2) || (bean.getState() == 2)) {
				holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_green));
			} else if ((bean.getState() / 10 == 3) || (bean.getState() == 3)) {
				holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_red));
			} else if ((bean.getState() / 10 == 4) || (bean.getState() == 4)) {
				holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_yellow));
			}

			if (bean.getState() % 10 == 0) {

				// Step 1 rows show the single preparation-group form; other steps show two forms
				// and the election labels.
				if (bean.getStep() == 1) {
					holder.apply_prepare.setText("工会筹备组成员情况表");
					holder.apply_prepare2.setVisibility(View.GONE);
					holder.apply_type.setText("申请建会");
					holder.apply_type2.setText("建会请示");
				} else {
					holder.apply_prepare.setText("工会干部情况表");
					holder.apply_prepare2.setText("工会小组审批表");
					holder.apply_prepare2.setVisibility(View.VISIBLE);
					holder.apply_type.setText("两委选举");
					holder.apply_type2.setText("两委选举请示");
				}
			} else {
				if (bean.getStep() == 1) {
					holder.apply_prepare.setText("工会筹备组成员情况表");
					holder.apply_prepare2.setVisibility(View.GONE);
					holder.apply_type.setText("申请建会");
					holder.apply_type2.setText("建会请示");
				} else {
					holder.apply_prepare.setText("工会干部情况表");
					holder.apply_prepare2.setText("工会小组审批表");
					holder.apply_prepare2.setVisibility(View.VISIBLE);
					holder.apply_type.setText("两委选举");
					holder.apply_type2.setText("两委选举请示");
				}
			}

			// Handlers are set again on every bind, so a recycled row always acts on its current
			// position. The record is read from mList at click time.
			holder.apply_type2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Step 1 opens ApplyDetailActivity; any other step opens
					// TwoCommitDetailActivity, which also receives AddedBy.
					if (mList.get(posion).getStep() == 1) {
						Intent intent = new Intent(mActivity, ApplyDetailActivity.class);
						intent.putExtra("UnionID", mList.get(posion).getUnionID());
						intent.putExtra("SeasonNumber", mList.get(posion).getSeasonNumber());
						intent.putExtra("Step", mList.get(posion).getStep());
						intent.putExtra("State", mList.get(posion).getState());
						intent.putExtra("strID", mList.get(posion).getID());
						mActivity.startActivity(intent);
					} else {
						Intent intent = new Intent(mActivity, TwoCommitDetailActivity.class);
						intent.putExtra("UnionID", mList.get(posion).getUnionID());
						intent.putExtra("SeasonNumber", mList.get(posion).getSeasonNumber());
						intent.putExtra("Step", mList.get(posion).getStep());
						intent.putExtra("State", mList.get(posion).getState());
						intent.putExtra("strID", mList.get(posion).getID());
						intent.putExtra("AddedBy", mList.get(posion).getAddedBy());
						mActivity.startActivity(intent);
					}
				}
			});

			holder.apply_prepare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The two branches differ only in MemberType: 1 for step 1 and 2 for other
					// steps.
					if (mList.get(posion).getStep() == 1) {
						Intent intent = new Intent(mContext, MemberListActivity.class);
						intent.putExtra("UnionID", mList.get(posion).getUnionID());
						intent.putExtra("intStep", mList.get(posion).getStep());
						intent.putExtra("SeasonNumber", mList.get(posion).getSeasonNumber());
						intent.putExtra("MemberType", 1);
						intent.putExtra("State", mList.get(posion).getState());
						mActivity.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, MemberListActivity.class);
						intent.putExtra("UnionID", mList.get(posion).getUnionID());
						intent.putExtra("intStep", mList.get(posion).getStep());
						intent.putExtra("SeasonNumber", mList.get(posion).getSeasonNumber());
						intent.putExtra("State", mList.get(posion).getState());
						intent.putExtra("MemberType", 2);
						mActivity.startActivity(intent);
					}
				}
			});

			// Always sends MemberType 3. This view is visible only on rows whose step is not 1.
			holder.apply_prepare2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MemberListActivity.class);
					intent.putExtra("UnionID", mList.get(posion).getUnionID());
					intent.putExtra("intStep", mList.get(posion).getStep());
					intent.putExtra("SeasonNumber", mList.get(posion).getSeasonNumber());
					intent.putExtra("MemberType", 3);
					mActivity.startActivity(intent);
				}
			});

			return view;
		}
	}

	class ViewHolder {
		TextView apply_name;
		TextView apply_time;
		ImageView apply_statue;
		TextView apply_prepare;
		TextView apply_prepare2;
		LinearLayout bottom_add_aprove_member_tip;
		TextView apply_type, apply_type2;
		String currentTime;
		String lastTime;
	}

	/**
	 * The popup is built once, on the first call, and reused afterwards; later calls only
	 * reposition and show it.
	 */
	public void setMethodPopView() {
		if (mPopupWindow_meth == null) {

			View view_content = mActivity.getWindow().findViewById(android.R.id.content);
			int height = view_content.getHeight();
			View contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_search_apply, null);
			// Sized to the screen width and to the current height of the activity's content view.
			mPopupWindow_meth = new PopupWindow(contentView, getWidth(), height);
			mPopupWindow_meth.setTouchable(true);
			mPopupWindow_meth.setOutsideTouchable(false);
			mPopupWindow_meth.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow_meth.setFocusable(true);
			TextView back_color = (TextView) contentView.findViewById(R.id.back_color);
			// An alpha of 100 out of 255 makes the overlay behind the search box partly
			// transparent.
			back_color.getBackground().setAlpha(100);

			btn_right = (TextView) contentView.findViewById(R.id.btn_search);
			edt_content = (EditText) contentView.findViewById(R.id.search_content);
			edt_content.addTextChangedListener(watcher);
			btn_right.setOnClickListener(click);
			mPopupWindow_meth.update();

			// Tapping anywhere on the popup's root view closes it.
			contentView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mPopupWindow_meth.isShowing()) {
						mPopupWindow_meth.dismiss();
					}
				}
			});
		}
		btn_showMenu.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标

		mPopupWindow_meth.setAnimationStyle(R.style.TypeSelAnimationFade);
		// Placed at the menu button's window coordinates, so the popup starts at that button's
		// top-left corner.
		mPopupWindow_meth.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0], location[1]);
		mPopupWindow_meth.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * Keeps the popup button's label in step with its action: the search label while the box has
	 * text, and the cancel label when it is empty.
	 */
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() > 0) {
				btn_right.setText("搜索");
			} else {
				btn_right.setText("取消");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Resets to the cancel label before every edit; onTextChanged then sets the final
			// label from the new length.
			btn_right.setText("取消");
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	OnClickListener click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_search:
				Str_content = edt_content.getText().toString();
				// Non-empty text starts a search; empty text just closes the popup, matching the
				// cancel label.
				if (Str_content.length() > 0) {
					loadDataSearch();
				} else {
					mPopupWindow_meth.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sends the search text with blank credentials. The reply goes through receiveSearchResult and
	 * replaces the whole list.
	 */
	private void loadDataSearch() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread; receiveSearchResult dismisses the dialog when the reply
				// arrives.
				mProgress.show();
			}
		});

		Map<String, String> data = new HashMap<String, String>();
		data.put("strUserID", "");
		data.put("strPassword", "");
		data.put("strSearchValue", Str_content);
		HttpUtils.postByHttpClient("SearchApplyList", Constant.SearchApplyList, mActivity, data);
	}

	/**
	 * Returns the default display's width in pixels, which the search popup uses as its width.
	 */
	private int getWidth() {
		WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int w = display.getWidth(); // 屏幕的宽度
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		@SuppressWarnings("unused")
		float density = metrics.density; // 屏幕的特征密度
		return w;
	}

	private void showAlertDialog() {
		final AlertDialog dlg = new android.app.AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.select_create_dialog);
		Button btn_createUnion = (Button) window.findViewById(R.id.btn_createUnion);
		Button btn_secondMemberSelect = (Button) window.findViewById(R.id.btn_secondMemberSelect);
		UserInfoEntity userInfoEntity = MySharedPreferences.getUserInfo(this);

		if (userInfoEntity.getHasBuildUnionRight().equals("1")) {
			btn_createUnion.setEnabled(true);
			btn_createUnion.setBackgroundColor(Color.rgb(128, 128, 128));
			if (userInfoEntity.getHasBuildTwoCommitteRight().equals("1")) {
				btn_secondMemberSelect.setBackgroundColor(Color.rgb(128, 128, 128));
				btn_secondMemberSelect.setEnabled(true);
			} else {
				btn_secondMemberSelect.setBackgroundColor(Color.rgb(191, 191, 191));
				btn_secondMemberSelect.setEnabled(false);
			}
		} else {
			btn_createUnion.setBackgroundColor(Color.rgb(191, 191, 191));
			btn_createUnion.setEnabled(false);
			btn_secondMemberSelect.setBackgroundColor(Color.rgb(191, 191, 191));
			btn_secondMemberSelect.setEnabled(false);
		}
		btn_createUnion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, InputUnionInfoActivity.class);
				intent.putExtra("isEdit", false);
				mActivity.startActivityForResult(intent, 100);
				dlg.cancel();
			}
		});
		btn_secondMemberSelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, InputTwoCommitActivity.class);
				intent.putExtra("isEdit", false);
				mActivity.startActivityForResult(intent, 100);
				dlg.cancel();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the sliding menu when it is closed. The event is still passed to the
		// superclass in every case.
		if (keyCode == KeyEvent.KEYCODE_MENU && !getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().showMenu(true);
		}
		return super.onKeyDown(keyCode, event);
	}
}
