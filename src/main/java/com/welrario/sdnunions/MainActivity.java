/*
 * Hosts the home screen: a two-page ViewPager whose first page is a grid of twelve office
 * functions and whose second is a five-row list of news channels, with two header labels that
 * switch pages and are tinted to show the current one. When stored login state exists, init sends
 * an access check under request id "2"; an accepted reply triggers a user-detail fetch ("1"), and
 * the first detail reply triggers two pending-count fetches whose numbers become badges on the
 * first two grid cells. All replies arrive through receiveSearchResult, routed by the request id
 * given to HttpUtils. While logged out, the grid page's label is hidden, the pager is held on the
 * list page and swipes are consumed. The current page index and the pending counts live in
 * MyApp.instance, shared with the rest of the app.
 */
package com.welrario.sdnunions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.changevote.ChangeVoteActivity;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.createunion.CreateUnionActivity;
import com.welrario.sdnunions.entity.ReturnInfo;
import com.welrario.sdnunions.entity.UserInfoEntity;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.messageboard.MessageBoardActivity;
import com.welrario.sdnunions.news.NewsListActivity;
import com.welrario.sdnunions.notice.NoticeListActivity2;
import com.welrario.sdnunions.povertyandbest.PovertyAndBestActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements DataResultListener so HttpUtils can hand each reply back to receiveSearchResult
 * together with the id given when the request was sent.
 */
public class MainActivity extends Activity implements CustomHttpClient.DataResultListener {
	/**
	 * Icon per grid cell, paired by index with OAtitles; both hold twelve entries and getCount
	 * reads this array's length, so adding a cell means adding to both arrays at the same
	 * position.
	 */
	private static final int[] OAicons = {R.drawable.main_icon_1,
			R.drawable.main_icon_2, R.drawable.main_icon_3,
			R.drawable.main_icon_4, R.drawable.main_icon_5,
			R.drawable.main_icon_6, R.drawable.main_icon_7,
			R.drawable.main_icon_8, R.drawable.sheet_download,
			R.drawable.main_icon_9, R.drawable.main_icon_10,
			R.drawable.main_icon_11 };

	/**
	 * Icons for the channel list rows; the row at position i also reads titles[i] and
	 * subtitles[i].
	 */
	private static final int[] Newsicons = {R.drawable.main_icon_4,
			R.drawable.main_icon_7, R.drawable.main_icon_6,
			R.drawable.main_icon_11, R.drawable.main_icon_5 };

	private static final String[] titles = { "新闻中心", "通知公告", "架构职能", "政策法规",
			"工会风采" };
	/**
	 * Holds six entries, one more than the list has rows, so the last, empty entry is not shown.
	 */
	private static final String[] subtitles = { "区内新闻         工会新闻        基层新闻",
			"新政通知       学习提醒       活动通知", "组织架构      工会职能",
			"国家总工会政策       江苏总工会政策             苏州总工会政策     区工会政策",
			"人物风采     基层活动    组织生活", "" };
	/**
	 * Labels the grid cells; the click handler in initListener picks the screen to open by
	 * comparing these exact strings, so a label changed here must also be changed there to keep
	 * its action.
	 */
	private static final String[] OAtitles = { "工会组建", "换届选举", "届中选举",
			"法人更名", "扶贫帮困", "劳模待遇申办", "各类通知", "文件公示", "表单下载", "会员评家", "援助热线",
			"留言查看" };

	public int functionID = 0;
	MainActivity mActivity;
	private MyGridAdapter gridAdapter;
	private MyListAdapter1 listAdapter1;
	LayoutInflater inflater;

	private GridView mygridview;
	private ViewPager viewPager;

	private View view1;
	private View view2;

	private ListView mychannel_listview;
	private TextView txt_channelCenter;
	private TextView txt_moveOA;

