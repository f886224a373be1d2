/*
 * Shows one feedback entry: its text and time come from the intent extras, and its image
 * attachments are fetched from the server and listed in an inner ListView inside a ScrollView.
 * loadData posts GetNoticeFeedbackDetail, and receiveSearchResult parses the reply twice, once
 * into a NoticeFeedBack and once into picList, which the adapter reads. Each row loads its image
 * remotely and reports its height to the handler, which records heights by position and sets the
 * ListView's height so the whole list fits in the ScrollView. A shared MyApp lock lets one error
 * toast show until the screen is resumed or refreshed.
 */
package com.welrario.sdnunions.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.welrario.sdnunions.entity.FeedBackAttachment;
import com.welrario.sdnunions.entity.NoticeFeedBack;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.https.RemoteImageHelper;
import com.welrario.sdnunions.utils.DateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 会议通知反馈详情
 */
public class NoticeFeedBackDetailsActivity extends Activity implements CustomHttpClient.DataResultListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Fallback that getJson2 returns when a reply holds no detail entry; replaced by each
     * successful detail reply.
     */
    private NoticeFeedBack noticeFeedBack=new NoticeFeedBack();
    /**
     * The same list object is kept for the screen's life, because the adapter reads this field.
     */
    private ArrayList<FeedBackAttachment> picList = new ArrayList<FeedBackAttachment>();
    private ListView inner_listview;
    private TextView tvt_time;
    private TextView tvt_content;
    private Button btn_back;
    private ProgressDialog progress;
    private MyListViewAdapter adapter;
    private Activity mActivity;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * From the id extra, 0 if absent, and sent as strID.
     */
    private int id=0;
    ScrollView scrollview;
    String title="";
    String contents="";
    String createTime="";
    /**
     * The list height last derived by RemoteImageHelper.listHeight from the recorded row heights.
     */
    int mHeight = 0;
    /** The image height of each row, by position, for the rows of the current list. */
    SparseIntArray heights = new SparseIntArray();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_feedback_details);
		mActivity=this;
		init();
	}

	/**
	 * getBundle runs before the texts are set from the extras, and the adapter is attached before
	 * loadData so the reply has somewhere to go.
	 */
	private void init() {
		getBundle();
		progress = new ProgressDialog(mActivity);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		findView();
		initListener();
		adapter = new MyListViewAdapter(NoticeFeedBackDetailsActivity.this);
		inner_listview.setAdapter(adapter);
		scrollview.smoothScrollTo(0, 0);
		// Eight leading spaces indent the first line of the content.
		tvt_content.setText("        "+contents);
		tvt_time.setText(DateUtil.getDateFromTString(createTime));
		 swipeRefreshLayout.setOnRefreshListener(this);
		loadData();
		
	}

	private void getBundle() {
		id=getIntent().getIntExtra("id", 0);
		contents=getIntent().getStringExtra("Contents");
		createTime=getIntent().getStringExtra("CreateTime");
	}
    @Override
    public void onRefresh() {
        // Resets the lock so a failure during this refresh can show its toast again.
        MyApp.instance.lock=false;
        loadData();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only resets the toast lock; data is loaded in init and on pull-down, not on resume.
        MyApp.instance.lock=false;
    }

	private void findView() {
		inner_listview=(ListView) findViewById(R.id.inner_listview);
		tvt_time=(TextView) findViewById(R.id.not_time);
		tvt_content=(TextView) findViewById(R.id.not_content);
		btn_back=(Button) findViewById(R.id.btn_back);
        scrollview=(ScrollView) findViewById(R.id.scrollview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
	}
	


	/**
	 * The height is attHeight plus one divider between each pair of rows; for example 500 with 3
	 * rows and 2-pixel dividers gives 500 + 2 × 2 = 504.
	 */
	private void setListViewHeightBaseOnChildren(ListView listView,int attHeight) { 
	        // 获取ListView对应的Adapter 
	        ListAdapter listAdapter = listView.getAdapter();
	        if (listAdapter == null) { 
	            return; 
	        } 

	        int totalHeight = 0; 
	        totalHeight += attHeight;

	        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
	        params.height = totalHeight 
	                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	        listView.setLayoutParams(params); 
	        // Resizing can move the scroll position, so the view is sent back to the top.
	        scrollview.smoothScrollTo(0, 0);
	    }
	
	// 初始化监听器
	private void initListener() {
		// 返回
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mActivity.finish();
			}
		});
	}

	
	private void loadData() {
		progress.show();
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		data.put("strID", "" + id);
		HttpUtils.postByHttpClient("GetNoticeFeedbackDetail", 
				Constant.GetNoticeFeedbackDetail, this, data);

	}

	@Override
	public void receiveSearchResult(String id, String result) {
	    
    // The detail reply is parsed on the calling thread; the attachment list is parsed and swapped
    // inside the UI runnable.
    if (id.equals("GetNoticeFeedbackDetail")) {
    		
    			noticeFeedBack=getJson2(result);
    			mActivity.runOnUiThread(new Runnable() {

     				@Override
     				public void run() {
     					swipeRefreshLayout.setRefreshing(false);
     					// Refilled in place on the UI thread, so the adapter keeps reading the
     					// same list object; the row heights start again with it.
     					picList.clear();
     					picList.addAll(getJson(result));
     					heights.clear();
     					progress.cancel();
     					/**
     					 * 为ListView赋值
     					 */
     					adapter.notifyDataSetChanged();

     				}
     			});
		} else if ((id.equals("error"))) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(false);
					progress.cancel();
					// Only the first error after a reset shows a toast; later ones just stop the
					// spinners.
					if (!MyApp.instance.lock) {
                        MyApp.instance.lock=true;
						Toast.makeText(mActivity, result, Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
		}

	}
	public ArrayList<FeedBackAttachment> getJson(String str) {

		ArrayList<FeedBackAttachment> Attachmentlist = new ArrayList<FeedBackAttachment>();

		JSONTokener jsontokener;
		try {
			jsontokener = new JSONTokener(str);

			JSONObject obj = (JSONObject) jsontokener.nextValue();
			int status = obj.getInt("Status");

			// A Status of 0 or less, or malformed JSON or no object, gives an empty attachment list.
			if (status > 0) {
				// 获取服务器返回的JSONObject里面的数组
				JSONObject obj1 = (JSONObject) obj.get("Content");
				// If Content is not an object, the ClassCastException is caught and the list stays
				// empty.
				JSONArray jsonArray = obj1.getJSONArray("lstGH_BI_NOTICES_FEEDBACK_ATTACHEMENT_INFO_DATA");

				Gson g = new Gson();
				// 将JsonOArray转化为实体对象的列表
				Type lt = new TypeToken<ArrayList<FeedBackAttachment>>() {
				}.getType();
				Attachmentlist = g.fromJson(jsonArray.toString(), lt);
				
			}

		} catch (JSONException | ClassCastException e) {

		}

		return Attachmentlist;

	}
	public NoticeFeedBack getJson2(String str) {

		ArrayList<NoticeFeedBack> noticeFeedBackList = new ArrayList<NoticeFeedBack>();

		JSONTokener jsontokener;
		try {
			jsontokener = new JSONTokener(str);

			JSONObject obj = (JSONObject) jsontokener.nextValue();
			int status = obj.getInt("Status");

			if (status > 0) {
				// 获取服务器返回的JSONObject里面的数组
				JSONObject obj1 = (JSONObject) obj.get("Content");
				JSONArray jsonArray = obj1.getJSONArray("lstGH_BI_NOTICES_FEEDBACK_DETAIL_DATA");

				
				Gson g = new Gson();
				// 将JsonOArray转化为实体对象的列表
				Type lt = new TypeToken<ArrayList<NoticeFeedBack>>() {
				}.getType();
				noticeFeedBackList = g.fromJson(jsonArray.toString(), lt);
				
			}

		} catch (JSONException | ClassCastException e) {

		}
		
		// Returns the first detail entry, or the current noticeFeedBack when the reply holds none.
		return noticeFeedBackList.size()>0?noticeFeedBackList.get(0):noticeFeedBack;

	}

	 /**
	   * 内部ListView数据填充器
	   */
	  private class MyListViewAdapter extends BaseAdapter {
	    private LayoutInflater layoutInflater;
	    private ViewHolder holder = null;

	    public MyListViewAdapter(Context context) {
	      layoutInflater = LayoutInflater.from(context);
	     
	    }

	    public int getCount() {
	      return picList.size();
	    }

	    public Object getItem(int arg0) {
	      // Rows expose no item or id; only getCount and getView supply data.
	      return null;
	    }

	    public long getItemId(int arg0) {
	      return 0;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	      // A recycled row keeps its holder and loads the image for its new position.
	      if (convertView == null) {
	        holder = new ViewHolder();
	        convertView = layoutInflater.inflate(R.layout.inner_list_item, null);
	        holder.img_image = (ImageView) convertView.findViewById(R.id.img_image);

	        convertView.setTag(holder);
	      } else {
	        holder = (ViewHolder) convertView.getTag();
	      }
	      // Each loaded image reports its height, with the row's position, to the handler for
	      // sizing the list.
	      RemoteImageHelper.loadImage2(holder.img_image, Constant.GetUploadImageUrl+picList.get(position).getUrl(), true, RemoteImageHelper.rowHandler(handler, position));

	      return convertView;
	    }

	    class ViewHolder {
	     
	      public ImageView img_image;
	     
	    }
	  }

		/**
		 * 
		 * 用作刷新内部ListView
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only what 1, a reported image height, is handled; other messages go straight to
				// the base class.
				switch (msg.what) {
				case 1:
					// One height a row: getView can run several times for the same row.
					heights.put(msg.arg2, msg.arg1);
					mHeight = RemoteImageHelper.listHeight(heights, picList.size());
					// 80 is added to the derived height before the list is resized.
					setListViewHeightBaseOnChildren(inner_listview,mHeight+80);
					break;
				}
				super.handleMessage(msg);
			}
		};

}
