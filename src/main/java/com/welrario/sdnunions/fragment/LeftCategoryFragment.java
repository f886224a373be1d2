/*
 * Builds the app's sliding left menu, a fragment whose list shows one of two item sets depending
 * on which of two header buttons is active. funcID selects the set: 0 shows the twelve icons and
 * labels of icons/leftMoveOAName, 1 shows the five of newsicons/newstitles. onResume reads
 * MyApp.instance.pageIndex to choose the set and, when the user is logged in, posts two
 * pending-count requests. receiveSearchResult stores the returned counts in MyApp.instance, and
 * the adapter draws them as badges on the first two rows. A row tap is dispatched by its label
 * text to the matching activity.
 */
package com.welrario.sdnunions.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrario.sdnunions.HelpLineActivity;
import com.welrario.sdnunions.MainActivity;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.changevote.ChangeVoteActivity;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.createunion.CreateUnionActivity;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.messageboard.MessageBoardActivity;
import com.welrario.sdnunions.news.NewsListActivity;
import com.welrario.sdnunions.notice.NoticeListActivity2;
import com.welrario.sdnunions.povertyandbest.PovertyAndBestActivity;
import com.welrario.sdnunions.slidingmenu.SlidingFragmentActivity;
import com.welrario.sdnunions.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Gets the two pending counts back through the DataResultListener callback, and tells the replies
 * apart by the id string passed to HttpUtils.postByHttpClient.
 */
public class LeftCategoryFragment extends Fragment implements CustomHttpClient.DataResultListener {

	Integer curCategoryId;
	private Context mContext;
	private View mView;

	/**
	 * Parallel to leftMoveOAName, so index i of each array describes the same row. Both arrays
	 * hold 12 entries, and getCount uses this length for list 0.
	 */
	private static final int[] icons = new int[] {
			R.drawable.main_icon_1,// 工会组建
			R.drawable.main_icon_2,// 换届选举
			R.drawable.main_icon_3,// 届中选举
			R.drawable.main_icon_4,// 法人更名
			R.drawable.main_icon_5,// 扶贫帮困
			R.drawable.main_icon_6,// 劳模待遇申办
			R.drawable.main_icon_7,// 各类通知
			R.drawable.main_icon_8,// 文件公示
			R.drawable.sheet_download,// 表单下载
			R.drawable.main_icon_9,// 会员评家
			R.drawable.main_icon_10,// 援助热线
			R.drawable.main_icon_11 };// 留言查看

	/**
	 * Parallel to newstitles (5 entries each), used when funcID is 1.
	 */
	private static final int[] newsicons = new int[] {
			R.drawable.main_icon_4,
			R.drawable.main_icon_7,
			R.drawable.main_icon_6,
			R.drawable.main_icon_11,
			R.drawable.main_icon_5 };

	private static final String[] newstitles = new String[] { "新闻中心",
			"通知公告", "架构职能", "政策法规", "工会风采" };

	/**
	 * These labels are the row text and also the keys compared in the click listener, so editing a
	 * label without changing the matching equals() branch stops that row from navigating.
	 */
	private static final String[] leftMoveOAName = new String[] { "工会组建", "换届选举",
			"届中选举", "法人更名", "扶贫帮困", "劳模待遇申办", "各类通知", "文件公示", "表单下载", "会员评家",
			"援助热线", "留言查看" };

	int scrollX = 0;
	SlidingFragmentActivity mActivity;

	private ImageButton img_move_oa;

	private ImageButton img_channel_center;

	// 大分组
	private ListView  listView;
  
	/**
	 * The cast requires the host activity to be a SlidingFragmentActivity; otherwise a
	 * ClassCastException is thrown here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = (SlidingFragmentActivity) getActivity();
		mContext = getActivity();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Selects which item set the adapter serves. Every adapter method branches on it, so change it
	 * only together with notifyDataSetChanged.
	 */
	int funcID = 0;

