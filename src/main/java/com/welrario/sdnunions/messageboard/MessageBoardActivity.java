/*
 * Shows the message board list from the server and lets the user pull to refresh, open a message's
 * full text, or go to the screen for posting a new message. onCreate calls init, which wires the
 * views and calls loadData. loadData posts a request tagged "GetLeaveMessageList" with this
 * activity as the listener. receiveSearchResult matches that tag, parses the reply with getJson
 * into mList, and tells the adapter to redraw. Two flags on MyApp.instance are shared with other
 * screens: refreshMessageboard, which MessageInputActivity sets after a successful post so that
 * onResume reloads, and lock, which keeps repeated load errors from each showing a toast.
 */
package com.welrario.sdnunions.messageboard;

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
import com.welrario.sdnunions.entity.MessageBoard;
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
 * 留言板：主要實現留言板的顯示
 *
 */
public class MessageBoardActivity extends Activity implements CustomHttpClient.DataResultListener, SwipeRefreshLayout.OnRefreshListener {

	Button btn_back;
	MyMessageAdapter applyAdapter;
	MessageBoardActivity mActivity;
	ListView listview_message;
	LinearLayout linearlayout;
	/**
	 * Backing list for the adapter. Each successful load replaces it with a new list, and only on
	 * the UI thread.
	 */
	ArrayList<MessageBoard> mList = new ArrayList<MessageBoard>();
	ProgressDialog myProgress;
	SwipeRefreshLayout swipeRefreshLayout; //刷新控件

	/**
	 * @function 初始化界面
	 *
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_messageboard);
		mActivity = this;
		init();
	}

	/**
	 * 頁面啓動會調用
	 *
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Clears the error-toast lock, so the next failed load may show its message again.
		MyApp.instance.lock = false;
		// MessageInputActivity sets this flag after a successful post. The flag is cleared before
		// reloading, so the reload happens once per post.
		if (MyApp.instance.refreshMessageboard) {
			MyApp.instance.refreshMessageboard = false;
			loadData();
		}
	}

	/**
	 * function 控式初始化函數
	 *
	 */
	private void init() {
		findView();
		applyAdapter = new MyMessageAdapter(mActivity);
		listview_message.setAdapter(applyAdapter);
		initListener();
		myProgress = new ProgressDialog(this);
		// myProgress must exist before this call because loadData shows it. findView must also run
		// before the adapter and listeners are set on the views.
		loadData();
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	/**
	 * 下拉刷新执行的方法
	 */
	@Override
	public void onRefresh() {
		// Clears the lock so that an error from a manual pull is shown even if an earlier error
		// was already toasted.
		MyApp.instance.lock = false;
		loadData();
	}

	/**
	 * @function 查找
	 *
	 */
	private void findView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		listview_message = (ListView) findViewById(R.id.listview_message);
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
	}

	/**
	 * @function 從網絡上加載留言板數據
	 *
	 */
	private void loadData() {
		// Both the success and the error path of receiveSearchResult cancel this dialog.
		myProgress.show();
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		// The title and create-time fields are sent as empty strings.
		data.put("strTitle", "");
		data.put("strCreateTime", "");
		// The id string given here is the one receiveSearchResult compares against to pick its
		// branch.
		HttpUtils.postByHttpClient("GetLeaveMessageList", Constant.GetLeaveMessageList, mActivity, data);
	}

	/**
	 * CustomHttpClient返回的字符串,更新用戶界面
	 * 
	 * @function
	 *
	 */
	@Override
	public void receiveSearchResult(String id, final String result) {
		if (id.equals("GetLeaveMessageList")) {
			// UI changes, the adapter's list among them, are posted to the UI thread. The dialog
			// and the swipe spinner are cleared on both the success and the error path.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mList.clear();
					// Reassigning the field works because the adapter reads mList afresh in every
					// getCount, getItem and getView call.
					mList = getJson(result);
					applyAdapter.notifyDataSetChanged();// 更新數據
					myProgress.cancel();
					swipeRefreshLayout.setRefreshing(false);
				}
			});
		} else if (id.equals("error")) {// 返回錯誤的結果
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					myProgress.cancel();
					swipeRefreshLayout.setRefreshing(false);
					// Only the first error toasts until onResume or onRefresh resets lock. For
					// example, two failures in a row: the first sets lock to true and shows its
					// toast, and the second finds lock true and shows nothing.
					if (!MyApp.instance.lock) {
						MyApp.instance.lock = true;
						Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * 將Json字符串轉換爲數據列表
	 * 
	 * @function
	 * @param json
	 * @return
	 *
	 */
	public ArrayList<MessageBoard> getJson(String json) {
		// Returns an empty list, never null, when Status is 0 or below or when the reply is not
		// a JSON object. On those paths the board shows empty.
		ArrayList<MessageBoard> newslist = new ArrayList<MessageBoard>();
		try {
			JSONTokener jsontokener = new JSONTokener(json);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			// A missing Status, Content or list key throws JSONException, which is caught, so the
			// empty list is returned.
			int status = obj.getInt("Status");
			if (status > 0) {
				// The message list sits under Content, in the key
				// lstGH_BI_LEAVE_MESSAGE_LIST_DATA.
				JSONArray jsonarray = obj.getJSONObject("Content").getJSONArray("lstGH_BI_LEAVE_MESSAGE_LIST_DATA");
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic type ArrayList<MessageBoard>
				// at runtime, so Gson can build MessageBoard items instead of plain maps.
				Type listType = new TypeToken<ArrayList<MessageBoard>>() {
				}.getType();
				newslist = gson.fromJson(jsonarray.toString(), listType);
			}
		} catch (JSONException | ClassCastException e) {

		}
		return newslist;
	}

	/**
	 * @function 初始化控件監聽方法
	 *
	 */
	private void initListener() {
		// 監聽返回按鈕
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});

		// Opens the posting screen. After a successful post, that screen sets refreshMessageboard,
		// so onResume here reloads the list.
		linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, MessageInputActivity.class);
				mActivity.startActivity(intent);
			}
		});
		listview_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, MessageDetailsActivity.class);
				// position is used directly as an index into mList, in the same order the adapter
				// draws the rows.
				intent.putExtra("Contents", mList.get(position).getContents());
				mActivity.startActivity(intent);
			}
		});
	}

	/**
	 * Row adapter over the outer mList. Each row shows a message's title and create time.
	 */
	class MyMessageAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyMessageAdapter(Context context) {
			this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		public long getItemId(int position) {
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row view is inflated only when there is none to recycle. The holder is cached in
			// the view's tag so that later binds skip the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.message_list_item, null);
				holder.message_title = (TextView) convertView.findViewById(R.id.message_title);
				holder.message_time = (TextView) convertView.findViewById(R.id.message_time);
				holder.message_line = (LinearLayout) convertView.findViewById(R.id.message_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MessageBoard bean = mList.get(position);
			holder.message_title.setText(bean.getTitle());
			holder.message_time.setText(bean.getCreateTime());
			// The listener is set again on every bind, so a recycled row opens the message at its
			// current position, not the one it first showed. It opens the same details screen as
			// the list's item click.
			holder.message_line.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, MessageDetailsActivity.class);
					intent.putExtra("Contents", mList.get(position).getContents());
					mActivity.startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView message_title;
			TextView message_time;
			LinearLayout message_line;
		}
	}
}
