/*
 * Shows one type of application, chosen by the "function" extra (1 to 6), as a list of rows next
 * to a web page for that type, with a left sliding menu. init reads the extra, binds the views,
 * picks the label and URL for the type, hides the add button for reviewers, wires the listeners
 * and posts the list request with this activity as the listener. receiveSearchResult parses the
 * reply with getJson, rebuilds the adapter, lets initVisible pick the list or the web view, and
 * only then enables the add button. The add button and row clicks start other screens with request
 * code 100, and a result code of 20 reloads the list.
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
import android.view.View.OnClickListener;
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
 * The sliding-menu base class supplies getSlidingMenu and setBehindContentView, and the listener
 * interface is how the list reply reaches receiveSearchResult.
 */
public class PovertyAndBestActivity6 extends SlidingFragmentActivity implements CustomHttpClient.DataResultListener
{

	private Button btn_showMenu;
	private Button btn_add;
	private ListView listview_apply;
	private MyApplyAdapter applyAdapter;
	private int btn_function = 1;
	/**
	 * Replaced by a new list on every reply, so an adapter built earlier keeps pointing at the old
	 * list; this is why receiveSearchResult builds a new adapter.
	 */
	private ArrayList<HelpPoor> mList = new ArrayList<HelpPoor>();
	WebView myWebView;
	TextView tv_title;
	TextView txt_liucheng;
	int twoCommitIndex = -1;
	String userCreatedUnionID = "";
	/**
	 * Defaults to 1 when there are no extras or the key is missing. It picks the label and URL, is
	 * sent as strApplyType, picks the row's link text and is passed on to the apply and read
	 * screens.
	 */
	int function = 1;
	boolean isFlowShowing = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help_poor);

		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init()
	{
		// The adapter starts on the still-empty mList, so the list shows no rows until the first
		// reply arrives.
		applyAdapter = new MyApplyAdapter(this, mList);

		getBundle();
		findView();
		listview_apply.setAdapter(applyAdapter);

		// 先禁用掉添加按钮，等从网络上请求回结果后，在启用
		btn_add.setEnabled(false);

		// The flow pages are plain URLs from Constant, loaded with JavaScript and images turned
		// on.
		myWebView.getSettings().setJavaScriptEnabled(true);
       
        myWebView.getSettings().setLoadsImagesAutomatically(true);  
        
        myWebView.getSettings().setBlockNetworkImage(false);  
     
		// function comes from getBundle(), so the extras must be read before this branch. It also
		// sets the apply type sent by loadData().
		if (function == 1)
		{
			txt_liucheng.setText("扶贫帮困");
			myWebView.loadUrl(Constant.PoorUrl);
			tv_title.setText("审批列表");
		}
		else if (function == 2)
		{
			txt_liucheng.setText("劳模待遇申办");
			myWebView.loadUrl(Constant.BestUrl);
			tv_title.setText("审批列表");
		}
		else if (function == 3)//中间代表选举
		{
			txt_liucheng.setText("届中选举");
			myWebView.loadUrl(Constant.MiddleVoteUrl);
			tv_title.setText("审批列表");
		}
		else if (function == 4)
		{
			txt_liucheng.setText("法人更名");
			myWebView.loadUrl(Constant.ChangeNameUrl);
			tv_title.setText("审批列表");
		}
		else if (function == 5)
		{
			txt_liucheng.setText("文件公示");
			tv_title.setText("文件公示");
			myWebView.loadUrl(Constant.PoorUrl);
			myWebView.setVisibility(View.GONE);
			txt_liucheng.setVisibility(View.GONE);


		}
		else if (function == 6)
		{
			txt_liucheng.setText("会员评家");
			myWebView.loadUrl(Constant.MemberCommonUrl);
			tv_title.setText("审批列表");


		}
       
		// Reviewers get no add button, so they can only open existing rows, through the row link
		// that leads to the read screen.
		if(MySharedPreferences.getUserType(this).equals("REVIEWER")){
			btn_add.setVisibility(View.GONE);
		}

		initListener();

		loadData();
        
		
		// The menu fragment is added before initSlidingMenu sets the behind view; commit only
		// schedules the transaction, so it runs after init returns and the container exists by
		// then.
		initFragment();

		initSlidingMenu();

	}

	/**
	 * true shows the web view and greys the title; false shows the list and greys the flow label.
	 * isFlowShowing is true while the web view is showing.
	 */
	private void changeTab(boolean showFlow)
	{
		if (showFlow)
		{
			isFlowShowing = true;
			// 打开webview
			listview_apply.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			// 变色
			txt_liucheng.setTextColor(Color.rgb(0, 0, 0));
			tv_title.setTextColor(Color.rgb(153, 153, 153));
		}
		else
		{
			isFlowShowing = false;
			// 打开列表
			listview_apply.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			// 变色
			tv_title.setTextColor(Color.rgb(0, 0, 0));
			txt_liucheng.setTextColor(Color.rgb(153,153,153));
		}
	}

	/**
	 * An empty result falls back to the web view, so the screen is never left with an empty list;
	 * function 5 hides its web view, so it shows the empty list.
	 */
	private void initVisible()
	{
		if (mList.size() > 0 || function == 5)
		{
			changeTab(false);
		}
		else
		{
			changeTab(true);
		}
	}

	private void initSlidingMenu()
	{
		// 菜单从左侧滑出
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.35f);

		// Sets the layout that holds fragment_behind_container, which initFragment fills.
		setBehindContentView(R.layout.slide_behind_view);

	}

	private void initFragment()
	{
		FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
		// Looking up the tag first keeps a recreated activity from adding a second menu fragment
		// on top of one the fragment manager restored. When one is found, an empty transaction is
		// committed.
		Fragment behindfragment = getSupportFragmentManager().findFragmentByTag("beghindfragment");
		if (behindfragment == null)
		{
			behindfragment = new LeftCategoryFragment();
			ft1.add(R.id.fragment_behind_container, behindfragment, "beghindfragment");
		}
		ft1.commit();
	}

	private void getBundle()
	{
		Bundle bd = getIntent().getExtras();
		if (bd != null)
		{
			// A value outside 1 to 6 matches no branch in init, so no label or URL is set, but the
			// value is still sent to the server.
			function = bd.getInt("function", 1);
		}
	}

	private void findView()
	{
		myWebView = (WebView) findViewById(R.id.webView);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_showMenu = (Button) findViewById(R.id.btn_ShowMenu);
		listview_apply = (ListView) findViewById(R.id.listview_apply);
		tv_title = (TextView) findViewById(R.id.tv_title);
		txt_liucheng = (TextView) findViewById(R.id.txt_liucheng);

	}

	private void initFunctions()
	{
		// Puts the add button back to its plus icon each time a reply is handled.
		btn_function = 1;
		btn_add.setBackgroundResource(R.drawable.plus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Both the add button and the row link use request 100. Only result code 20 reloads the
		// list; any other result leaves the shown list as it is.
		if (requestCode == 100 && resultCode == 20)
		{
			loadData();
		}
	}

	private void initTempData()
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	private void loadData()
	{
		// Every filter except the apply type is sent empty. For example, function 3 sends
		// strApplyType "3".
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUnionName", "");
		data.put("strApplyType", function + "");
		data.put("strAddedBy", "");
		data.put("strCreateTime", "");
		data.put("strState", "");

		// The id given here is not checked in receiveSearchResult, so any reply that reaches it
		// replaces the list.
		HttpUtils.postByHttpClient("GetPovertyAndBestInfoList", Constant.GetPovertyAndBestInfoList, this, data);
	}

	@Override
	public void receiveSearchResult(String id, final String result)
	{
		// This callback is not assumed to run on the UI thread, so all view changes, and the
		// changes to the adapter's list, go through runOnUiThread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Clearing empties the list the current adapter still holds before mList is
				// pointed at the freshly parsed one.
				mList.clear();
				mList = getJson(result);
				initFunctions();
        
				
				// initVisible has to run after mList is replaced, because it decides between the
				// list and the web view from the new size.
				initVisible();
				applyAdapter = new MyApplyAdapter(PovertyAndBestActivity6.this, mList);
				listview_apply.setAdapter(applyAdapter);

				btn_add.setEnabled(true);
			}
		});

	}

	/**
	 * Expects an object whose Status is 1, with the rows under
	 * Content.lstGH_BI_POVERTY_BEST_APPLY_DATA, which Gson maps onto HelpPoor. Any other Status, a
	 * missing key or a top-level value that isn't an object ends in an empty list, so initVisible
	 * then shows the web view.
	 */
	public ArrayList<HelpPoor> getJson(String str)
	{
		JSONArray jsonarray = null;
		ArrayList<HelpPoor> applyList = new ArrayList<HelpPoor>();
		try
		{
			JSONTokener jsontokener = new JSONTokener(str);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			if (obj.getInt("Status") == 1)
			{
				JSONObject content = obj.getJSONObject("Content");
				// 然后再将Jsonobject 转为JSONArray
				jsonarray = content.getJSONArray("lstGH_BI_POVERTY_BEST_APPLY_DATA");
				Gson g = new Gson();
				Type lt = new TypeToken<ArrayList<HelpPoor>>()
				{
				}.getType();
				applyList = g.fromJson(jsonarray.toString(), lt);
			}
		}
		catch (JSONException | ClassCastException e)
		{
		}
		return applyList;
	}

	private void initListener()
	{
		btn_showMenu.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Opens the menu with animation, and only when it is closed.
				if (!getSlidingMenu().isMenuShowing())
					getSlidingMenu().showMenu(true);
			}
		});
		

		btn_add.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				Intent intent = new Intent(PovertyAndBestActivity6.this, ApplyHelpPoorActivity.class);
				// The apply screen gets the same type, and no strID, so it starts a new
				// application rather than opening one.
				intent.putExtra("function", function);
				startActivityForResult(intent, 100);

			}
		});

		txt_liucheng.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
			
                // Each label switches only when the other view is showing, so tapping the active
                // label does nothing.
                if(isFlowShowing==false){ 
                	changeTab(true);
                }
			} 
		});
		tv_title.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if(isFlowShowing==true){
				changeTab(false);
				}
			}
		});

	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The menu key opens the sliding menu, and the event is still passed on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if(!getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().showMenu(true);
			}
		
			
		}
	  
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows one row per HelpPoor, with a month header and a status dot. Each row's link opens the
	 * matching screen by user type.
	 */
	class MyApplyAdapter extends BaseAdapter
	{

		private LayoutInflater mInflater;
		private Context mContext;
		/**
		 * The list given at construction; a null list becomes an empty one, so getCount never
		 * fails.
		 */
		private List<HelpPoor> mList;
		private String App_url;

		public MyApplyAdapter(Context context, List<HelpPoor> list)
		{
			mContext = context;
			mList = list;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mList == null)
			{
				mList = new ArrayList<HelpPoor>();
			}
		}

		@Override
		public int getCount()
		{
			return mList.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return mList.get(arg0);
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2)
		{
			ViewHolder holder;

			if (view == null)
			{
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

			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}

			HelpPoor bean = mList.get(position);
			// The two prepare labels are hidden on every row and never filled.
			holder.apply_prepare.setVisibility(View.GONE);
			holder.apply_prepare2.setVisibility(View.GONE);

			// Only state 10 shows the bottom tip bar, and a recycled row has it reset either way.
			if (bean.getState() == 10)
			{
				holder.bottom_add_aprove_member_tip.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.bottom_add_aprove_member_tip.setVisibility(View.GONE);
			}

			holder.apply_name.setText(bean.getUnionName());

			// Keeps the first 7 characters of "yyyy-MM-dd…" ("yyyy-MM") so rows compare by month.
			// A time of 7 characters or fewer is kept whole.
			if (bean.getCreateTime().length() > 7)
			{
				holder.currentTime = bean.getCreateTime().substring(0, 7);

			}
			else
			{
				holder.currentTime = bean.getCreateTime();
			}

			// The first row always shows its month header. A later row shows it only when
			// DateUtil2.compareDateString returns a positive value for its month against the
			// previous row's month, and a result of zero or below hides it. The header turns
			// "yyyy-MM" into "yyyy年MM月".
			if (position > 0)
			{

				if (mList.get(position - 1).getCreateTime().length() > 7)
				{
					holder.lastTime = mList.get(position - 1).getCreateTime().substring(0, 7);

				}
				else
				{
					holder.lastTime = mList.get(position - 1).getCreateTime();
				}

				if (DateUtil2.compareDateString(holder.currentTime, holder.lastTime) > 0)
				{
					holder.apply_time.setVisibility(View.VISIBLE);
					holder.apply_time.setText(holder.currentTime.replace("-", "年") + "月");
				}
				else
				{
					holder.apply_time.setVisibility(View.GONE);
				}

			}
			else
			{
				holder.apply_time.setVisibility(View.VISIBLE);
				holder.apply_time.setText(holder.currentTime.replace("-", "年") + "月");
			}

			// State 1 gets a red dot, 2 a green dot and 4 a yellow dot with its label. Any other
			// state, including 10, gets a yellow dot and a blank label.
			if (bean.getState() == 1)
			{
				holder.apply_type.setText("未阅");
				holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_red));
			}
			else if (bean.getState() == 2)// 已阅
			{
				holder.apply_type.setText("已阅");
				holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_green));
			}

			else if (bean.getState() == 4)
			{
				holder.apply_type.setText("撤销");
				holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_yellow));
			}
			else
			{
				holder.apply_type.setText("");
				holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_yellow));
			}
			// Only function 1 gets its own link text; types 2 to 6 all show the same text.
			if(function==1){
				holder.apply_type2.setText("扶贫帮困回报文件");
			}else{
				holder.apply_type2.setText("劳模待遇申办");
			}
			

			// A new listener is set each time the row is bound, so a recycled row opens the item
			// at its current position. REVIEWER opens the read screen and USER opens the apply
			// screen, both with the row's ID; any other user type does nothing.
			holder.apply_type2.setOnClickListener(new OnClickListener()
			{
                 
				@Override
				public void onClick(View arg0)
				{
					if(MySharedPreferences.getUserType(PovertyAndBestActivity6.this).equals("REVIEWER")){
						
						Intent intent = new Intent(PovertyAndBestActivity6.this, ReadHelpPoorActivity.class);
						intent.putExtra("function", function);
						intent.putExtra("strID",mList.get(position).getID());
						startActivityForResult(intent, 100);
					
					}else if(MySharedPreferences.getUserType(PovertyAndBestActivity6.this).equals("USER")){
					
						Intent intent = new Intent(PovertyAndBestActivity6.this, ApplyHelpPoorActivity.class);
						intent.putExtra("function", function);
						intent.putExtra("strID",mList.get(position).getID());
						startActivityForResult(intent, 100);
					
					
					}
				
					
				}
			});

			return view;
		}

		/**
		 * Holds the row's views so findViewById runs only when a row is first inflated. The two
		 * time strings are recomputed on every bind and exist only for the month comparison.
		 */
		class ViewHolder
		{
			ImageView apply_statue;
			String lastTime;// 上一个listitem的创建时间
			String currentTime;// 本身的创建时间
			LinearLayout bottom_add_aprove_member_tip;
			TextView apply_name;
			TextView apply_type;
			TextView apply_time;
			TextView apply_type2;
			TextView apply_prepare;
			TextView apply_prepare2;
		}

	}

}