	/**
	 * Restores the tab chosen in MyApp.instance.pageIndex (0 or anything else), so the menu
	 * reopens on the last selected list.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onResume() {

		super.onResume();
		// Clears the toast guard so that one error message can be shown again after each resume.
		MyApp.instance.lock = false;
		if (MyApp.instance.pageIndex == 0) {
			img_move_oa.setBackgroundResource(R.drawable.icon_move_oa_pressed);
			img_channel_center
					.setBackgroundResource(R.drawable.icon_channel_center);
			funcID = 0;
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					myListAdapter.notifyDataSetChanged();
				}
			});

		} else {
			img_move_oa.setBackgroundResource(R.drawable.icon_move_oa);
			img_channel_center
					.setBackgroundResource(R.drawable.icon_channel_center_pressed);
			funcID = 1;
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					myListAdapter.notifyDataSetChanged();
				}
			});

		}

		// 关系到两个选举
		if (MySharedPreferences.isLogin(mActivity))
			loadRecordNumber();

	}

	/**
	 * Sends two independent posts to the same endpoint, differing only in strPendingType. The
	 * first argument is the reply tag, and receiveSearchResult matches it exactly, so these
	 * strings must stay in sync with the checks there.
	 */
	private void loadRecordNumber() {

		Map<String, String> data = new HashMap<String, String>();
		data.put("strPendingType", "UNION_BUILD");
		data.put("strUserID", MySharedPreferences.getUserID(mActivity));
		data.put("strPassword", MySharedPreferences.getPassword(mActivity));
		HttpUtils.postByHttpClient("UNION_BUILD", Constant.GetPendingCheckNumber,
				this, data);

		Map<String, String> data2 = new HashMap<String, String>();
		data2.put("strPendingType", "NEXT_ELECTION");
		data2.put("strUserID", MySharedPreferences.getUserID(mActivity));
		data2.put("strPassword", MySharedPreferences.getPassword(mActivity));
		HttpUtils.postByHttpClient("NEXT_ELECTION", Constant.GetPendingCheckNumber,
				this, data2);

	}

	MyListAdapter myListAdapter;

