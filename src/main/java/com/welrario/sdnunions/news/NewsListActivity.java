/*
 * Shows one news section, chosen by the "mainIndex" intent extra, as a ViewPager with one
 * pull-to-refresh list page per category title of that section. All pages are built up front in
 * initViewsWithIndex, but a page's data is requested only when it is first selected, or again on
 * pull-to-refresh, by posting form parameters through HttpUtils with the category title as the
 * request id. Results return through receiveSearchResult, which maps the id back to a page, parses
 * it with getJson and refreshes that page's adapter, dialog and spinner on the UI thread. A left
 * sliding menu holding LeftCategoryFragment opens only while MySharedPreferences reports a
 * logged-in user. The per-page arrays and lists are parallel, indexed by page position.
 */
package com.welrario.sdnunions.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.welrario.sdnunions.LoginActivity;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.TestDatas;
import com.welrario.sdnunions.UserInfoActivity;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.News;
import com.welrario.sdnunions.fragment.LeftCategoryFragment;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.https.RemoteImageHelper;
import com.welrario.sdnunions.slidingmenu.SlidingFragmentActivity;
import com.welrario.sdnunions.slidingmenu.SlidingMenu;
import com.welrario.sdnunions.utils.DateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NewsListActivity extends SlidingFragmentActivity implements
		CustomHttpClient.DataResultListener, SlidingMenu.OnOpenedListener,
		SlidingMenu.OnClosedListener, SwipeRefreshLayout.OnRefreshListener {
	
	/**
	 * Holds one page per entry in subTitles, in the same order.
	 */
	private ViewPager viewPager;
	private TextView titleTextView;
	/**
	 * Dimming overlay, visible only while the sliding menu is open.
	 */
	TextView back_color;
	private ImageView titleImageIcon;
	/**
	 * One dot per page; the enabled dot marks the selected page.
	 */
	private LinearLayout dotContainer;

	private Button btnShowMenu, btnLogin;

	/**
	 * Category titles of the current section; their order sets page order, and each title is sent
	 * as strNewsType and matched back as the response id.
	 */
	String[] subTitles;

	/**
	 * Per-page news lists; each inner list is the same object held by the matching
	 * MyListViewAdapter, so it is cleared and refilled in place, never replaced.
	 */
	private ArrayList<ArrayList<News>> dataList;
	private ArrayList<MyListViewAdapter> adapterList;
	private View[] mViews;
	private ProgressDialog[] myProgress;
	/**
	 * Position of the selected page, starting at 0; pull-to-refresh, error handling and row clicks
	 * all act on this page.
	 */
	private int titleIndex = 0;
	NewsListActivity mActivity;
	/**
	 * Section index from the intent; sent to the server as strPageType = mainIndex + 1, so section
	 * 0 is sent as "1".
	 */
	int mainIndex = 0;
	/**
	 * Whether a page's first load has been requested; page 0 starts true because init loads it
	 * directly.
	 */
	boolean[] isload;
	SwipeRefreshLayout[] swipeRefreshLayout;
	
	/**
	 * Passed to RemoteImageHelper.loadImage3; it handles no message codes of its own and hands
	 * every message to the base Handler.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            default:
                super.handleMessage(msg);
            }

        }
    };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.news_list);

		mActivity = this;
		init();
	}


	public void onClosed() {
		back_color.setVisibility(View.GONE);
	}


	@SuppressWarnings("deprecation")
	public void onOpened() {
		back_color.setVisibility(View.VISIBLE);
		// Alpha 100 on the 0-255 scale leaves the overlay partly see-through.
		back_color.getBackground().setAlpha(100);
	}

	
	/**
	 * Shared by every page's SwipeRefreshLayout, so it always reloads the selected page; clearing
	 * the lock lets the next error show a toast again.
	 */
	@Override
	public void onRefresh() {
		MyApp.instance.lock = false;
		loadData(titleIndex);
	}


	/**
	 * init
	 */
	private void init() {
		// Order matters: mainIndex must be read before initViewsWithIndex picks subTitles, and
		// that call creates myProgress and the lists that the dialog and loadData use below.
		getBundle();
		dataList = new ArrayList<ArrayList<News>>();
		adapterList = new ArrayList<MyListViewAdapter>();
		findView();
		initListener();
		initViewsWithIndex(mainIndex);
		//显示进度框
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				myProgress[titleIndex].show();
			}
		});
		initFragment();
		initSlidingMenu();
		loadData(titleIndex);
		setOnOpenedListener(this);
		setOnClosedListener(this);
	}


	/**
	 * get Bundle Data
	 */
	private void getBundle() {
		// The starting intent must carry extras; getInt yields 0 when the key is absent, which
		// selects the first section.
		mainIndex = this.getIntent().getExtras().getInt("mainIndex");
	}

	/**
	 * findview
	 */
	private void findView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		titleTextView = (TextView) findViewById(R.id.tv_title);
		titleImageIcon = (ImageView) findViewById(R.id.title_image);
		dotContainer = (LinearLayout) findViewById(R.id.dotContainer);
		//滑动
		btnShowMenu = (Button) findViewById(R.id.btn_showMenu);
		//用户信息
		btnLogin = (Button) findViewById(R.id.btn_login);
		back_color = (TextView) findViewById(R.id.back_color);

	}
	
	
	/**
	 * Only strNewsType and strPageType carry values; the rest are sent empty. For mainIndex 2 and
	 * page 0, the first title goes as strNewsType and "3" as strPageType.
	 */
	private void loadData(int title_index) {

		Map<String, String> params = new HashMap<String, String>();
		//用户ID
		params.put("strUserID", "");
		//密码
		params.put("strPassword", "");
		//标题
		params.put("strTitle", "");
		//新闻类别
		params.put("strNewsType", subTitles[title_index]);
		//添加人
		params.put("strAddedBy", "");
		//页类别
		params.put("strPageType", mainIndex+1+"");
		//创建时间
		params.put("strCreateTime", "");
		// The category title is also passed as the request id.
		HttpUtils.postByHttpClient(subTitles[title_index],Constant.GetNewsInfoList, mActivity, params);
	}


	/**
	 * Runs again on return from LoginActivity or UserInfoActivity, so the swipe gesture follows
	 * any change in login state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MyApp.instance.lock = false;
		//登录后才可以滑动
		if  (MySharedPreferences.isLogin(mActivity)){
			getSlidingMenu().setSlidingEnabled(true);
		}else {
			getSlidingMenu().setSlidingEnabled(false);
		}
	}

	/**
	 * init SlideMenu
	 */
	private void initSlidingMenu(){
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		// 设置阴影的宽度
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		// 设置滑动菜单的偏移量
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		getSlidingMenu().setFadeDegree(0.35f);

		setBehindContentView(R.layout.slide_behind_view);
		
	}

	/**
	 * Reuses a fragment already registered under the tag, for example after recreation, so a
	 * second copy is not added; commit still runs when nothing was added.
	 */
	private void initFragment() {
		FragmentTransaction ft1 = getSupportFragmentManager()
				.beginTransaction();
		Fragment behindfragment = getSupportFragmentManager()
				.findFragmentByTag("beghindfragment");
		if (behindfragment == null) {
			behindfragment = new LeftCategoryFragment();
			ft1.add(R.id.fragment_behind_container, behindfragment,
					"beghindfragment");
		}
		ft1.commit();
	}

	@Override
	public void receiveSearchResult(final String id, final String result) {

		// id is the category name passed to loadData; the result goes to that page, which may no
		// longer be the one shown if the user swiped before it arrived.
		final int page = Arrays.asList(subTitles).indexOf(id);
		// indexOf gives -1 for ids that are not titles; then only the literal "error" id is
		// handled and any other id is ignored. With duplicate titles, the first matching page
		// receives the data.
		if (page >= 0) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {

					// The adapter's list is changed on the UI thread, next to its notify.
					dataList.get(page).clear();
					// getJson returns an empty list for unparsable input or a non-positive Status,
					// so such a reply empties the page.
					dataList.get(page).addAll(getJson(result));
					adapterList.get(page).notifyDataSetChanged();
					myProgress[page].cancel();
					//取消刷新状态
					swipeRefreshLayout[page].setRefreshing(false);
				}
			});
		} else if (id.equals("error")) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					// An error reply names no page, so the selected page's dialog and spinner are
					// reset, even if another page's request failed.
					myProgress[titleIndex].cancel();
					//取消刷新状态
					swipeRefreshLayout[titleIndex].setRefreshing(false);
					// The app-wide lock shows at most one error toast until onRefresh or onResume
					// clears it.
					if(!MyApp.instance.lock)
					{
						MyApp.instance.lock = true;
						Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
					}
				}
			});

		}
	}

	/**
	 * Parsing Json Data
	 * @param str
	 * @return News
	 */
	public ArrayList<News> getJson(String str) {
		// Starts empty so every failure path returns an empty list rather than null.
		ArrayList<News> newslist = new ArrayList<News>();
		try {
			// 创建JSON字符串分解器
			JSONTokener jsontokener = new JSONTokener(str);
			// nextValue throws ClassCastException here when the top-level value is an array or
			// string; that case is caught below and an empty list results.
			JSONObject jsonobject = (JSONObject) jsontokener.nextValue();
			// 获取列表数据
			int status = jsonobject.getInt("Status");
			// Status 0 or below yields an empty list. Above 0, the array is read from
			// Content.lstGH_BI_NEWS_INFO_DATA and Gson maps each element to News by field name.
			if (status > 0) {
				JSONArray jsonarray = jsonobject.getJSONObject("Content")
						.getJSONArray("lstGH_BI_NEWS_INFO_DATA");
				Gson g = new Gson();
				Type lt = new TypeToken<ArrayList<News>>() {
				}.getType();
				newslist = g.fromJson(jsonarray.toString(), lt);
			}
		} catch (JSONException | ClassCastException e) {
		}
		return newslist;
	}

	/**
	 * Override click listener
	 */
	private void initListener() {
		//左滑动菜单的显示
		btnShowMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//判断用户是否登录
				if (MySharedPreferences.isLogin(mActivity)) {
					if (!mActivity.getSlidingMenu().isMenuShowing()) {
						mActivity.getSlidingMenu().showMenu(true);
					}
				} else {
					// When logged out, the menu button closes this activity instead of opening the
					// menu.
					mActivity.finish();
				}
			}
		});
		
		
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//判断用户是否登录，如果登录进入用户个人信息，没有登录进入登录界面
				if (MySharedPreferences.isLogin(mActivity)) {
					Intent mainIntent = new Intent(mActivity,UserInfoActivity.class);
					startActivity(mainIntent);
				} else {
					Intent mainIntent = new Intent(mActivity,LoginActivity.class);
					startActivity(mainIntent);
				}
			}
		});

	}

	/**
	 * create all views
	 */
	private void initViewsWithIndex(int index) {
		// icons is indexed directly by index, while the switch below falls back to the first
		// section for other values.
		titleImageIcon.setImageResource(TestDatas.icons[index]);
		switch (index) {
		case 0:
			subTitles = TestDatas.XINWENZHONGXIN;
			break;
		case 1:
			subTitles = TestDatas.TONGZHIGONGGAO;
			break;
		case 2:
			subTitles = TestDatas.JIAGOUZHINENG;
			break;
		case 3:
			subTitles = TestDatas.ZHENGCEFAGUI;
			break;
		case 4:
			subTitles = TestDatas.GONGHUIFENGCAI;
			break;
		default:
			subTitles = TestDatas.XINWENZHONGXIN;
			break;
		}
		// Rebuilds the dots: one 10x10 pixel image per title with 5 pixel side margins, all
		// disabled until the first is enabled below.
		dotContainer.removeAllViews();
		for (int i = 0; i < subTitles.length; i++) {
			ImageView imageView = new ImageView(mActivity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
			lp.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(lp);
			imageView.setImageResource(R.drawable.dot);
			dotContainer.addView(imageView);
			imageView.setEnabled(false);
		}

		// Assumes subTitles holds at least one title.
		dotContainer.getChildAt(0).setEnabled(true);

		titleTextView.setText(subTitles[0]);
		mViews = new View[subTitles.length];
		myProgress = new ProgressDialog[subTitles.length];
		isload = new boolean[subTitles.length];
		swipeRefreshLayout = new SwipeRefreshLayout[subTitles.length];
		// For each page, builds its list, adapter, spinner dialog, inflated view and refresh
		// layout, appending to dataList and adapterList so their positions match page positions.
		for (int i = 0; i < mViews.length; i++) {
			if (i == 0) {
				isload[i] = true;
			} else {
				isload[i] = false;
			}
			ArrayList<News> data = new ArrayList<News>();
			dataList.add(data);
			MyListViewAdapter adapter = new MyListViewAdapter(mActivity, data);
			adapterList.add(adapter);

			ProgressDialog progress = new ProgressDialog(mActivity);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			myProgress[i] = progress;

			View layout1 = mActivity.getLayoutInflater().inflate(
					R.layout.view_list_main, null);
			ListView listView = (ListView) layout1.findViewById(R.id.listview);
			
			listView.setAdapter(adapter);
			mViews[i] = layout1;
			//下拉刷新
			swipeRefreshLayout[i] = (SwipeRefreshLayout)layout1.findViewById(R.id.swipeRefreshLayout_news);
			swipeRefreshLayout[i].setOnRefreshListener(mActivity);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					Intent mainIntent = new Intent(mActivity,
							NewsDetailActivity.class);
					// arg2 is the row position; rows are read from the selected page's list, which
					// is the page whose list was clicked.
					mainIntent.putExtra("Title", dataList.get(titleIndex)
							.get(arg2).getTitle());
					mainIntent.putExtra("Contents", dataList.get(titleIndex)
							.get(arg2).getContents());
					// The raw create time is formatted through DateUtil before it is passed on.
					mainIntent.putExtra(
							"CreateTime",
							DateUtil.getDateFromTString(dataList.get(titleIndex)
									.get(arg2).getCreateTime()));
					mainIntent.putExtra("pageType", mainIndex);
					mainIntent.putExtra("ID", dataList.get(titleIndex).get(arg2).getID());

					mActivity.startActivity(mainIntent);
				}
			});

		}

		// Serves the views built above instead of inflating pages lazily.
		viewPager.setAdapter(new MyAdapter());

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(final int arg0) {
				// Updates the title and dots, then triggers the first load of a page that has
				// never been loaded.
				titleIndex = arg0;
				titleTextView.setText(subTitles[arg0]);

				for (int i = 0; i < subTitles.length; i++) {

					dotContainer.getChildAt(i).setEnabled(false);
				}

				dotContainer.getChildAt(arg0).setEnabled(true);
				if (!isload[titleIndex]) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							myProgress[titleIndex].show();
						}
					});
					// The flag is set before the request is sent, so selecting the page again
					// never repeats the first load; later reloads come only from pull-to-refresh.
					isload[titleIndex] = true;
					loadData(titleIndex);
				}

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		//不拦截 ViewPager 的触摸事件
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the ViewPager's own handling.
				return false;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the sliding menu for logged-in users; the event still goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (MySharedPreferences.isLogin(mActivity)) {
				if (!mActivity.getSlidingMenu().isMenuShowing()) {
					mActivity.getSlidingMenu().showMenu(true);
				}
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 
	 * @ClassName: MyAdapter
	 * @Description: ViewPager Adapter
	 */
	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The count equals mViews.length, so the modulo in the methods below leaves each
			// position unchanged.
			return mViews.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews[position % mViews.length]);
		}

		/**
		 * 将对应位置的页面加入 ViewPager
		 */
		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container)
					.addView(mViews[position % mViews.length], 0);
			// Returns the same view that was added, which isViewFromObject then matches.
			return mViews[position % mViews.length];
		}

	}

	/**
	 * Renders one page's news list straight from the shared list; getItem returns null and
	 * getItemId 0, so the click handler reads dataList instead.
	 */
	private class MyListViewAdapter extends BaseAdapter {
		private ArrayList<News> mListDatas;
		private LayoutInflater layoutInflater;
		private Context context;
		/**
		 * Reassigned on every getView call and meaningful only within that call.
		 */
		private ViewHolder holder = null;

		public MyListViewAdapter(Context context, ArrayList<News> data) {
			this.layoutInflater = LayoutInflater.from(context);
			this.context = context;
			this.mListDatas = data;
		}

		@Override
		public int getCount() {
			return mListDatas.size();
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
			// Rows are recycled: a new row is inflated and its views cached once, later calls
			// reuse the holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.news_list_item,
						null);
				// 一张图
				holder.news_container_pic1 = (LinearLayout) convertView
						.findViewById(R.id.news_container_pic1);
				// 0图片
				holder.news_container_pic0 = (LinearLayout) convertView
						.findViewById(R.id.news_container_pic0);
				// 图片1
				holder.news_icon1 = (ImageView) convertView
						.findViewById(R.id.news_icon1);
				holder.new_time1 = (TextView) convertView
						.findViewById(R.id.new_time1);
				holder.news_title1 = (TextView) convertView
						.findViewById(R.id.news_title1);
				
				holder.news_title0 = (TextView) convertView
						.findViewById(R.id.news_title0);
				
				// 3张图片
				holder.news_container_pic3 = (LinearLayout) convertView
						.findViewById(R.id.news_container_pic3);
				// 标题
				holder.news_title3 = (TextView) convertView
						.findViewById(R.id.news_title3);
				// 图片3
				holder.news_icon31 = (ImageView) convertView
						.findViewById(R.id.news_icon31);
				// 图片3
				holder.news_icon32 = (ImageView) convertView
						.findViewById(R.id.news_icon32);
				// 图片3
				holder.news_icon33 = (ImageView) convertView
						.findViewById(R.id.news_icon33);

				holder.new_time3 = (TextView) convertView
						.findViewById(R.id.new_time3);

				holder.new_time0 = (TextView) convertView
						.findViewById(R.id.new_time0);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Picks the row layout by picture count: 0 shows text only, 1 or 2 shows one
			// thumbnail, and any other count shows three.
			if (mListDatas.get(position).getPictureNumbers() == 0) {
				holder.news_container_pic1.setVisibility(View.GONE);
				holder.news_container_pic0.setVisibility(View.VISIBLE);
				holder.news_container_pic3.setVisibility(View.GONE);
				
				holder.new_time0.setText(DateUtil.getDateFromTString(mListDatas
						.get(position).getCreateTime()));
				holder.news_title0.setText(mListDatas.get(position).getTitle());
				
				
			} else if (mListDatas.get(position).getPictureNumbers() == 1
					|| mListDatas.get(position).getPictureNumbers() == 2) {
				holder.news_container_pic1.setVisibility(View.VISIBLE);
				holder.news_container_pic0.setVisibility(View.GONE);
				holder.news_container_pic3.setVisibility(View.GONE);

				// 取第一张不为空的图片
				String picName = "";
				// Takes the first non-empty name in order 01, 02, 03; for "", "b.jpg", "c.jpg"
				// picName becomes "b.jpg". Each getter must return non-null because equals is
				// called on it.
				if (!mListDatas.get(position).getPicture01().equals("")) {
					picName = mListDatas.get(position).getPicture01();
				}

				if (!mListDatas.get(position).getPicture02().equals("")
						&& picName.equals("")) {
					picName = mListDatas.get(position).getPicture02();

				}

				if (!mListDatas.get(position).getPicture03().equals("")
						&& picName.equals("")) {
					picName = mListDatas.get(position).getPicture03();
				}

				if (!picName.equals("")) {
					RemoteImageHelper
					.loadImage3(
							holder.news_icon1,
							Constant.AppThumbnailUrl + picName,
							true, handler);



				}

				holder.new_time1.setText(DateUtil
						.getDateFromTString(mListDatas.get(position)
								.getCreateTime()));

				holder.news_title1.setText(mListDatas.get(position).getTitle());
			} else {
				holder.news_container_pic1.setVisibility(View.GONE);
				holder.news_container_pic0.setVisibility(View.GONE);
				holder.news_container_pic3.setVisibility(View.VISIBLE);

				// Unlike the one-picture case, the three URLs are built without checking for empty
				// names.
				RemoteImageHelper.loadImage3(
						holder.news_icon31,
						Constant.AppThumbnailUrl
								+ mListDatas.get(position).getPicture01(), true,handler);
				RemoteImageHelper.loadImage3(
						holder.news_icon32,
						Constant.AppThumbnailUrl
								+ mListDatas.get(position).getPicture02(),true,
						handler);
				RemoteImageHelper.loadImage3(
						holder.news_icon33,
						Constant.AppThumbnailUrl
								+ mListDatas.get(position).getPicture03(),true,
						handler);

				holder.new_time3.setText(DateUtil
						.getDateFromTString(mListDatas.get(position)
								.getCreateTime()));
				holder.news_title3.setText(mListDatas.get(position).getTitle());
			}

			return convertView;
		}

		/**
		 * Caches the views of all three alternative layouts; suffixes 0, 1 and 3 match the
		 * picture-count branches in getView.
		 */
		class ViewHolder {
			public LinearLayout news_container_pic3;
			public LinearLayout news_container_pic1;
			public LinearLayout news_container_pic0;
			public ImageView news_icon1;
			public TextView news_title1;
			public TextView news_title0;
			public TextView new_time1;
			public ImageView news_icon31;
			public ImageView news_icon32;
			public ImageView news_icon33;
			public TextView news_title3;
			public TextView new_time3;
			public TextView new_time0;
		}

	}

}
