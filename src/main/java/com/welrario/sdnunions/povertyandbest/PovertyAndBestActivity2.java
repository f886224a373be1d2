/*
 * Shows, for one application type picked by the "function" extra, a list of submitted applications
 * beside a web page that describes the process, with two title texts acting as tabs between them.
 * Startup reads the extra, loads that type's process page and posts a list request. The response
 * arrives in receiveSearchResult, is parsed by getJson into HelpPoor items, and rebuilds the
 * adapter before initVisible picks the tab. The add button and each row's type link start another
 * activity with request code 100, and a result code of 20 from it reloads the list. A left sliding
 * menu hosts LeftCategoryFragment.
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
 * 贫困状申请页面
 * 
 */

@SuppressLint("InflateParams")
public class PovertyAndBestActivity2 extends SlidingFragmentActivity implements CustomHttpClient.DataResultListener{

	WebView myWebView;
	private Button btn_add;
	private Button btn_showMenu; //抽屉按钮
	private ListView listview_apply;//申请列表
	private MyApplyAdapter applyAdapter;
	/**
	 * Reset to 1 by initFunctions after each list response; nothing shown here reads it.
	 */
	private int btn_function = 1;//标记扫描：1 添加;
	TextView tv_title,txt_liucheng;
	private ArrayList<HelpPoor> mList = new ArrayList<HelpPoor>();
	int twoCommitIndex = -1;
	String userCreatedUnionID = "";
	/**
	 * Defaults to 1 when the activity is started without a "function" extra; it selects the
	 * process page, the request's apply type and the row link text.
	 */
	int function = 1;//1:扶贫帮困；2：劳模待遇申办；3：届中选举；4：法人更名；5：文件公示；6：会员评家；
	/**
	 * Read by the tab click listeners so that tapping the tab already shown does nothing.
	 */
	boolean isFlowShowing = false;//判断是否显示为流程页面。
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help_poor);
		init();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		// The adapter is created before the list has data and is replaced in receiveSearchResult
		// once the server answers.
		applyAdapter = new MyApplyAdapter(PovertyAndBestActivity2.this, mList);
		// Must run before the function checks below, or every type would be treated as function 1.
		getBundle();
		findView();
		listview_apply.setAdapter(applyAdapter);
		// Stays disabled until the first list response arrives, so the add screen cannot open
		// before the request has been answered.
		btn_add.setEnabled(false);
		
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setLoadsImagesAutomatically(true);
		myWebView.getSettings().setBlockNetworkImage(false);

		if(function == 1){
			txt_liucheng.setText("扶贫帮困");
			myWebView.loadUrl(Constant.PoorUrl);
			tv_title.setText("审批列表");
		}else if(function == 2){
			txt_liucheng.setText("劳模待遇申办");
			myWebView.loadUrl(Constant.BestUrl);
			tv_title.setText("审批列表");
		}else if(function == 3){
			txt_liucheng.setText("届中选举");
			myWebView.loadUrl(Constant.MiddleVoteUrl);
			tv_title.setText("审批列表");
		}else if(function == 4){
			txt_liucheng.setText("法人更名");
			myWebView.loadUrl(Constant.ChangeNameUrl);
			tv_title.setText("审批列表");
		}else if(function == 5){
			txt_liucheng.setText("文件公示");
			myWebView.loadUrl(Constant.PoorUrl);
			myWebView.setVisibility(View.GONE);
			txt_liucheng.setVisibility(View.GONE);
			tv_title.setText("审批列表");
		}else if(function == 6){
			txt_liucheng.setText("会员评家");
			myWebView.loadUrl(Constant.MemberCommonUrl);
			tv_title.setText("审批列表");
		}
		
		// Reviewers can only read applications, so the add button is hidden for them.
		if(MySharedPreferences.getUserType(PovertyAndBestActivity2.this).equals("REVIEWER")){
			btn_add.setVisibility(View.GONE);
		}
		
		initListener();
		// The request is asynchronous; the view-switching in initVisible only happens when its
		// response comes back.
		loadData();
		initFragment();
		initSlidingMenu();
	}
	
	/**
	 * true shows the web view and sets isFlowShowing; false shows the list and clears it. The active
	 * tab's text turns black and the other turns grey.
	 */
	private void changeTab(boolean showFlow){
		if(showFlow){
			isFlowShowing = true;
			listview_apply.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			txt_liucheng.setTextColor(Color.rgb(0, 0, 0));
			tv_title.setTextColor(Color.rgb(153, 153, 153));
		}else{
			isFlowShowing = false;
			listview_apply.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			tv_title.setTextColor(Color.rgb(0, 0, 0));
			txt_liucheng.setTextColor(Color.rgb(153, 153, 153));
		}
	}
	/**
	 * An empty list shows the process web page; at least one item shows the approval list.
	 * Function 5 has no process page, so it always shows the list.
	 */
	private void initVisible(){
		if(mList.size()>0 || function == 5)
			changeTab(false);
		else
			changeTab(true);
	}
	
	/** 初始化侧滑菜单 */
	private void initSlidingMenu() {
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.35f);
		setBehindContentView(R.layout.slide_behind_view);
	}

	private void initFragment() {
		FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
		// Looking the fragment up by tag first avoids adding a second LeftCategoryFragment when
		// the activity is recreated and the manager already holds one; the commit runs even if
		// nothing was added.
		Fragment behindfragment = getSupportFragmentManager().findFragmentByTag("beghindfragment");
		if (behindfragment == null) {
			behindfragment = new LeftCategoryFragment();
			ft1.add(R.id.fragment_behind_container, behindfragment,"beghindfragment");
		}
		ft1.commit();
	}
	private void getBundle(){
		Bundle bd = this.getIntent().getExtras();
		if(bd!=null){
			// A missing key also yields 1.
			function = bd.getInt("function",1);//1:扶贫帮困；2：劳模待遇申办；3：届中选举；4：法人更名；5：文件公示；6：会员评家；
		}
	}
	private void findView() {
		myWebView = (WebView) findViewById(R.id.webView);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_showMenu = (Button) findViewById(R.id.btn_ShowMenu);
		listview_apply = (ListView) findViewById(R.id.listview_apply);
		tv_title = (TextView) findViewById(R.id.tv_title);
		txt_liucheng = (TextView) findViewById(R.id.txt_liucheng);
	}

	/** 设置扫描按钮状态 */
	private void initFunctions() {
		// Puts the add button back into its add state with the plus icon.
		btn_function = 1;
		btn_add.setBackgroundResource(R.drawable.plus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the add button and the row links use request code 100; only a result code of 20
		// from those screens triggers a reload.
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
	 * 获取扶贫状列表
	 */
	private void loadData() {
		// Every filter is sent empty except the apply type, which is the function number as text,
		// e.g. function 3 sends "3".
		Map <String,String> data = new HashMap <String,String>();
		data.put("strUnionName", "");//(string,协会名称),
		data.put("strApplyType", function+"");//(string,申请类型),
		data.put("strAddedBy", "");//(string,提交人),
		data.put("strCreateTime", "");//(string,申请时间),
		data.put("strState", "");//(string,状态),
		HttpUtils.postByHttpClient("GetPovertyAndBestInfoList", Constant.GetPovertyAndBestInfoList, PovertyAndBestActivity2.this, data);
	}

	@Override
	public void receiveSearchResult(String id,final String result) {
		// The body touches views, so it is posted to the UI thread.
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mList.clear();
				// getJson never returns null here; a failed or non-success response gives an empty
				// list, which makes initVisible show the process page.
				mList = getJson(result);
				PovertyAndBestActivity2.this.initFunctions();
				initVisible();
				// A new adapter is built around the new list, since the old adapter still holds
				// the list object that was just cleared.
				applyAdapter = new MyApplyAdapter(PovertyAndBestActivity2.this, mList);
				listview_apply.setAdapter(applyAdapter);
				btn_add.setEnabled(true);
			}
		});
	}
	public ArrayList<HelpPoor> getJson(String json) {
		ArrayList<HelpPoor> applyList = new ArrayList<HelpPoor>();
		try {
			JSONTokener jsontokener = new JSONTokener(json);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			// Only a Status of 1 is parsed; any other status leaves the list empty.
			if (obj.getInt("Status") == 1) {
				JSONArray jsonarray = obj.getJSONObject("Content").getJSONArray("lstGH_BI_POVERTY_BEST_APPLY_DATA");
				Gson g = new Gson();
				Type lt = new TypeToken<ArrayList<HelpPoor>>() {
				}.getType();
				// Gson maps each element of the array into a HelpPoor.
				applyList = g.fromJson(jsonarray.toString(), lt);
			}
		} catch (JSONException | ClassCastException e) {
		}
		// A parse error or a top-level value that is not an object is caught above and also ends
		// here with the empty list.
		return applyList;
	}
	
	/**
	 * 监听器
	 */
	private void initListener() {

		/** 点击按钮打开抽屉 */
		btn_showMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!getSlidingMenu().isMenuShowing()) {
					getSlidingMenu().showMenu(true);
				}
			}
		});

		/** 添加申请 */
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PovertyAndBestActivity2.this,
						ApplyHelpPoorActivity.class);
				intent.putExtra("function", function);
				startActivityForResult(intent, 100);
			}
		});
		/** 打开流程 */
		txt_liucheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(! isFlowShowing){
					changeTab(true);
				}
			}
		});
		/** 打开审批列表 */
		tv_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isFlowShowing){
					changeTab(false);
				}
			}
		});
	}

	/** 监听点击menu按钮 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the sliding menu only if it is closed, and the event is still passed
		// on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU && !getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().showMenu(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds HelpPoor rows with a month header shown only where the month changes from the previous
	 * row, a state dot and label, and a link that opens the application.
	 */
	class MyApplyAdapter extends BaseAdapter {

		// 视图容器
		private LayoutInflater mInflater;
		private Context mContext;
		private List<HelpPoor> mList;
		@SuppressWarnings("unused")
		private String App_url;

		public MyApplyAdapter(Context context, List<HelpPoor> list) {
			this.mContext = context;
			this.mList = list;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A null list is replaced by an empty one so getCount never fails.
			if(mList ==null)
				mList = new ArrayList<HelpPoor>();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new view is inflated only when none is given, and its
			// ViewHolder is kept in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_list_apply_create, null);
				holder.apply_name = (TextView) convertView.findViewById(R.id.apply_name);
				holder.apply_time = (TextView) convertView.findViewById(R.id.apply_time);
				holder.apply_statue = (ImageView) convertView.findViewById(R.id.apply_statue);
				holder.bottom_add_aprove_member_tip = (LinearLayout) convertView.findViewById(R.id.bottom_add_aprove_member_tip);
				holder.apply_type = (TextView) convertView.findViewById(R.id.apply_type);
				holder.apply_prepare = (TextView) convertView.findViewById(R.id.apply_prepare);
				holder.apply_prepare2 = (TextView) convertView.findViewById(R.id.apply_prepare2);
				holder.apply_type2 = (TextView) convertView.findViewById(R.id.apply_type2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HelpPoor poor = mList.get(position);
			// Both prepare fields are hidden on every bind, so a recycled row never keeps them
			// visible.
			holder.apply_prepare.setVisibility(View.GONE);
			holder.apply_prepare2.setVisibility(View.GONE);
			// The bottom tip shows only for state 10.
			if(poor.getState() == 10)
				holder.bottom_add_aprove_member_tip.setVisibility(View.VISIBLE);
			else
				holder.bottom_add_aprove_member_tip.setVisibility(View.GONE);
				
			holder.apply_name.setText(poor.getUnionName());
			// The month key is the first seven characters of the creation time, e.g. "yyyy-MM-dd
			// hh:mm" gives "yyyy-MM"; shorter strings are used as they are.
			if(poor.getCreateTime().length()>7)
				holder.currentTime = poor.getCreateTime().substring(0,7);
			else
				holder.currentTime = poor.getCreateTime();
			if (position > 0) {
				if(mList.get(position-1).getCreateTime().length()>7)
					holder.lastTime = mList.get(position-1).getCreateTime().substring(0,7);
				else
					holder.lastTime = mList.get(position-1).getCreateTime();
				// The header appears only when DateUtil2.compareDateString returns a positive
				// value for this row's month against the previous row's; otherwise it is hidden.
				if(DateUtil2.compareDateString(holder.currentTime, holder.lastTime)>0){
					holder.apply_time.setVisibility(View.VISIBLE);
					// Turns "yyyy-MM" into "yyyy年MM月".
					holder.apply_time.setText(holder.currentTime.replace("-", "年") + "月");
				}else{
					holder.apply_time.setVisibility(View.GONE);
				}
			} else {
				// The first row always shows its month header.
				holder.apply_time.setVisibility(View.VISIBLE);
				holder.apply_time.setText(holder.currentTime.replace("-", "年") + "月");
				
			}
			
			// States 1, 2 and 4 get the unread, read and withdrawn labels with red, green and
			// yellow dots; any other state gets a blank label and a yellow dot.
			if (poor.getState() == 1) {//未
				holder.apply_type.setText("未阅");
				holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_red));
			} else if (poor.getState() == 2) {//已
				holder.apply_type.setText("已阅");
				holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_green));
			} else if (poor.getState() == 4) {//撤
				holder.apply_type.setText("撤销");
				holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_yellow));
			} else {
				holder.apply_type.setText("");
				holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_yellow));
			}
			// Only function 1 gets its own link text; every other function shows the 劳模待遇申办 text.
			if(function == 1)
				holder.apply_type2.setText("扶贫帮困回报文件");
			else
				holder.apply_type2.setText("劳模待遇申办");
			
			holder.apply_type2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reviewers open the read-only screen and users the apply screen, both with
					// this row's ID; other user types get no action.
					if(MySharedPreferences.getUserType(PovertyAndBestActivity2.this).equals("REVIEWER")){
						Intent intent = new Intent(PovertyAndBestActivity2.this, ReadHelpPoorActivity.class);
						intent.putExtra("function", function);
						intent.putExtra("strID", mList.get(position).getID());
						startActivityForResult(intent, 100);
					}else if(MySharedPreferences.getUserType(PovertyAndBestActivity2.this).equals("USER")){
						Intent intent = new Intent(PovertyAndBestActivity2.this, ApplyHelpPoorActivity.class);
						intent.putExtra("function", function);
						intent.putExtra("strID", mList.get(position).getID());
						startActivityForResult(intent, 100);
					}
				}
			});
			
			return convertView;
		}

		/**
		 * lastTime and currentTime are recomputed on every bind, so values left over from a
		 * recycled row are never reused.
		 */
		class ViewHolder {
			TextView apply_name;
			TextView apply_time;
			String lastTime;
			String currentTime;
			LinearLayout bottom_add_aprove_member_tip;
			ImageView apply_statue;
			TextView apply_type;
			TextView apply_type2;
			TextView apply_prepare;
			TextView apply_prepare2;
		}
	}

}
