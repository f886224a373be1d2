/*
 * Shows the feedback list for one notice, whose id and sender come in the starting intent, and
 * lets the viewer open an entry or start a new feedback. Three server calls go through
 * HttpUtils.postByHttpClient, each tagged with an id, and every reply returns to
 * receiveSearchResult, which branches on that tag. GetUserUnionLevelID fetches the sender's level,
 * which together with the stored user type decides whether the create button shows.
 * GetMeetingNoticeFeedbackList refills mList on each resume and pull-down, and
 * ChangeNoticeFecdbackState marks a clicked entry as read. mList is shared by the adapter, the
 * item click listener and buildJson, and is replaced on each list reply.
 */
package com.welrario.sdnunions.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.NoticeFeedBack;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as the result listener for its own posts and as the pull-down refresh handler, so every
 * network reply and refresh comes back to this instance.
 */
public class NoiceExcuteListActivity extends Activity implements
		CustomHttpClient.DataResultListener, SwipeRefreshLayout.OnRefreshListener {

	NoiceExcuteListActivity mActivity;

	private ProgressDialog myProgress;
	// List
	ArrayList<NoticeFeedBack> mList = new ArrayList<NoticeFeedBack>();
	ListView listview_apply;
	Button btn_search, btn_back;
	MyApplyAdapter applyAdapter;
	int twoCommitIndex = -1;
	String userCreatedUnionID = "";

	/**
	 * Read from the intent extra, sent as strNoticeID when loading the list, and passed on as
	 * NoticeID when creating a feedback.
	 */
	int strNoticeID;
	SwipeRefreshLayout swipeRefreshLayout;

	// 定义item的 id;
	int ID = 0;
	/**
	 * The sender's user id from the intent, sent as strUserID01 to look up the sender's level.
	 */
	String AddedBy = "";
	/**
	 * Stays "" until the level reply arrives, so until then setButtonAddVisible hides the button
	 * and setReaded sends nothing.
	 */
	String mAddedByUserType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice_excute_list);
		mActivity = this;

		init();

	}

	/**
	 * getBundle must run first so strNoticeID and AddedBy are set before the level request and the
	 * first load use them.
	 */
	private void init() {
		getBundle();

		applyAdapter = new MyApplyAdapter(mActivity);
		findView();
		myProgress = new ProgressDialog(mActivity);
		myProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		listview_apply.setAdapter(applyAdapter);

		// The create button starts hidden; only the level reply, through setButtonAddVisible, can
		// show it.
		btn_search.setVisibility(View.GONE);

		initListener();

		getUserType();

		// 下拉刷新
		swipeRefreshLayout.setOnRefreshListener(this);

	}

	private void getBundle() {
		// A missing extra key gives 0 here and null for AddedBy; the intent must carry an extras
		// bundle.
		strNoticeID = getIntent().getExtras().getInt("strNoticeID");
		AddedBy = getIntent().getExtras().getString("AddedBy");
	}

	private void findView() {
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_back = (Button) findViewById(R.id.btn_back);
		listview_apply = (ListView) findViewById(R.id.listview_apply);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
	}

	// 获取发通知人的级别
	private void getUserType() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUserID01", AddedBy);
		data.put("strUserID", MySharedPreferences.getUserID(mActivity));
		data.put("strPassword", MySharedPreferences.getPassword(mActivity));
		// The reply arrives in receiveSearchResult under the id GetUserUnionLevelID.
		HttpUtils.postByHttpClient("GetUserUnionLevelID",
				Constant.GetUserUnionLevelID, mActivity, data);
	}

	// 设置创建按钮是否显示
	private void setButtonAddVisible() {

		// Sender REVIEWER shows the button to USER and STREET viewers, sender STREET shows it only
		// to USER viewers, and every other case hides it; for example, a STREET viewer of a STREET
		// sender gets GONE.
		if (mAddedByUserType.equals("REVIEWER")) {
			if (MySharedPreferences.getUserType(mActivity)
					.equals("USER")) {
			
				btn_search.setVisibility(View.VISIBLE);

			} else if (MySharedPreferences.getUserType(
					mActivity)
					.equals("STREET")) {
			
				btn_search.setVisibility(View.VISIBLE);
			} else {
				
				btn_search.setVisibility(View.GONE);
			}
		} else if (mAddedByUserType.equals("STREET")) {
			if (MySharedPreferences.getUserType(mActivity)
					.equals("USER")) {
			
				btn_search.setVisibility(View.VISIBLE);

			} else if (MySharedPreferences.getUserType(
					mActivity)
					.equals("STREET")) {
			
				btn_search.setVisibility(View.GONE);
			} else {
			
				btn_search.setVisibility(View.GONE);

			}
		} else {
			
			btn_search.setVisibility(View.GONE);
		}

	}
	
	// 设置未读，变已读
		private void setReaded() {
			// A USER viewer never marks an entry read; a STREET viewer marks only entries from a
			// USER sender, and a REVIEWER viewer marks entries from a STREET or USER sender.
			boolean canReaded = false;
			if (MySharedPreferences.getUserType(mActivity).equals("USER")) {
				canReaded = false;
			} else if (MySharedPreferences.getUserType(mActivity).equals("STREET")) {
				if (mAddedByUserType.equals("USER")) {
					canReaded = true;
				}
			} else if (MySharedPreferences.getUserType(mActivity).equals("REVIEWER")) {
				if (mAddedByUserType.equals("STREET")
						|| mAddedByUserType.equals("USER")) {
					canReaded = true;
				}
			}

			if (canReaded) {
				Map<String, String> data = new HashMap<String, String>();
				data.put("strUserID", MySharedPreferences.getUserID(this));
				data.put("strPassword", MySharedPreferences.getPassword(this));
				data.put("strDataIn", buildJson());
				// The reply is ignored in receiveSearchResult, so the new state appears only after
				// the next list load.
				HttpUtils.postByHttpClient("ChangeNoticeFecdbackState", 
						Constant.ChangeNoticeFecdbackState, mActivity, data);

			}
		}
		/**
		 * Reads mList at index ID, so the click listener must set ID first; it sends one row with
		 * State 2, the state getView draws as read, and returns "" if building the JSON fails.
		 */
		private String buildJson() {
			String strString = "";
			try {
				JSONObject objMain = new JSONObject();
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonArray_obj = new JSONObject();

				jsonArray_obj
						.put("SPOC_NAME", "")
						.put("RowNum", ID)
						.put("DATA_STATE", "")
						.put("ID", mList.get(ID).getID())
						.put("State", 2)
						.put("ChangedBy",
								MySharedPreferences
										.getUserID(mActivity)).put("isSuccess", 1);
				jsonArray.put(jsonArray_obj);
				objMain.put("lstGH_BI_NOTICES_FEEDBACK_STATE_UPDATE_DATA",
						jsonArray);

				strString = objMain.toString();

			} catch (JSONException e) {

			}
			return strString;

		}

	@Override
	public void onRefresh() {
		// Pull-down reloads the whole list from the server.
		loadData();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Also runs right after onCreate, so this is where the first load happens, and returning
		// from the create or details screen reloads the list.
		loadData();
	}

	private void loadData() {
		
		myProgress.show();
		// Clears the app-wide refreshFeedBackList flag each time a load starts.
		MyApp.instance.refreshFeedBackList = false;
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		data.put("strNoticeID", "" + strNoticeID);
		HttpUtils.postByHttpClient("GetMeetingNoticeFeedbackList", 
				Constant.GetMeetingNoticeFeedbackList, mActivity, data);

	}

	@Override
	public void receiveSearchResult(String id, String result) {

		if (id.equals("GetUserUnionLevelID")) {
			// The reply is parsed on the calling thread; only the visibility change is posted to
			// the UI thread.
			mAddedByUserType = getJsonUserType(result);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					setButtonAddVisible();
				}
			});

			return;

		}

		if (id.equals("GetMeetingNoticeFeedbackList")) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// 加载数据处理, on the UI thread
					mList.clear();
					// Assigns a new list object; the adapter reads the mList field on every call,
					// so it sees the replacement.
					mList = getJson(result);
					myProgress.cancel();
					applyAdapter.notifyDataSetChanged();
					// Re-enables the create button; a hidden button stays hidden.
					btn_search.setEnabled(true);
					swipeRefreshLayout.setRefreshing(false);
				}
			});

			return;
		}

		// The read-state reply needs no handling.
		if (id.equals("ChangeNoticeFecdbackState")) {

			return;
		}

		// On the error id, result carries the message shown in the toast, and the spinner and
		// refresh indicator are stopped.
		if (id.equals("error")) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					myProgress.cancel();
					btn_search.setEnabled(true);
					Toast.makeText(mActivity, result, Toast.LENGTH_SHORT)
							.show();
					swipeRefreshLayout.setRefreshing(false);
				}
			});

			return;
		}

	}

	/**
	 * Gson maps each element of Content.lstGH_BI_NOTICES_FEEDBACK_LIST_DATA to a NoticeFeedBack by
	 * field name.
	 */
	public ArrayList<NoticeFeedBack> getJson(String str) {
		ArrayList<NoticeFeedBack> newslist = new ArrayList<NoticeFeedBack>();
		JSONTokener jsontokener;
		try {
			jsontokener = new JSONTokener(str);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			// A Status of 0 or less, or JSON that is malformed or no object, yields an empty list, so the screen shows
			// no rows instead of failing.
			int status = obj.getInt("Status");
			if (status > 0) {
				JSONArray jsonarray = obj.getJSONObject("Content").getJSONArray(
						"lstGH_BI_NOTICES_FEEDBACK_LIST_DATA");
				Gson g = new Gson();
				Type lt = new TypeToken<ArrayList<NoticeFeedBack>>() {
				}.getType();
				newslist = g.fromJson(jsonarray.toString(), lt);
			}

		} catch (JSONException | ClassCastException e) {

		}

		return newslist;

	}

	/**
	 * Returns Content as a string, for example {"Status":1,"Content":"STREET"} gives "STREET".
	 */
	public String getJsonUserType(String str) {
		String string = "";
		JSONTokener jsontokener;
		try {
			jsontokener = new JSONTokener(str);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			int status = obj.getInt("Status");
			// Returns "" on a non-positive Status, a parse error or a reply that is no object.
			if (status > 0) {
				string = obj.getString("Content");

			}

		} catch (JSONException | ClassCastException e) {

		}

		return string;

	}

	// 初始化监听器
	private void initListener() {
		// 返回
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});

		
		//新建反馈
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the feedback editor for this notice; onResume reloads the list when it
				// returns.
				Intent intent = new Intent(mActivity,
						EditProgressActivity.class);
				intent.putExtra("NoticeID", strNoticeID);
				mActivity.startActivity(intent);

			}
		});

		// item 监听
		listview_apply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				// Stores the clicked position so buildJson, called from setReaded, marks the same
				// row.
				ID = arg2;
				
				setReaded();
				//跳转
				Intent intent=new Intent(mActivity,NoticeFeedBackDetailsActivity.class);
				// These three extras are read by the details screen as id, Contents and
				// CreateTime.
				intent.putExtra("id", mList.get(arg2).getID());
				intent.putExtra("Contents", mList.get(arg2).getContents());
				intent.putExtra("CreateTime", mList.get(arg2).getCreateTime());
				mActivity.startActivity(intent);
			}
		});

	}

	/**
	 * Draws rows straight from the outer mList field instead of holding its own copy.
	 */
	class MyApplyAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private String App_url;

		public MyApplyAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mList == null) {
				mList = new ArrayList<NoticeFeedBack>();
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
			// The row position doubles as its id.
			return arg0;
		}

		@Override
		public View getView(int position, View mView, ViewGroup arg2) {
			final ViewHolder holder;
			// A recycled row reuses its holder from the tag; only a new row is inflated and looked
			// up.
			if (mView == null) {
				holder = new ViewHolder();
				mView = mInflater.inflate(R.layout.notice_excute_list_item,
						null);
				holder.apply_name = (TextView) mView
						.findViewById(R.id.apply_name);
				holder.apply_time = (TextView) mView
						.findViewById(R.id.apply_time);
				holder.apply_statue = (ImageView) mView
						.findViewById(R.id.apply_statue);
				holder.apply_type = (TextView) mView
						.findViewById(R.id.apply_type);

				holder.linearlayout = (LinearLayout) mView
						.findViewById(R.id.linearlayout);

				mView.setTag(holder);

			} else {
				holder = (ViewHolder) mView.getTag();
			}

			if (mList.size() > 0) {

				final NoticeFeedBack bean = mList.get(position);

				holder.apply_name.setText(bean.getUnionName());
				holder.apply_time.setVisibility(View.GONE);

				// State 1 draws a grey dot with 未阅, state 2 a green dot with 已阅; any other state
				// leaves whatever a recycled row showed before.
				if (bean.getState() == 1) {
					holder.apply_statue.setImageDrawable(mContext
							.getResources().getDrawable(R.drawable.point_grey));
					holder.apply_type.setText("未阅");
				} else if (bean.getState() == 2) {
					holder.apply_statue.setImageDrawable(mContext
							.getResources().getDrawable(R.drawable.point_green));
					holder.apply_type.setText("已阅");
				}

			}

			return mView;
		}

		class ViewHolder {

			LinearLayout linearlayout;
			String lastTime;
			String currentTime;
			TextView apply_name;
			ImageView apply_statue;
			TextView apply_time;
			TextView apply_type;
		}
	}
}
