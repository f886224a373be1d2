/*
 * Shows one notice in detail and lets the user open its attachment or go on to its feedback
 * screens. Startup reads the notice id, and for "USER" accounts the title, contents and time, from
 * the intent, shows a spinner and posts a detail request. Pull-to-refresh posts the same request
 * again. receiveSearchResult parses the reply into the notice, image rows for the inner list and
 * other attachments, and runs all view updates on the UI thread. Image loads send row heights to a
 * handler that resizes the inner list inside the scroll view. Error toasts are gated by a flag on
 * MyApp.instance that refresh and resume clear.
 */
package com.welrario.sdnunions.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.NoticeDetails;
import com.welrario.sdnunions.entity.NoticeFeedBack;
import com.welrario.sdnunions.entity.Notices;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.https.RemoteImageHelper;
import com.welrario.sdnunions.utils.DateUtil;
import com.welrario.sdnunions.utils.DownLoadUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the listener for both HTTP replies and swipe refreshes, so each request's id string
 * decides how its reply is handled.
 */
public class DetailNoticeActivity extends Activity implements
		CustomHttpClient.DataResultListener, SwipeRefreshLayout.OnRefreshListener {

	private Activity mActivity;
	private TextView tvt_title, tvt_time, tvt_content, txt_execute;
	private ListView inner_listview;
	private Button btn_back;
	/**
	 * Holds the non-image entries; only the first is shown and downloaded.
	 */
	private ArrayList<NoticeDetails> attachmentList = new ArrayList<NoticeDetails>();
	/**
	 * Holds the image entries, which are the only rows in the inner list, so its size is the
	 * adapter's count.
	 */
	private ArrayList<NoticeDetails> picList = new ArrayList<NoticeDetails>();
	/**
	 * Replaced, not refilled, by each detail reply.
	 */
	private ArrayList<NoticeDetails> noticeDetails = new ArrayList<NoticeDetails>();
	/**
	 * Starts empty and is kept when a reply has no notice, so a failed refresh leaves the last
	 * good notice in place.
	 */
	private Notices notices = new Notices();
	private ProgressDialog progress;
	/**
	 * Stays 0 if the intent carries no "NoticeID"; this value is still sent in both requests.
	 */
	private int NoticeID = 0;
	View document;
	TextView document_title;
	ScrollView scrollview;
	SwipeRefreshLayout swipeRefreshLayout;
	String title;
	String contents;
	String createTime;
	String AddedBy="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_notice);
		mActivity = this;

		init();
	}

	/**
	 * getBundle must run first, because loadData sends NoticeID and the text views below show the
	 * intent values. findView must run before initListener and the adapter setup.
	 */
	private void init() {
		getBundle();
		progress = new ProgressDialog(mActivity);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		findView();
		initListener();
		progress.show();
		loadData();
		adapter = new MyListViewAdapter(this);
		inner_listview.setAdapter(adapter);
		scrollview.smoothScrollTo(0, 0);
		tvt_title.setText(title);
		// The eight leading spaces act as a first-line indent; setContent uses the same prefix.
		tvt_content.setText("        "+contents);
		tvt_time.setText(DateUtil.getDateFromTString(createTime));
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	  
	/**
	 * Title, contents and time come from the intent only for "USER" accounts. For others they stay
	 * unset until setContent fills them from the reply.
	 */
	private void getBundle() {
		NoticeID = getIntent().getIntExtra("NoticeID", 0);
		AddedBy = getIntent().getStringExtra("AddedBy");
		if(MySharedPreferences.getUserType(this).equals("USER")){
			title = getIntent().getStringExtra("Title");
			contents = getIntent().getStringExtra("Contents");
			createTime = getIntent().getStringExtra("CreateTime");
		}
	}

	@Override
	public void onRefresh() {
		// Clears the error flag so a failure during this refresh can show its toast.
		MyApp.instance.lock=false;
		loadData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MyApp.instance.lock=false;
	}

	private void findView() {
		inner_listview = (ListView) findViewById(R.id.inner_listview);
		tvt_title = (TextView) findViewById(R.id.not_title);
		tvt_time = (TextView) findViewById(R.id.not_time);
		tvt_content = (TextView) findViewById(R.id.not_content);
		btn_back = (Button) findViewById(R.id.btn_back);
		txt_execute = (TextView) findViewById(R.id.txt_execute);
		scrollview = (ScrollView) findViewById(R.id.scrollview);

		document = findViewById(R.id.document);
		document_title = (TextView) findViewById(R.id.document_title);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
	}

	/**
	 * Sizes the list so the enclosing ScrollView shows every row. The height is a fixed height per
	 * row, plus dividers between rows, plus attHeight.
	 */
	private void setListViewHeightBaseOnChildren(ListView listView, int attHeight) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
 		// Example: newsItemPicHeight 200, 3 rows, divider 2, attHeight 50 gives 600 + 2*2 + 50 =
 		// 654.
 		int totalHeight = MyApp.instance.newsItemPicHeight * listAdapter.getCount();
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)+attHeight);
		listView.setLayoutParams(params);
		scrollview.smoothScrollTo(0, 0);
	}

	private void initListener() {
		// Opens the first attachment only. setAttachment shows this view after a reply that has at
		// least one attachment.
		document.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownLoadUtil.downloadAndOpen(DetailNoticeActivity.this,
						Constant.DocumentUrl + attachmentList.get(0).getUrl(),
						attachmentList.get(0).getText());
			}
		});
		txt_execute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// Only sends the request; the next screen is chosen in receiveSearchResult once
				// the reply arrives.
				loadDataFeedBackList();
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
	}

	/**
	 * Returns true only when Status > 0 and the feedback array has at least one entry. A
	 * JSONException leaves the list empty, so the result is false.
	 */
	public boolean isFeedBackList(String json) { // 匹配数据
		ArrayList<NoticeFeedBack> newslist = new ArrayList<NoticeFeedBack>();
		try {
			JSONTokener jsontokener = new JSONTokener(json);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			int status = obj.getInt("Status");
			if (status > 0) {
				JSONObject content = obj.getJSONObject("Content");
				JSONArray jsonarray = content
						.getJSONArray("lstGH_BI_NOTICES_FEEDBACK_LIST_DATA");
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<NoticeFeedBack>>() {}.getType();
				newslist = gson.fromJson(jsonarray.toString(), listType);
			}
		} catch (JSONException e) {
		}
		return newslist.size() > 0 ? true : false;
	}

	/**
	 * Sends the stored credentials and the notice id under "strNoticeID". The first argument is
	 * the id that routes the reply in receiveSearchResult.
	 */
	private void loadDataFeedBackList() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		data.put("strNoticeID", NoticeID + "");
		HttpUtils.postByHttpClient("GetMeetingNoticeFeedbackList",
				Constant.GetMeetingNoticeFeedbackList, this, data);
	}

	/**
	 * Same credentials as the feedback request, but the detail call takes the id under "strID".
	 */
	private void loadData() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		data.put("strID", NoticeID + "");
		HttpUtils.postByHttpClient("GetMeetingNoticesInfoDetail",
				Constant.GetMeetingNoticesInfoDetail, this, data);
	}
	private MyListViewAdapter adapter;
	
	/**
	 * Routes each reply by its request id: notice detail, feedback list, or "error", where result
	 * carries the message text.
	 */
	@Override
	public void receiveSearchResult(String id, final String result) {
		// The lists are rebuilt from this response on the UI thread, where the adapter and the
		// attachment view read them, so they see only the latest data; the notice is read at once.
		if (id.equals("GetMeetingNoticesInfoDetail")) {
			notices = getJson2(result);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(false);
					attachmentList.clear();
					noticeDetails.clear();
					picList.clear();
					// Clearing the stored row heights keeps the sizes of earlier rows out of the
					// new list height.
					heights.clear();
					noticeDetails = getJson(result);
					for (int i = 0; i < noticeDetails.size(); i++) {
						// Only type 1, an image extension, goes to the list. Every other type goes
						// to the attachments, including 0 for an unknown extension.
						if(getDatatype(noticeDetails.get(i).getUrl()) == 1){
							picList.add(noticeDetails.get(i));
						}else{
							attachmentList.add(noticeDetails.get(i));
						}
					}
					progress.cancel();
					adapter.notifyDataSetChanged();
					if (attachmentList.size() > 0) {
						setAttachment();
					}
					setContent();
				}
			});
		} else if (id.equals("GetMeetingNoticeFeedbackList")) {
			// "USER" accounts go to the execution list only if feedback already exists, and
			// otherwise to EditProgressActivity. Every other account type always opens the
			// execution list.
			if(MySharedPreferences.getUserType(this).equals("USER")){//个人
				if (isFeedBackList(result)) {
					Intent intent = new Intent(this, NoiceExcuteListActivity.class);
					intent.putExtra("strNoticeID", notices.getID());
					intent.putExtra("AddedBy", AddedBy); 
					startActivity(intent); 
				} else {
					Intent intent = new Intent(this, EditProgressActivity.class);
					intent.putExtra("NoticeID", notices.getID());
					startActivity(intent);
				}
			}else if(MySharedPreferences.getUserType(this).equals("STREET")){
				Intent intent = new Intent(this, NoiceExcuteListActivity.class);
				intent.putExtra("strNoticeID", notices.getID());
				intent.putExtra("AddedBy", AddedBy); 
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, NoiceExcuteListActivity.class);
				intent.putExtra("strNoticeID", notices.getID());
				intent.putExtra("AddedBy", AddedBy);  
				startActivity(intent);
			}
		}else if (id.equals("error")) {
			mActivity.runOnUiThread(new Runnable() { 
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(false);
					progress.cancel();
					// The toast shows only while the flag is false and then sets it, so repeated
					// errors show one toast until onResume or onRefresh clears it.
					if (!MyApp.instance.lock) {
						MyApp.instance.lock = true;
						Toast.makeText(mActivity, result,
								Toast.LENGTH_SHORT).show();
					}	
				} 
			}); 
		} 
	} 
 
	/**
	 * Reads the extension as everything after the first '.'. "photo.JPG" gives "JPG", which is 1.
	 * "a.b.png" gives "b.png", which is 0. A url with no dot is compared whole, since indexOf
	 * returns -1 and the substring starts at 0.
	 */
	private int getDatatype(String url) {
		url = url.substring(url.indexOf(".") + 1, url.length());
		int type = 0;
		if (url.equalsIgnoreCase("png") || url.equalsIgnoreCase("jpg")
				|| url.equalsIgnoreCase("jpeg") || url.equalsIgnoreCase("gif")
				|| url.equalsIgnoreCase("bmp")) { //图片
			type = 1;
		} else if (url.equalsIgnoreCase("txt")) {//txt
			type = 2;
		} else if (url.equalsIgnoreCase("docx")) {//文档
			type = 3;
		} else if (url.equalsIgnoreCase("xls")) {//表格
			type = 4;
		} 
		return type;
	}


	private void setAttachment() {
		document.setVisibility(View.VISIBLE);
		document_title.setText(attachmentList.get(0).getText());
	}

	/**
	 * Replaces any intent-supplied title, contents and time with the values from the reply.
	 */
	private void setContent() {
		tvt_title.setText(notices.getTitle());
		tvt_content.setText("        "+notices.getContents());
		tvt_time.setText(DateUtil.getDateFromTString(DateUtil
				.getDateFromTString(notices.getCreateTime())));
	}

	/**
	 * Accepts only Status == 1, while getJson2 and isFeedBackList accept any positive status. Any
	 * other status or a JSONException gives an empty list.
	 */
	public ArrayList<NoticeDetails> getJson(String json) { // 匹配数据
		ArrayList<NoticeDetails> newslist = new ArrayList<NoticeDetails>();
		try {
			JSONTokener jsontokener = new JSONTokener(json);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			int status = obj.getInt("Status");
			if (status == 1) {
				JSONObject content = (JSONObject) obj.get("Content");
				JSONArray jsonArray = content
						.getJSONArray("lstGH_BI_NOTICES_ATTACHEMENT_INFO_DATA");
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<NoticeDetails>>() {
				}.getType();
				newslist = gson.fromJson(jsonArray.toString(), listType);
			}
		} catch (JSONException e) {

		}
		return newslist;
	}

	/**
	 * Uses the first notice in the array. An empty array, a non-positive status or a JSONException
	 * returns the current notices field unchanged.
	 */
	public Notices getJson2(String json) { // 匹配数据
		ArrayList<Notices> noticelist = new ArrayList<Notices>();
		try {
			JSONTokener jsontokener = new JSONTokener(json);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			int status = obj.getInt("Status");
			if (status > 0) {
				JSONObject content = (JSONObject) obj.get("Content");
				JSONArray jsonArray = content
						.getJSONArray("lstGH_BI_NOTICES_INFO_DATA");
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<Notices>>() {
				}.getType();
				noticelist = gson.fromJson(jsonArray.toString(), listType);
			}
		} catch (JSONException e) {

		}
		return noticelist.size() > 0 ? noticelist.get(0) : notices;
	}

	/**
	 * Message 1 gives a picture row's height in arg1 and its position in arg2, kept one a row as
	 * getView can run several times for a row. Each resizes the list to their sum.
	 */
	int mHeight = 0;
	/**
	 * Maps a row position to its reported height, so a row reported again overwrites its entry
	 * instead of adding to the sum.
	 */
	SparseIntArray heights = new SparseIntArray();
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1: 
				heights.put(msg.arg2, msg.arg1);
				mHeight = RemoteImageHelper.listHeight(heights, picList.size());
				setListViewHeightBaseOnChildren(inner_listview, mHeight);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Lists picList only. getItem and getItemId are placeholders that return null and 0.
	 */
	private class MyListViewAdapter extends BaseAdapter { 
		private LayoutInflater layoutInflater;
		/**
		 * Reassigned on every getView call, so it refers only to the row being bound at the time.
		 */
		private ViewHolder holder = null;
		public MyListViewAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return picList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) { 
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflating with a null parent means the root layout params from the item layout
				// are not applied.
				convertView = layoutInflater.inflate(R.layout.inner_list_item, null);
				holder.img_image = (ImageView) convertView.findViewById(R.id.img_image);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			} 
			// Each bound row starts an image load that reports its height, with the row's
			// position, to the handler, which sizes the list.
			RemoteImageHelper.loadImage2(holder.img_image, Constant.PicUrl_news_Notice+picList.get(position).getUrl(), true, RemoteImageHelper.rowHandler(handler, position));
			return convertView;
		}

		/**
		 * Caches the row's ImageView in the view tag so recycled rows skip findViewById.
		 */
		class ViewHolder { 
			public ImageView img_image;
		}
	}
	
}
