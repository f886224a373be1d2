/*
 * Shows the signed-in user's union applications from the server next to a web page loaded from a
 * fixed URL, with the title and a second header text acting as two tabs. onCreate runs init, which
 * binds views, sets up the adapter, web view, listeners and side menu, and ends with loadData
 * posting a list request with this activity as listener. receiveSearchResult parses the reply into
 * Applys objects, swaps mList and, on the UI thread, rebuilds the adapter and picks the visible
 * tab. The inner adapter draws each application with a month header, a status dot and links to
 * edit or member screens.
 */
package com.welrario.sdnunions.middlevote;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.InputMiddleVoteActivity;
import com.welrario.sdnunions.MemberListActivity;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.createunion.EditApplyActivity;
import com.welrario.sdnunions.createunion.EditTwoCommitActivity;
import com.welrario.sdnunions.createunion.InputTwoCommitActivity;
import com.welrario.sdnunions.entity.Applys;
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

public class MiddleVoteActivity extends SlidingFragmentActivity implements CustomHttpClient.DataResultListener {

	private Button btn_showMenu;
	TextView tv_title,txt_liucheng;
	private Button btn_add;
	private int btn_function=1;//1:申请建会，2:筹委名单 ,3:两会选举成功 4:第二次申请
	private ListView listview_apply;
	private MyApplyAdapter applyAdapter;
	private ArrayList<Applys> mList = new ArrayList<Applys>();// mList保存待新建工会日期
	WebView myWebView;
	
	
	int twoCommitIndex=-1;
	String userCreatedUnionID="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, because Android rejects
		// feature requests once content is set; init then relies on the layout's views being
		// present.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_union_fragment);
		
		
		init();

	}

	public void onResume() {
		super.onResume();
	}

	private void init() {
		
		// The adapter starts on the still-empty mList so the list is bound before any data
		// arrives; receiveSearchResult later replaces it.
		applyAdapter = new MyApplyAdapter(this,// 绘制右侧listview的，这个右侧怎么填值在下边具体写
				mList);

		// findView has to run before any view is touched below, since tv_title, listview_apply,
		// myWebView and btn_add are null until it does.
		findView();
		
		tv_title.setText("届中选举");

		listview_apply.setAdapter(applyAdapter);
		
		 
		 
		// JavaScript is enabled and network images are allowed so the page at
		// Constant.MiddleVoteUrl renders with its scripts and pictures.
		WebSettings wSet =  myWebView.getSettings();
		wSet.setJavaScriptEnabled(true);
		
		 myWebView.getSettings().setLoadsImagesAutomatically(true); 
			myWebView.getSettings().setBlockNetworkImage(false); 
			 
			 myWebView.loadUrl(Constant.MiddleVoteUrl);
			   
		btn_add.setEnabled(true);

		initListener();

		// 初始化侧边栏
		initFragment();
		initSlidingMenu();
		// loadData runs last so the reply can only be handled once the views, adapter and
		// listeners exist.
		loadData();
	}
	/**
	 * True while the web page is the visible tab and the list is hidden; the two tab click
	 * handlers read it to skip switching to the tab already shown.
	 */
	boolean islist=false;
	/**
	 * Passing true shows the web page and hides the list, turning txt_liucheng black and the title
	 * grey (153,153,153); false does the reverse, so black text always marks the active tab.
	 */
	private void changeTab(boolean islistview){
		if(islistview){
			islist=true;
			listview_apply.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			txt_liucheng.setTextColor(Color.rgb(0, 0, 0));
			tv_title.setTextColor(Color.rgb(153, 153, 153));
		}else{
			islist=false;
			listview_apply.setVisibility(View.VISIBLE);  
			myWebView.setVisibility(View.GONE);
			tv_title.setTextColor(Color.rgb(0, 0, 0));
			txt_liucheng.setTextColor(Color.rgb(153, 153, 153));
		}
	}
	/**
	 * The tab follows the data: a non-empty list shows the applications, while a reply with zero
	 * records lands on the web page tab.
	 */
	private void initVisible(){
		if(mList.size()>0){
			changeTab(false);
		}else{
			changeTab(true);
		}
	}

	private void initSlidingMenu() {
		// customize the SlidingMenu
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.35f);
		setBehindContentView(R.layout.slide_behind_view);

	}

	private void initFragment() {
		// 这里是侧边栏
		FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
		// Looking the fragment up by its tag first stops a recreated activity, whose fragment
		// manager restores the old menu fragment, from adding a second copy.
		Fragment behindfragment = getSupportFragmentManager().findFragmentByTag("beghindfragment");
		if (behindfragment == null) {
			behindfragment = new LeftCategoryFragment();
			ft1.add(R.id.fragment_behind_container, behindfragment,
					"beghindfragment");
		}
		// The transaction is committed even when nothing was added; it is then simply empty.
		ft1.commit();

		
		

	}

	private void findView() {
		// 创建工会 编辑工会
		btn_add = (Button)findViewById(R.id.btn_add);
		btn_showMenu = (Button) findViewById(R.id.btn_ShowMenu);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		
		
		listview_apply = (ListView) findViewById(R.id.listview_apply);
		myWebView = (WebView)findViewById(R.id.webView);
		
		txt_liucheng = (TextView)findViewById(R.id.txt_liucheng);
		txt_liucheng.setText("建会流程");
		
		

	}
	
	/*
	 * 初期化数据，对applyAdapter进行赋值
	 */
	private void initTempData() {

		// 日期绘制start,左侧的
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

		applyAdapter = new MyApplyAdapter(this,// 绘制右侧listview的，这个右侧怎么填值在下边具体写
				mList);

		listview_apply.setAdapter(applyAdapter);

	}

	
	
	private void loadData() {
		// The request carries the stored credentials; a USER sees only the applications it added,
		// any other user type sends an empty strAddedBy, and the remaining filters are all sent
		// empty.
		Map<String,String>data=new HashMap<String,String>();
		data.put("strUserID",MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		
		if(MySharedPreferences.getUserType(this).equals("USER")){
			data.put("strAddedBy", MySharedPreferences.getUserID(this));
		}else{
			//当前用户是管理员，所以设置为空
			data.put("strAddedBy", "");
		}
		
		data.put("strUnionID", "");
		data.put("strParentID", "");
		data.put("strSeasonNumber", "");
		data.put("strUnionName", "");
		data.put("strState", "");
		
		
		
		// Passes this activity as the DataResultListener whose receiveSearchResult takes the
		// reply; "2" is the id argument of the request.
		HttpUtils.postByHttpClient("2", Constant.GetApplyList, this, data);
	}
	
	@Override
	public void receiveSearchResult(String id, String result) {
		// getJson hands back a new list object, so the adapter built earlier still points at the
		// old cleared list; that is why a fresh adapter is created below.
		mList.clear();
		mList=getJson(result);
		// View changes are posted through runOnUiThread so they run on the main thread even if
		// this callback arrives on another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initVisible();
				applyAdapter = new MyApplyAdapter(MiddleVoteActivity.this, mList);
				listview_apply.setAdapter(applyAdapter);
				btn_add.setEnabled(true);
			}
		});
	}
	/**
	 * Reads the array under the named key of the top-level JSON object and lets Gson map each
	 * element onto an Applys. If the text cannot be parsed or the key is absent, the JSONException
	 * is caught and the empty list made first is returned, which initVisible treats as no data.
	 */
	public ArrayList<Applys> getJson(String json) {
		ArrayList<Applys> newslist = new ArrayList<Applys>();
		try {
			JSONTokener jsontokener = new JSONTokener(json);
			JSONObject jsonObject = (JSONObject) jsontokener.nextValue();
			JSONArray jsonarray = jsonObject.getJSONArray("lstGH_BI_UNION_BUILD_TWOCOMMITTE_APPLY_LIST_DATA");
			Gson g = new Gson();
			Type lt = new TypeToken<ArrayList<Applys>>() {
			}.getType();
			// Turning the JSONArray back into text lets Gson parse it with the TypeToken's generic
			// type, which a plain ArrayList.class could not carry.
			newslist = g.fromJson(jsonarray.toString(), lt);

		} catch (JSONException e) {
		}
		return newslist;

	}

	
	/**
	 * @Description: 初始化监听器
	 */
	private void initListener() {
		// showmenu
		btn_showMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the menu with animation only when it is closed; a tap while it is already
				// open does nothing.
				if (!getSlidingMenu().isMenuShowing()) {
					getSlidingMenu().showMenu(true);
				}
			}
		});
		
		txt_liucheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to the web page only while the list is the visible tab.
				if(!islist){
					changeTab(true);
				}
			}
		});

		tv_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches back to the list only while the web page is the visible tab.
				if(islist){
					changeTab(false);
				}
				
			}
		});
		

		// 新建工会按钮的点击处理
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// btn_function is set to 1 just before the branch test, so each click opens
				// InputMiddleVoteActivity.
				btn_function=1;
				//建会申请中
				btn_add.setEnabled(true);
				
				if(btn_function==1){//新建建会申请处理
					Intent intent = new Intent(MiddleVoteActivity.this,
							InputMiddleVoteActivity.class);
					startActivity(intent);
				}else if(btn_function==2){//筹委名单管理
					Intent intent = new Intent(MiddleVoteActivity.this,
							MemberListActivity.class);
					startActivity(intent);
				}else if(btn_function==3){//两会选举成功
					
				}else if(btn_function==4){//进入进入填写第二次申请数据
					Intent intent = new Intent(MiddleVoteActivity.this,
							InputTwoCommitActivity.class);
					intent.putExtra("UnionID", userCreatedUnionID);
					intent.putExtra("SeasonNumber",mList.get(0).getSeasonNumber());
					intent.putExtra("State", mList.get(0).getState());
					intent.putExtra("Step", mList.get(0).getStep());
					intent.putExtra("isEdit", false);
					startActivity(intent);
				}else if(btn_function==5){//两会选举成功，进入筹委名单管理
					Intent intent = new Intent(MiddleVoteActivity.this,
							MemberListActivity.class);
					intent.putExtra("UnionID", mList.get(twoCommitIndex).getUnionID());
					intent.putExtra("intStep", mList.get(twoCommitIndex).getStep());
					startActivity(intent);
				}

			}
		});
	}


	
	
	/**
	 * 数组适配器ArrayList<Applys>
	 * 
	 */
	class MyApplyAdapter extends BaseAdapter {
		/**
		 * The adapter keeps its own reference to the list it was given, so reassigning the
		 * activity's mList does not change what it displays.
		 */
		private List<Applys> mList;
		private LayoutInflater mInflater;

		private Context mContext;
		private String App_url;

		
		public MyApplyAdapter(Context context, List<Applys> list) {
			mContext = context;
			mList = list;

			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A null list becomes an empty one so getCount returns 0 instead of throwing.
			if (null == mList) {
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
			// The position doubles as the id; items carry no stable id of their own.
			return position;
		}

		@Override
		public View getView(final int posion, View view, ViewGroup parent) {

			ViewHolder holder = null;
			// A new row inflates the layout once and caches its child views in a ViewHolder stored
			// as the view's tag; a recycled row gets the same holder back from the tag.
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.item_list_apply_create, null);
				holder.apply_name = (TextView) view
						.findViewById(R.id.apply_name);

				holder.apply_time = (TextView) view
						.findViewById(R.id.apply_time);

				holder.apply_statue = (ImageView) view
						.findViewById(R.id.apply_statue);
			

				holder.bottom_add_aprove_member_tip = (LinearLayout) view
						.findViewById(R.id.bottom_add_aprove_member_tip);

				holder.apply_type = (TextView) view
						.findViewById(R.id.apply_type);

				holder.apply_prepare = (TextView) view
						.findViewById(R.id.apply_prepare);

				holder.apply_type2 = (TextView) view
						.findViewById(R.id.apply_type2);

			

				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Rows are recycled, so each visibility below is set in both branches; a state of
			// exactly 10 shows the bottom tip strip and any other state hides it.
			final Applys bean = mList.get(posion);
			
			//第一次提交成功,进入录入工会第二次数据的流程
			if(bean.getState()==10){
				holder.bottom_add_aprove_member_tip.setVisibility(View.VISIBLE);
			}else{
				holder.bottom_add_aprove_member_tip.setVisibility(View.GONE);  
			}
			
			holder.apply_name.setText(bean.getUnionName());
			
			if(bean.getCreateTime().length()>7){
				// Keeps the year-month prefix, e.g. "2013-04-06" becomes "2013-04".
				holder.currentTime=bean.getCreateTime().substring(0,7);
			}
				
			//初始化第一条日期
			if(posion>0){
				//和上一个日期比较是否是同一个月
				if(mList.get(posion-1).getCreateTime().length()>7){
					// The month header shows only when DateUtil2.compareDateString gives a
					// positive result for this row's month against the previous row's, so rows
					// from one month share one header; the first row always shows it.
					holder.lastTime=mList.get(posion-1).getCreateTime().substring(0,7);
				}
				
				//日期计算，同一个月的日期不要
				if(DateUtil2.compareDateString(holder.currentTime,holder.lastTime) > 0){
					holder.apply_time.setVisibility(View.VISIBLE);
					// The dash becomes the year character and the month character is appended, so
					// "2013-04" is shown as "2013年04月".
					holder.apply_time.setText(holder.currentTime.replace("-", "年")+"月");

				}else{
					holder.apply_time.setVisibility(View.GONE);
				}
			}else{
				holder.apply_time.setVisibility(View.VISIBLE);
				holder.apply_time.setText(holder.currentTime.replace("-", "年")+"月");
			}
			
			// 申请中是灰色

			if (bean.getState()/10==1||bean.getState()==1) {
				// The tens digit, or a single-digit state, picks the dot colour: 1x or 1 grey, 2x
				// or 2 green, 3x or 3 red, 4x or 4 yellow; e.g. 12 gives grey and 2 gives green.
				holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_grey));
				

			} else if (bean.getState()/10==2||bean.getState()==2) {

				holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_green));

				

			} else if (bean.getState()/10==3||bean.getState()==3) {
				//不通过
				
				holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_red));

				
				
			} else if (bean.getState()/10==4||bean.getState()==4) {

				holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_yellow));

			}
			
			
			//进入筹委会管理
			if(bean.getState()%10==0){
				// A state ending in 0, such as 10 or 20, hides the member-management link; a state
				// like 12 shows it.
				holder.apply_prepare.setVisibility(View.GONE);
			}else{
				holder.apply_prepare.setVisibility(View.VISIBLE);
			}
		
			
			if(bean.getStep()==1){
				// Step 1 gets the first label and any other step value gets the second.
				holder.apply_type.setText("申请建会");
			}else{
				holder.apply_type.setText("两会选举");
			}
			//点击进入工会的详细信息,重新编辑
			holder.apply_type2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//只有普通用户可以重新编辑
					
					if(!MySharedPreferences.getUserType(MiddleVoteActivity.this).equals("REVIEWER")){
					if(MySharedPreferences.getUserType(MiddleVoteActivity.this).equals("USER")){
						
						if(mList.get(posion).getStep()==1){
							Intent intent = new Intent(MiddleVoteActivity.this, EditApplyActivity.class);
							intent.putExtra("UnionID", mList.get(posion).getUnionID());
							intent.putExtra("SeasonNumber",mList.get(posion).getSeasonNumber());
							intent.putExtra("Step", mList.get(posion).getStep());
							intent.putExtra("State", mList.get(posion).getState());
							startActivity(intent);
						}else{
							Intent intent = new Intent(MiddleVoteActivity.this, EditTwoCommitActivity.class);
							intent.putExtra("UnionID", mList.get(posion).getUnionID());
							intent.putExtra("SeasonNumber",mList.get(posion).getSeasonNumber());
							intent.putExtra("Step", mList.get(posion).getStep());
							intent.putExtra("State", mList.get(posion).getState());
							startActivity(intent);
						}
						
						
				    }
					
					}
				}
			});

			
			
			
			// Like the edit link, this listener is set again on every bind so posion matches the
			// row that the recycled view now shows.
			holder.apply_prepare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MemberListActivity.class);

					intent.putExtra("UnionID", mList.get(posion).getUnionID());
					// The step goes into intStep as a String here, built by appending an empty
					// string to the int.
					intent.putExtra("intStep", mList.get(posion).getStep()+"");
					mContext.startActivity(intent);

				}
			});

			
			

			return view;
		}

		
		
		
		// 找到布局界面中的具体条目，加入判断，申请中是灰色，通过是绿色，未通过红色
		class ViewHolder {
			TextView apply_name, apply_time,
					apply_type, apply_type2, apply_prepare;
			ImageView apply_statue;
			LinearLayout bottom_add_aprove_member_tip;
			
			
			/**
			 * Year-month prefixes of this row and the row above it, kept in the holder between
			 * binds of the view that owns it.
			 */
			String currentTime,lastTime;
		}



	}

	

}