	Button btnLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which happens inside init; Android rejects window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivity = this;
		init();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean v = true;
		// Only ACTION_MOVE is filtered; downs, ups and every other action take the normal
		// dispatch, so taps on the list still work while logged out.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (!MySharedPreferences.isLogin(mActivity)
					&& viewPager.getCurrentItem() == 1) {
				// Consume moves on the channel page while logged out
				v = true;
			} else {
				v = super.dispatchTouchEvent(ev);
			}
			break;
		default:
			v = super.dispatchTouchEvent(ev);
			break;
		}
		return v;
	}

	/**
	 * findView must run first because it inflates view1 and view2 that go into views; initAdapter
	 * gives the pager its adapter before initPager selects a page, since setCurrentItem has no
	 * effect on a ViewPager without an adapter.
	 */
	private void init() {
		setContentView(R.layout.main_content);
		inflater = LayoutInflater.from(this);
		findView();
		views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		gridAdapter = new MyGridAdapter(mActivity);
		mygridview.setAdapter(gridAdapter);
		// Only a user with stored login state starts the access check; a logged-out user triggers
		// no requests from this screen at start.
		if (MySharedPreferences.isLogin(mActivity)) {
			judgeLogin();
		}
		initAdapter();
		initPager();
		initListener();
	}

	/**
	 * Sends two POSTs to the same endpoint that differ only in strPendingType; each request id
	 * equals its type, so receiveSearchResult can store the UNION_BUILD count in union_build_num
	 * and the NEXT_ELECTION count in twocommit_select_num.
	 */
	private void loadRecordNumber() {
		Map<String, String> data_UNION_BUILD = new HashMap<String, String>();
		data_UNION_BUILD.put("strPendingType", "UNION_BUILD");
		data_UNION_BUILD.put("strUserID",
				MySharedPreferences.getUserID(mActivity));
		data_UNION_BUILD.put("strPassword",
				MySharedPreferences.getPassword(mActivity));
		HttpUtils.postByHttpClient("UNION_BUILD",
				Constant.GetPendingCheckNumber, mActivity, data_UNION_BUILD);

		Map<String, String> data_NEXT_ELECTION = new HashMap<String, String>();
		data_NEXT_ELECTION.put("strPendingType", "NEXT_ELECTION");
		data_NEXT_ELECTION.put("strUserID",
				MySharedPreferences.getUserID(mActivity));
		data_NEXT_ELECTION.put("strPassword",
				MySharedPreferences.getPassword(mActivity));
		HttpUtils.postByHttpClient("NEXT_ELECTION",
				Constant.GetPendingCheckNumber, mActivity, data_NEXT_ELECTION);
	}

	/**
	 * The two pages are inflated without a parent because the pager adapter adds them itself; the
	 * list and grid are found inside their page views, while the pager, header labels and login
	 * button come from the activity layout.
	 */
	private void findView() {
		view1 = inflater.inflate(R.layout.move_oa_fragment, null);
		view2 = inflater.inflate(R.layout.channel_fragment, null);

		mychannel_listview = (ListView) view2
				.findViewById(R.id.mychannel_listview);
		mygridview = (GridView) view1.findViewById(R.id.mygridview);
		viewPager = (ViewPager) findViewById(R.id.viewPagerMain);
		txt_channelCenter = (TextView) findViewById(R.id.txt_channelCenter);
		btnLogin = (Button) findViewById(R.id.btn_login);
		txt_moveOA = (TextView) findViewById(R.id.txt_moveOA);
	}

	/**
	 * Stays true until the first user-detail reply; onResume skips the count refresh while it is
	 * true, so the first counts are requested from receiveSearchResult after the details arrive,
	 * and later resumes refresh them directly.
	 */
	boolean isfirst = true;

	@Override
	public void onResume() {
		super.onResume();
		// Clears the flag that lets only one error toast show, so after returning to this screen
		// the next network error is reported again.
		MyApp.instance.lock = false;
		// Runs on every resume because login state can change in another screen; a user who logged
		// out elsewhere is sent back to the list page with the grid label hidden.
		initPager();
		if (MySharedPreferences.isLogin(mActivity) && !isfirst) {
			loadRecordNumber();
		}
	}

	private void initPager() {
		if (MySharedPreferences.isLogin(mActivity)) {
			txt_moveOA.setVisibility(View.VISIBLE);
			// The stored index is reapplied so the pager returns to the page last selected;
			// initTitleColor writes it back as 0 or 1.
			initTitleColor(MyApp.instance.pageIndex);
			viewPager.setCurrentItem(MyApp.instance.pageIndex);
		} else {
			txt_moveOA.setVisibility(View.GONE);
			viewPager.setCurrentItem(1);
		}
	}

	/**
	 * Tints the selected page's label red and the other black, then records the page in
	 * MyApp.instance.pageIndex. Any index other than 0 counts as the list page, so an index of 1
	 * and an index of 5 both tint txt_channelCenter red and store 1. Each builder starts from the
	 * label's plain text, so spans from an earlier call are replaced rather than stacked.
	 */
	private void initTitleColor(int index) {
		SpannableStringBuilder style = new SpannableStringBuilder(
				txt_moveOA.getText().toString());

		SpannableStringBuilder style2 = new SpannableStringBuilder(
				txt_channelCenter.getText().toString());

		if (index == 0) {
			ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
			style.setSpan(span, 0, txt_moveOA.getText().toString().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txt_moveOA.setText(style);
			ForegroundColorSpan span2 = new ForegroundColorSpan(Color.BLACK);
			style2.setSpan(span2, 0,
					txt_channelCenter.getText().toString().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txt_channelCenter.setText(style2);
			MyApp.instance.pageIndex = 0;
		} else {
			ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
			style.setSpan(span, 0, txt_moveOA.getText().toString().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txt_moveOA.setText(style);
			ForegroundColorSpan span2 = new ForegroundColorSpan(Color.RED);
			style2.setSpan(span2, 0,
					txt_channelCenter.getText().toString().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			txt_channelCenter.setText(style2);
			MyApp.instance.pageIndex = 1;
		}
	}

	/**
	 * The pager adapter serves the two prebuilt pages from views; getCount is 2, and each page's
	 * view is itself the key object, which is why isViewFromObject compares by identity.
	 */
	private void initAdapter() {
		listAdapter1 = new MyListAdapter1(mActivity);
		mychannel_listview.setAdapter(listAdapter1);
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {

				return view == object;
			}

			@Override
			public int getCount() {

				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {

				((ViewPager) container).removeView(views.get(position));

			}

			// Returns the view itself as the page key that isViewFromObject compares against.
			@Override
			public Object instantiateItem(View container, int position) {

				((ViewPager) container).addView(views.get(position));

				return views.get(position);
			}

		};
		viewPager.setAdapter(mPagerAdapter);
	}

	/**
	 * Maps the whole reply object onto ReturnInfo with Gson; if the text is not valid JSON the
	 * JSONException is swallowed and the empty ReturnInfo built at the top is returned. The access
	 * check reads only its content.
	 */
	public ReturnInfo getJsonUserInfo(String str) {
		ReturnInfo fi = new ReturnInfo();
		JSONTokener jsonparser = new JSONTokener(str);

		// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
		JSONObject jsonObject;
		try {
			jsonObject = (JSONObject) jsonparser.nextValue();
			Gson gson = new Gson();
			Type type = new TypeToken<ReturnInfo>() {
			}.getType();
			fi = gson.fromJson(jsonObject.toString(), type);
		} catch (JSONException e) {}
		return fi;
	}
	/**
	 * Asks for the user's details with the stored credentials under request id "1"; called after
	 * an accepted access check and when a started screen returns result code 20.
	 */
	private void loadData() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUserID", MySharedPreferences.getUserID(mActivity));
		data.put("strPassword", MySharedPreferences.getPassword(mActivity));
		HttpUtils.postByHttpClient("1",
				Constant.GetUserDetailInfo, mActivity, data);
	}
	/**
	 * Checks the stored credentials with the server under request id "2"; the reply decides in
	 * receiveSearchResult whether details are loaded or the user is logged out.
	 */
	private void judgeLogin() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUserID", MySharedPreferences.getUserID(mActivity));
		data.put("strPassword", MySharedPreferences.getPassword(mActivity));
		HttpUtils.postByHttpClient("2",
				Constant.HasAccessRight, mActivity, data);
	}
	@Override
	public void receiveSearchResult(String requestId, final String result) {
		if (requestId.equals("1")) {
			ArrayList<UserInfoEntity> userList = getJson(result);
			// A reply without details keeps the user info stored before.
			if (!userList.isEmpty()) {
				UserInfoEntity userInfo = userList.get(0);
				MySharedPreferences.saveUserInfo(mActivity, userInfo);
			}
			// The count requests follow only the first detail reply; a later reload through
			// onActivityResult saves the details but does not request counts again from here.
			if (isfirst) {
				isfirst = false;
				if (MySharedPreferences.isLogin(mActivity)) {
					loadRecordNumber();
				}
			}
		} else if (requestId.equals("2")) {
			// Content "2" grants access and leads to the detail fetch; "1", "-1", "-2", "-3", "-4"
			// and any other value each show a message, clear the login, save 1 under "key" and
			// open LoginActivity.
			ReturnInfo fi = getJsonUserInfo(result);
			final String info = fi.getContent();
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (info.equals("2")) {
						loadData();
					} else if (info.equals("1")) {
						Toast.makeText(mActivity, mActivity.getString(R.string.login_password_fail), Toast.LENGTH_SHORT).show();
						MySharedPreferences.loginOff(mActivity);
						MyApp.instance.save("key", 1);
						Intent mainIntent = new Intent(mActivity,
								LoginActivity.class);
						mActivity.startActivity(mainIntent);
					} else if (info.equals("-1")) {
						Toast.makeText(mActivity, mActivity.getString(R.string.login_user_not_exist), Toast.LENGTH_SHORT).show();
						MySharedPreferences.loginOff(mActivity);
						MyApp.instance.save("key", 1);
						Intent mainIntent = new Intent(mActivity,
								LoginActivity.class);
						mActivity.startActivity(mainIntent);
					} else if (info.equals("-2")) {
						Toast.makeText(mActivity, "用户被停用", Toast.LENGTH_SHORT).show();
						MySharedPreferences.loginOff(mActivity);
						MyApp.instance.save("key", 1);
						Intent mainIntent = new Intent(mActivity,
								LoginActivity.class);
						mActivity.startActivity(mainIntent);
					} else if (info.equals("-3")) {
						Toast.makeText(mActivity, "工会不存在", Toast.LENGTH_SHORT).show();
						MySharedPreferences.loginOff(mActivity);
						MyApp.instance.save("key", 1);
						Intent mainIntent = new Intent(mActivity,
								LoginActivity.class);
						mActivity.startActivity(mainIntent);
					} else if (info.equals("-4")) {
						Toast.makeText(mActivity, "工会被停用", Toast.LENGTH_SHORT).show();
						MySharedPreferences.loginOff(mActivity);
						MyApp.instance.save("key", 1);
						Intent mainIntent = new Intent(mActivity,
								LoginActivity.class);
						mActivity.startActivity(mainIntent);
					} else {
						Toast.makeText(mActivity, "error", Toast.LENGTH_SHORT).show();
						MySharedPreferences.loginOff(mActivity);
						MyApp.instance.save("key", 1);
						Intent mainIntent = new Intent(mActivity,
								LoginActivity.class);
						mActivity.startActivity(mainIntent);
					}
				}
			});

		} else if (requestId.equals("UNION_BUILD")) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A reply that fails to parse or has a Status of 0 or less yields 0, which
					// hides the badge on the first cell.
					MyApp.instance.union_build_num = getJsonContentInt(result);
					gridAdapter.notifyDataSetChanged();
				}
			});

		} else if (requestId.equals("NEXT_ELECTION")) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Feeds the badge on the second grid cell; notifyDataSetChanged makes the grid
					// call getView again so the badge is redrawn.
					MyApp.instance.twocommit_select_num = getJsonContentInt(result);
					gridAdapter.notifyDataSetChanged();
				}
			});
			
		} else if (requestId.equals("error")) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					// The lock lets one error toast through; further errors stay silent until
					// onResume clears it, so a burst of failed requests shows a single message.
					if (!MyApp.instance.lock) {
						MyApp.instance.lock = true;
						Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
					}
				}
			});
			
		}
	}

	/**
	 * Reads the user list from Content.lstGET_USER_DETAIL_INFO_DATA only when Status is 0. A
	 * different status, malformed JSON or a Content that is not an object leaves the list empty,
	 * which receiveSearchResult treats as keeping the stored info.
	 */
	public ArrayList<UserInfoEntity> getJson(String str) {
		ArrayList<UserInfoEntity> userInfoList = new ArrayList<UserInfoEntity>();
		JSONTokener jsonparser = new JSONTokener(str);
		// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
		JSONObject jsonObject;
		try {
			jsonObject = (JSONObject) jsonparser.nextValue();
			int status = jsonObject.getInt("Status");
			if (status == 0) {
				JSONArray jsonarray = ((JSONObject) jsonObject.get("Content"))
						.getJSONArray("lstGET_USER_DETAIL_INFO_DATA");
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<UserInfoEntity>>() {
				}.getType();
				userInfoList = gson.fromJson(jsonarray.toString(), type);
			}
		} catch (JSONException | ClassCastException e) {
		}
		return userInfoList;
	}

	/**
	 * Unlike getJson, success here is a Status greater than 0, and Content is a string holding the
	 * count: {"Status":1,"Content":"3"} returns 3, while {"Status":0,"Content":"3"} returns 0.
	 */
	public int getJsonContentInt(String str) {
		int r = 0;
		JSONTokener jsonparser = new JSONTokener(str);
		JSONObject jsonObject;
		try {
			jsonObject = (JSONObject) jsonparser.nextValue();
			int status = jsonObject.getInt("Status");
			if (status > 0) {
				r = Integer.parseInt(jsonObject.getString("Content"));
			}
		} catch (JSONException e) {
		}
		return r;
	}

	/**
	 * Holds the two page views in pager order: index 0 is the grid page, index 1 the list page;
	 * init replaces this list before the adapter is built.
	 */
	ArrayList<View> views = new ArrayList<View>();
	private int tag = 0;

	private class MyGridAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater;

		public MyGridAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return OAicons.length;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		class MyViewHolder2 {

			ImageView image_status;
			TextView text_tip;
			TextView text_status;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MyViewHolder2 holder;
			if (null == convertView) {
				convertView = mLayoutInflater.inflate(R.layout.grid_item, null);
				holder = new MyViewHolder2();
				holder.text_status = (TextView) convertView
						.findViewById(R.id.text_status);
				holder.image_status = (ImageView) convertView
						.findViewById(R.id.image_status2);
				holder.text_tip = (TextView) convertView
						.findViewById(R.id.text_tip);
				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder2) convertView.getTag();
			}
			holder.image_status.setBackgroundResource(OAicons[position]);
			holder.text_status.setText(OAtitles[position]);
			// The badge is hidden on every call because convertView may be a recycled cell that
			// showed a badge at another position.
			holder.text_tip.setVisibility(View.GONE);
			// Badges are tied to positions 0 and 1, the 工会组建 and 换届选举 cells; reordering OAtitles
			// and OAicons moves the badges to whatever cells land there.
			if (MyApp.instance.union_build_num > 0) {
				if (position == 0) {
					holder.text_tip.setVisibility(View.VISIBLE);
					holder.text_tip.setText(MyApp.instance.union_build_num + "");
				}
			}
			if (MyApp.instance.twocommit_select_num > 0) {
				if (position == 1) {
					holder.text_tip.setVisibility(View.VISIBLE);
					holder.text_tip.setText(MyApp.instance.twocommit_select_num + "");
				}
			}
			return convertView;
		}
	}

	class MyListAdapter1 extends BaseAdapter {

		class ViewHolder {

			public LinearLayout newsLiner;
			public ImageView img_icon;
			public TextView main_title;
			public TextView sub_title;
		}

		/**
		 * Shared by all rows and overwritten on every getView call, so it holds the right row only
		 * within a single call.
		 */
		private ViewHolder holder = null;
		private Context context = null;
		private LayoutInflater layoutInflater = null;

		public MyListAdapter1(Context context) {
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			// The row count comes from Newsicons; titles and subtitles need at least as many
			// entries, since each row reads all three at the same position.
			return Newsicons.length;

		}

		@Override
		public Object getItem(int position) {

			return Newsicons[position];
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (null == convertView) {

				holder = new ViewHolder();

				convertView = layoutInflater.inflate(
						R.layout.channel_fragment_item, null);

				holder.newsLiner = (LinearLayout) convertView
						.findViewById(R.id.newsLiner);
				holder.img_icon = (ImageView) convertView
						.findViewById(R.id.img_icon);

				holder.main_title = (TextView) convertView
						.findViewById(R.id.main_title);
				holder.sub_title = (TextView) convertView
						.findViewById(R.id.sub_title);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			holder.img_icon.setImageResource(Newsicons[position]);

			holder.main_title.setText(titles[position]);
			holder.sub_title.setText(subtitles[position]);
			return convertView;
		}

	}

	/**
	 * Reloads the user details when any started screen finishes with result code 20, whatever the
	 * request code; the login screen is started with request code 100.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 20) {
			loadData();
		}
	}

	private void initListener() {
		mychannel_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mainIntent = new Intent(mActivity,
						NewsListActivity.class);
				// The row position is passed as mainIndex, so reordering titles changes which
				// index each row sends.
				mainIntent.putExtra("mainIndex", position);

				mActivity.startActivity(mainIntent);
			}
		});
		mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dispatch goes by title rather than position, so moving a title within OAtitles
				// keeps its action; the badges in getView, in contrast, go by position.
				if (OAtitles[position].equals("工会组建")) {
					Intent intent = new Intent(mActivity,
							CreateUnionActivity.class);
					mActivity.startActivity(intent);
				} else if (OAtitles[position].equals("各类通知")) {
					Intent mainIntent = new Intent(mActivity,
							NoticeListActivity2.class);
					startActivity(mainIntent);
				} else if (OAtitles[position].equals("援助热线")) {
					Intent mainIntent = new Intent(mActivity,
							HelpLineActivity.class);
					startActivity(mainIntent);
				} else if (OAtitles[position].equals("扶贫帮困")) {
					Intent intent = new Intent(mActivity,
							PovertyAndBestActivity.class);
					// PovertyAndBestActivity serves six cells told apart by this extra: 1 扶贫帮困, 2
					// 劳模待遇申办, 3 届中选举, 4 法人更名, 5 文件公示, 6 会员评家.
					intent.putExtra("function", 1);
					startActivity(intent);
				} else if (OAtitles[position].equals("劳模待遇申办")) {
					Intent intent = new Intent(mActivity,
							PovertyAndBestActivity.class);
					intent.putExtra("function", 2);
					startActivity(intent);
				} else if (OAtitles[position].equals("换届选举")) {
					Intent intent = new Intent(mActivity,
							ChangeVoteActivity.class);
					startActivity(intent);
				} else if (OAtitles[position].equals("届中选举")) {
					Intent intent = new Intent(mActivity,
							PovertyAndBestActivity.class);
					intent.putExtra("function", 3);
					startActivity(intent);
				} else if (OAtitles[position].equals("法人更名")) {
					Intent intent = new Intent(mActivity,
							PovertyAndBestActivity.class);
					intent.putExtra("function", 4);
					startActivity(intent);
				} else if (OAtitles[position].equals("会员评家")) {
					Intent intent = new Intent(mActivity,
							PovertyAndBestActivity.class);
					intent.putExtra("function", 6);
					startActivity(intent);
				} else if (OAtitles[position].equals("文件公示")) {
					Intent intent = new Intent(mActivity,
							PovertyAndBestActivity.class);
					intent.putExtra("function", 5);
					startActivity(intent);
				} else if (OAtitles[position].equals("留言查看")) {
					Intent intent = new Intent(mActivity,
							MessageBoardActivity.class);
					startActivity(intent);
				}
			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-in users open their profile; others open the login screen for a result,
				// using request code 100.
				if (MySharedPreferences.isLogin(mActivity)) {
					Intent mainIntent = new Intent(mActivity,
							UserInfoActivity.class);
					startActivity(mainIntent);
				} else {
					Intent mainIntent = new Intent(mActivity,
							LoginActivity.class);
					startActivityForResult(mainIntent, 100);
				}
			}
		});

		// Returning true while logged out consumes touches on the pager itself, so its own swipe
		// handling does not run; together with dispatchTouchEvent this keeps a logged-out user on
		// the list page.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MySharedPreferences.isLogin(mActivity)) {
					return false;
				} else {
					return true;
				}
			}
		});

		txt_moveOA.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// txt_moveOA is hidden while logged out, so only a logged-in user can jump to the
				// grid page this way.
				viewPager.setCurrentItem(0);
			}
		});

		txt_channelCenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Keeps the label tint and the stored page index in step with swipes and label
				// taps alike, since both change the selected page.
				initTitleColor(arg0);
			}
		});

	}
}
