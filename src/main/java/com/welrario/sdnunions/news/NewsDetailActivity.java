/*
 * Shows one news item: the title, time and text come from the launching intent's extras, and the
 * news ID is then posted to the server to fetch the item's photo list. The reply comes back
 * through receiveSearchResult, is parsed by getJson into list, and MyListViewAdapter loads one
 * image per row, choosing the URL base by pageType. Each loaded image reports its height to
 * handler, which sets the ListView to a fixed height that fits every row and scrolls the page back
 * to the top. Pull-to-refresh repeats the request, and the app-wide MyApp.instance.lock lets only
 * one error toast show until onResume or onRefresh clears it.
 */
package com.welrario.sdnunions.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.welrario.sdnunions.entity.NewsPhotos;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.https.RemoteImageHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NewsDetailActivity extends Activity implements CustomHttpClient.DataResultListener,
		SwipeRefreshLayout.OnRefreshListener{
	private TextView txt_title,txt_time,txt_content;
	private ListView inner_listview;
	private ScrollView scrollview;

	private String title, contents,createTime;
	private Button btn_back;
	private int newId;
	private MyListViewAdapter adapter;
	private ArrayList<NewsPhotos> list;
	private String[] picUrl;
	
	NewsDetailActivity mActivity;
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Read from the "pageType" extra; getView uses 1, 2, 3 and 4 to pick a photo URL base, and any
	 * other value, including the default 0, uses Constant.PicUrl.
	 */
	int pageType = 0;

	/**
	 * Sum of the image heights of the rows, recomputed each time an image reports its height.
	 */
	int mHeight = 0;
	/** The image height of each row, by position, for the rows of the current list. */
	SparseIntArray heights = new SparseIntArray();
	/**
	 * Built with no Looper while the activity is constructed on the main thread, so handleMessage
	 * runs on the main thread and may resize the view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each loaded image posts its height in arg1 and its row in arg2, kept one a row as
				// getView can run several times for a row; for heights 200, 300 and 250 the list
				// gets 750.
				heights.put(msg.arg2, msg.arg1);
				// The row count goes along with the heights.
				mHeight = RemoteImageHelper.listHeight(heights, list.size());
				setListViewHeightBaseOnChildren(inner_listview, mHeight);
				break;
			}

			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_detail2);
		mActivity = this;
	
		Bundle extras = getIntent().getExtras();
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_time  = (TextView) findViewById(R.id.txt_time);
		txt_content = (TextView) findViewById(R.id.txt_content);
		inner_listview = (ListView) findViewById(R.id.inner_listview);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		btn_back = (Button) findViewById(R.id.btn_back);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		
		// The launching intent must carry extras, or this line throws; a missing "ID" or
		// "pageType" reads as 0.
		title = extras.getString("Title"); 
		pageType = extras.getInt("pageType");
		contents = extras.getString("Contents");
		createTime = extras.getString("CreateTime");
		newId = extras.getInt("ID");
		// list must exist before the adapter is attached, because getCount reads it.
		list = new ArrayList<NewsPhotos>();
		
		adapter = new MyListViewAdapter(this);
		inner_listview.setAdapter(adapter);

		txt_title.setText(title);
		txt_content.setText(contents);
		txt_time.setText(createTime);
		
		initListener();
		// Runs last, after the views, the adapter and the refresh listener are in place to take
		// the reply.
		loadData();
		
	}
	private void loadData(){
		Map<String, String> map =  new HashMap<String, String>();
		// The ID is sent as a decimal string, and the user ID and password are sent empty.
		map.put("strNewsID", this.newId+"");
		map.put("strUserID", "");
		map.put("strPassword", "");

		// The tag "NewsDetailActivity" comes back as the id in receiveSearchResult, where it picks
		// the success branch.
		HttpUtils.postByHttpClient("NewsDetailActivity",
				Constant.GetNewsInfoDetail, mActivity, map);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Clearing the lock lets the next load error show its toast again.
		MyApp.instance.lock = false;
	}
	@Override
	public void onRefresh() {
		MyApp.instance.lock = false;
		loadData();
	}
	@Override
	public void receiveSearchResult(String id, final String result) {

		if (id.equals("NewsDetailActivity")) {
			// View changes, the adapter's list among them, go through runOnUiThread so they run
			// on the main thread whatever thread delivers the result.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Clearing first makes a refresh replace the rows instead of adding to them.
					list.clear();
					list.addAll(getJson(result));
					// Heights from the previous rows are dropped, so a shorter new list is not
					// sized by old rows.
					heights.clear();

					// 关闭刷新动画
					swipeRefreshLayout.setRefreshing(false);
					
					adapter.notifyDataSetChanged();
				}
			});

		} else if (id.equals("error")) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(false);

					// Only the first error shows a toast; later ones are silent until onResume or
					// onRefresh sets lock back to false.
					if (MyApp.instance.lock == false) {
						MyApp.instance.lock = true;
						Toast.makeText(mActivity, result, Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

		}

	}

	private void initListener() {
		swipeRefreshLayout.setOnRefreshListener(this);
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsDetailActivity.this.mActivity.finish();
			}
		});
	}
	/**
	 * Expects a JSON object whose photo array sits under this key, and Gson maps each element to a
	 * NewsPhotos; on a JSONException, such as a missing key, the empty list is returned and no
	 * rows are shown.
	 */
	public ArrayList<NewsPhotos> getJson(String str) {
		ArrayList<NewsPhotos> newslist = new ArrayList<NewsPhotos>();
		try {

			JSONTokener jsonparse = new JSONTokener(str);
			JSONObject info = (JSONObject) jsonparse.nextValue();
			JSONArray rows = info.getJSONArray("lstGH_BI_NEWS_PHOTOS_INFO_DATA");

			// 调用谷歌包把json数据直接封装成对象列表
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<NewsPhotos>>() {
			}.getType();
			newslist = gson.fromJson(rows.toString(), type);

		} catch (JSONException ex) {

		}
		return newslist;
	}

	/**
	 * Reads the activity's list directly, so changes to list show only after notifyDataSetChanged;
	 * getItem and getItemId return null and 0.
	 */
	private class MyListViewAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private Context context;
		/**
		 * One holder field serves every getView call and is reassigned on each call before use.
		 */
		private ViewHolder holder = null;

		public MyListViewAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		class ViewHolder {
			public ImageView img_image;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and its holder is kept in the tag, so a recycled row skips
			// findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.inner_list_item, null);
						
				holder.img_image = (ImageView) convertView.findViewById(R.id.img_image);
				convertView.setTag(holder);
			} else {
				 holder = (ViewHolder) convertView.getTag();
			}
			// The image's height goes to the handler with the row's position.
			Handler rowHandler = RemoteImageHelper.rowHandler(handler, position);
			// The row's image URL is the base for this pageType joined with the photo's path.
			if (pageType == 2) {
				RemoteImageHelper.loadImage2(holder.img_image, Constant.PicUrlCompetencyFramework + list.get(position).getPhotoUrl(),true, rowHandler);
			} else if (pageType == 4) {
				//联盟风采图片取Constant.PicUrlUnionStyle路径
				RemoteImageHelper.loadImage2(holder.img_image, Constant.PicUrlUnionStyle + list.get(position).getPhotoUrl(),true, rowHandler);
			} else if(pageType == 1){//通知公告
				RemoteImageHelper.loadImage2(holder.img_image, Constant.PicUrl_news_Notice + list.get(position).getPhotoUrl(),true, rowHandler);
			}else if(pageType == 3){//工会规章 
				RemoteImageHelper.loadImage2(holder.img_image, Constant.PicUrl_news_Regulations + list.get(position).getPhotoUrl(),true, rowHandler);
			}else {
				RemoteImageHelper.loadImage2(holder.img_image, Constant.PicUrl+ list.get(position).getPhotoUrl(),true, rowHandler);
			}
			
			return convertView;
		}

	}
	
	/**
	 * 根据子项总高度设置ListView高度，并滚动到顶部
	 */
	private void setListViewHeightBaseOnChildren(ListView listView,int attHeight) {

		// Gives the list a fixed height, so every row shows at once, and does nothing if no
		// adapter is set.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For 3 rows, a divider of 2 and images summing to 750, the height is 2 × 2 + 750 = 754.
		params.height = listView.getDividerHeight() * 
				(listAdapter.getCount() - 1) + attHeight;
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
		// Called after every image reports its height, so each resize scrolls the page back to the
		// top.
		scrollview.smoothScrollTo(0,0); 
	}
}