	/**
	 * The reply may arrive off the UI thread, so each branch moves its work onto it before
	 * touching MyApp fields or the adapter. Ids other than the three handled here are ignored.
	 */
	@Override
	public void receiveSearchResult(String id, final String result) {
		if (id.equals("UNION_BUILD")) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					MyApp.instance.union_build_num = getJsonContentInt(result);
					myListAdapter.notifyDataSetChanged();

				}
			});

		} else if (id.equals("NEXT_ELECTION")) {

			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					MyApp.instance.twocommit_select_num = getJsonContentInt(result);
					myListAdapter.notifyDataSetChanged();

				}
			});

		} else if (id.equals("error")) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					myListAdapter.notifyDataSetChanged();
					// Both requests can fail on one resume. The first error sets lock and shows
					// its toast, the second finds lock set and only refreshes the list, so the
					// user sees one message until onResume clears lock.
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
	 * Example: {"Status":1,"Content":"3"} gives 3; {"Status":0,...} gives 0 without reading
	 * Content; text that fails JSON parsing, or lacks Status, ends in the catch and gives 0.
	 */
	public int getJsonContentInt(String content) {
		int value = 0;
		try {
			JSONTokener jsonParser = new JSONTokener(content);

			JSONObject json = (JSONObject) jsonParser.nextValue();

			int status = json.getInt("Status");

			// Content
			if (status > 0) {
				// Content is read as a string and parsed, so a numeric string such as "3" is
				// expected here.
				value=Integer.parseInt(json.getString("Content"));

			}

		} catch (JSONException ex) {
			
		}

		return value;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is cached in mView, so later onCreateView calls reuse the same list,
		// buttons and adapter instead of rebuilding them.
		if (mView == null) {
			mView = inflater.inflate(R.layout.leftslidmenu, container, false);
			listView = (ListView) mView.findViewById(R.id.menugroup);
			img_move_oa = (ImageButton) mView.findViewById(R.id.img_move_oa);
			img_channel_center = (ImageButton) mView
					.findViewById(R.id.img_channel_center);

			myListAdapter = new MyListAdapter(mContext);
			listView.setAdapter(myListAdapter);
		}

		// Runs on every onCreateView, even when the cached view is reused; it replaces the two
		// button listeners each time.
		initListener();
		return mView;
	}

	/**
	 * Each header button saves its tab in MyApp.instance.pageIndex and swaps the two button
	 * backgrounds. Tapping the tab already shown restarts MainActivity and finishes this activity,
	 * while tapping the other tab only switches the list in place.
	 */
	private void initListener() {

		img_move_oa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				MyApp.instance.pageIndex = 0;
				img_move_oa
						.setBackgroundResource(R.drawable.icon_move_oa_pressed);
				img_channel_center
						.setBackgroundResource(R.drawable.icon_channel_center);
				// funcID 0 means the first list is already showing, so a second tap on its button
				// counts as a request to go home.
				if (funcID == 0) {

					// 跳转到主页面
					Intent intent = new Intent(mActivity, MainActivity.class);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					mActivity.finish();

				} else {
					funcID = 0;

					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							myListAdapter.notifyDataSetChanged();

						}
					});

				}

			}
		});

		img_channel_center.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				MyApp.instance.pageIndex = 1;
				img_move_oa.setBackgroundResource(R.drawable.icon_move_oa);
				img_channel_center
						.setBackgroundResource(R.drawable.icon_channel_center_pressed);

				// Same rule for the second tab: a repeat tap navigates, a first tap just switches
				// funcID and refreshes.
				if (funcID == 1) {
					// 跳转到主页面
					Intent intent = new Intent(mActivity, MainActivity.class);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					mActivity.finish();

				} else {
					funcID = 1;

					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							myListAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		});

	}

	/**
	 * Serves rows from whichever array pair funcID selects, and reads the badge counts straight
	 * from MyApp.instance at draw time, so a refresh is enough to show new numbers.
	 */
	class MyListAdapter extends BaseAdapter {

		private Context context;
		private Activity mActivity;
		private LayoutInflater layoutInflater;
		/**
		 * Kept as a field and reassigned on every getView call, so its value is only meaningful
		 * during that call.
		 */
		private ViewHolder holder = null;

		public MyListAdapter(Context context) {
			this.context = context;
			mActivity = (Activity) context;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public Object getItem(int position) {
			return funcID == 0 ? icons[position] : newsicons[position];
		}

		@Override
		public int getCount() {
			return funcID == 0 ? icons.length : newsicons.length;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row already carries its ViewHolder as a tag, so lookups happen only on
			// first inflation.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.move_oa_item,
						null);
				holder.img_oa = (ImageView) convertView.findViewById(R.id.img_oa);
				holder.text_oa_tip_number = (TextView) convertView
						.findViewById(R.id.text_oa_tip_number);
				holder.text_oa_name = (TextView) convertView
						.findViewById(R.id.text_oa_name);

				holder.relativeLayout1 = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout1);
				// The click listeners receive relativeLayout1, not convertView, so the holder must
				// also be tagged here for view.getTag() in onClick to find the row's name.
				holder.relativeLayout1.setTag(holder);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (funcID == 0) {
				holder.name = leftMoveOAName[position];
				holder.img_oa.setImageResource(icons[position]);
				holder.text_oa_name.setText(leftMoveOAName[position]);
				// 设置监听事件
				holder.relativeLayout1.setOnClickListener(click);

				// Hidden first because a recycled row may still show a badge from another
				// position; only rows 0 and 1 turn it back on.
				holder.text_oa_tip_number.setVisibility(View.GONE);

				// Position 0 is the first label and shows union_build_num. For example, a count of
				// 2 shows "2", while 0 or less keeps the badge hidden.
				if (MyApp.instance.union_build_num > 0 && position == 0) {

					holder.text_oa_tip_number.setVisibility(View.VISIBLE);
					holder.text_oa_tip_number
							.setText(MyApp.instance.union_build_num + "");

				}

				// Position 1 shows twocommit_select_num, the count stored for the NEXT_ELECTION
				// reply.
				if (MyApp.instance.twocommit_select_num > 0 && position == 1) {

					holder.text_oa_tip_number.setVisibility(View.VISIBLE);
					holder.text_oa_tip_number
							.setText(MyApp.instance.twocommit_select_num + "");
				}

			} else {
				// The second list never shows badges.
				holder.text_oa_tip_number.setVisibility(View.GONE);
				holder.name = newstitles[position];
				holder.img_oa.setImageResource(newsicons[position]);
				holder.text_oa_name.setText(newstitles[position]);

				// 设置监听事件
				holder.relativeLayout1.setOnClickListener(click2);

			}

			return convertView;
		}

		class ViewHolder {
			public ImageView img_oa;
			public TextView text_oa_name;
			public TextView text_oa_tip_number;
			public RelativeLayout relativeLayout1;
			/**
			 * Holds the label of the row, which the click listeners use to pick the destination.
			 */
			private String name = "";
		}

		/**
		 * Records the row position it was built with and only logs it on click.
		 */
		private class MyOnListener implements View.OnClickListener {
			private int position;

			public MyOnListener(int position) {
				this.position = position;

			}

			@Override
			public void onClick(View v) {
				v.getId();
				UIHelper.printLog("-----------" + position);

			}
		}

		// 设置监听的跳转事件
		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Navigation is chosen by comparing the row label. A label with no matching branch
				// falls through, and the tap does nothing.
				ViewHolder holder = (ViewHolder) view.getTag();
				String name = holder.name;

				if (name.equals("工会组建")) {
					Intent intent = new Intent(mActivity,
							CreateUnionActivity.class);
					// Unlike the other branches, this one starts the activity without setting the
					// slide transition.
					mActivity.startActivity(intent);
				} else if (name.equals("各类通知")) {
					Intent intent = new Intent(mActivity,
							NoticeListActivity2.class);
					// This call is the enclosing Fragment's startActivity, not the adapter's
					// mActivity field.
					startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else if (name.equals("援助热线")) {
					Intent intent = new Intent(mActivity, HelpLineActivity.class);
					startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else if (name.equals("换届选举")) {
					Intent intent = new Intent(mActivity,
							ChangeVoteActivity.class);
					startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else if (name.equals("届中选举")) {
					Intent intent = new Intent(mActivity,
							PovertyAndBestActivity.class);
					// PovertyAndBestActivity serves several rows, each told apart by the
					// "function" extra: 1, 2, 3, 4, 5 and 6 in the branches below.
					intent.putExtra("function", 3);
					startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else if (name.equals("劳模待遇申办")) {
					Intent intent = new Intent(mActivity,
							PovertyAndBestActivity.class);
					intent.putExtra("function", 2);
					startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else if (name.equals("扶贫帮困")) {
					Intent intent = new Intent(mActivity,
							PovertyAndBestActivity.class);
					intent.putExtra("function", 1);
					startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else if (name.equals("法人更名")) {
					Intent intent = new Intent(mActivity,
							PovertyAndBestActivity.class);
					intent.putExtra("function", 4);
					startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else if (name.equals("会员评家")) {
					Intent intent = new Intent(mActivity,
							PovertyAndBestActivity.class);
					intent.putExtra("function", 6);
					startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

				} else if (name.equals("文件公示")) {
					Intent intent = new Intent(mActivity,
							PovertyAndBestActivity.class);
					intent.putExtra("function", 5);
					startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

				} else if (name.equals("留言查看")) {

					Intent intent = new Intent(mActivity,
							MessageBoardActivity.class);
					startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

				}

			}
		};

		// 设置监听的跳转事件
		View.OnClickListener click2 = new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Each label here opens NewsListActivity with "mainIndex" equal to that label's
				// index in newstitles, for example "通知公告" at index 1 passes 1.
				ViewHolder holder = (ViewHolder) view.getTag();
				String name = holder.name;

				// 跳转到新闻页面

				if (name.equals("新闻中心")) {
					Intent intent = new Intent(mActivity, NewsListActivity.class);
					intent.putExtra("mainIndex", 0);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else if (name.equals("通知公告")) {
					Intent intent = new Intent(mActivity, NewsListActivity.class);
					intent.putExtra("mainIndex", 1);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else if (name.equals("架构职能")) {
					Intent intent = new Intent(mActivity, NewsListActivity.class);
					intent.putExtra("mainIndex", 2);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else if (name.equals("政策法规")) {
					Intent intent = new Intent(mActivity, NewsListActivity.class);
					intent.putExtra("mainIndex", 3);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else if (name.equals("工会风采")) {
					Intent intent = new Intent(mActivity, NewsListActivity.class);
					intent.putExtra("mainIndex", 4);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}

			}
		};
	}
}
