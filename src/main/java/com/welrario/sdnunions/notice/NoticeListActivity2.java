/*
 * Shows two swipeable list pages, news items of the meeting type on page 0 and notices on page 1,
 * inside a sliding-menu activity. onCreate calls init, which inflates both pages, binds one
 * adapter to each, draws two page dots and requests page 0; page 1 is requested only the first
 * time it is selected. HttpUtils.postByHttpClient replies through receiveSearchResult. That method
 * matches the request id against the two title strings, moves the work onto the UI thread, refills
 * the bound list and stops that page's refresh spinner. The two-slot listProgress,
 * swipeRefreshLayout, isload and dot children are indexed by pager position.
 */
package com.welrario.sdnunions.notice;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.adapter.NoticeAdapter;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.News;
import com.welrario.sdnunions.entity.Notices;
import com.welrario.sdnunions.fragment.LeftCategoryFragment;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.https.RemoteImageHelper;
import com.welrario.sdnunions.news.NewsDetailActivity;
import com.welrario.sdnunions.slidingmenu.SlidingFragmentActivity;
import com.welrario.sdnunions.slidingmenu.SlidingMenu;
import com.welrario.sdnunions.utils.DateUtil;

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
 * 会议通知和活动通知列表
 */
public class NoticeListActivity2 extends SlidingFragmentActivity implements
		CustomHttpClient.DataResultListener, SlidingMenu.OnOpenedListener,
		SlidingMenu.OnClosedListener, SwipeRefreshLayout.OnRefreshListener {
	NoticeListActivity2 mActivity;

	private View layout1 = null;
	/**
	 * Each title is both the header text for its page and the request id passed to HttpUtils.
	 * receiveSearchResult tells the two replies apart by comparing against these exact strings, so
	 * editing one affects both uses.
	 */
	String noticetitle = "活动通知及反馈";
	String newstitle = "会议通知";
	private ViewPager mViewPager;
	private int mPosition = 0;
	private NoticeAdapter noticeAdapter;
	TextView tv_title;
	private LinearLayout dotContainer;
	public static final String Tag = "NoticesListFragment";
	/**
	 * setAdapter hands these list instances to the adapters. After that they are only cleared and
	 * refilled, never replaced, so the adapters keep seeing the current data.
	 */
	ArrayList<Notices> noticelist = new ArrayList<Notices>();
	ArrayList<News> newsList = new ArrayList<News>();
	private MyListViewAdapter newsAdapter;
	TextView back_color;
	/**
	 * Two spinner dialogs: index 0 for the news page and index 1 for the notice page. The code
	 * here only cancels them, when a request starts or a reply arrives.
	 */
	ArrayList<ProgressDialog> listProgress;
	private List<View> viewList;
	/**
	 * Marks which pages have been requested. Page 0 starts true because init loads it directly, so
	 * onPageSelected requests page 1 only once, on its first selection; pull-to-refresh does not
	 * check this flag.
	 */
	boolean[] isload = new boolean[] { true, false };
	/**
	 * Filled in findView from the two inflated page layouts, with the index matching pager
	 * position, so each reply can stop the right page's refresh indicator.
	 */
	SwipeRefreshLayout[] swipeRefreshLayout = new SwipeRefreshLayout[2];
	private ImageView btnShowMenu;
	private View layout2;
	/**
	 * Passed to RemoteImageHelper.loadImage3 for every thumbnail; handleMessage adds nothing to
	 * the default behaviour.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * requestWindowFeature must run before setContentView, so the title bar is removed first. init
	 * then relies on the views from fragment_notice being present.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_notice);
		mActivity = this;
		init();
	}

	/**
	 * Hides the dimming overlay when the sliding menu closes; onOpened shows it again.
	 */
	@Override
	public void onClosed() {
		back_color.setVisibility(View.GONE);
	}

	/**
	 * Shows the overlay behind the open menu at alpha 100 on the 0 to 255 scale Drawable.setAlpha
	 * takes, about 39 percent opaque.
	 */
	@Override
	public void onOpened() {
		back_color.setVisibility(View.VISIBLE);
		back_color.getBackground().setAlpha(100);

	}

	/**
	 * Clears the shared error-toast flag, so the next failed request after returning to this
	 * screen can show a toast again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MyApp.instance.lock = false;

	}

	/**
	 * Called by either page's SwipeRefreshLayout. It reloads only the page currently shown
	 * (mPosition) and clears the toast flag so a failure during this refresh is reported.
	 */
	@Override
	public void onRefresh() {
		MyApp.instance.lock = false;
		loadData(mPosition);
	}

	/**
	 * listProgress is built first because loadData cancels its entries. findView must run before
	 * setDot and loadData: setDot uses dotContainer, and replies use the adapters and swipe
	 * layouts that findView creates.
	 */
	private void init() {
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		btnShowMenu = (ImageView) findViewById(R.id.btn_showMenu);
		listProgress = new ArrayList<ProgressDialog>();
		ProgressDialog myProgress = new ProgressDialog(this);
		myProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		listProgress.add(myProgress);
		ProgressDialog myProgress2 = new ProgressDialog(this);
		myProgress2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		listProgress.add(myProgress2);
		findView();
		setDot();
		loadData(mPosition);
		setClickListen();
		initFragment();
		initSlidingMenu();
		setOnOpenedListener(this);
		setOnClosedListener(this);
	}

	/**
	 * The menu opens from the left with a fade degree of 0.35; shadow width and behind offset come
	 * from dimension resources.
	 */
	private void initSlidingMenu() {
		// customize the SlidingMenu
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.35f);
		setBehindContentView(R.layout.slide_behind_view);
	}

	/**
	 * Looks up the menu fragment by tag first, so a fragment restored after recreation is reused
	 * rather than added to the container a second time. The commit runs even when nothing was
	 * added.
	 */
	private void initFragment() {
		// set the Behind View Fragment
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

	/**
	 * Builds one 10 by 10 pixel dot per page, all disabled, then enables the first to mark page 0;
	 * onPageSelected moves the enabled state. The loop count of 2 must match the size of viewList.
	 */
	private void setDot() {
		dotContainer.removeAllViews();
		for (int i = 0; i < 2; i++) {
			ImageView imageView = new ImageView(mActivity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
			lp.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(lp);
			imageView.setImageResource(R.drawable.dot);
			dotContainer.addView(imageView);
			imageView.setEnabled(false);
		}
		dotContainer.getChildAt(0).setEnabled(true);
	}

	/**
	 * Both pages inflate the same layout, so each page's child views are found through its own
	 * root rather than through the activity.
	 */
	private void findView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		dotContainer = (LinearLayout) findViewById(R.id.dotContainer);
		viewList = new ArrayList<View>();
		LayoutInflater inflater = mActivity.getLayoutInflater();

		layout1 = inflater.inflate(R.layout.view_list_notice, null);
		viewList.add(layout1);
		layout2 = inflater.inflate(R.layout.view_list_notice, null);
		viewList.add(layout2);

		setAdapter();
		mViewPager.setAdapter(new viewAdapter());
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		mViewPager.setCurrentItem(0);
		back_color = (TextView) findViewById(R.id.back_color);
		swipeRefreshLayout[0] = (SwipeRefreshLayout) layout1
				.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout[0].setOnRefreshListener(mActivity);
		swipeRefreshLayout[1] = (SwipeRefreshLayout) layout2
				.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout[1].setOnRefreshListener(mActivity);
	}

	/**
	 * Page 0 shows newsList through MyListViewAdapter and page 1 shows noticelist through
	 * NoticeAdapter. This pairing must agree with loadData's branches and with the ids handled in
	 * receiveSearchResult.
	 */
	private void setAdapter() {
		noticeAdapter = new NoticeAdapter(mActivity, noticelist);
		newsAdapter = new MyListViewAdapter(mActivity, newsList);
		ListView news_list = (ListView) viewList.get(0).findViewById(
				R.id.list_notice);
		news_list.setAdapter(newsAdapter);
		ListView notice_list = (ListView) viewList.get(1).findViewById(
				R.id.list_notice);
		notice_list.setAdapter(noticeAdapter);
	}

	/**
	 * The menu button only opens the sliding menu; a tap while it is already showing does nothing.
	 */
	private void setClickListen() {

		btnShowMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!mActivity.getSlidingMenu().isMenuShowing()) {
					mActivity.getSlidingMenu().showMenu(true);
				}
			}
		});

	}

	/**
	 * Any position other than 0 loads notices. Page 0 posts a news query with empty user fields
	 * and page type 2; page 1 sends the user ID and password from MySharedPreferences. Each call
	 * first cancels that page's spinner. The title string sent as the id decides which branch of
	 * receiveSearchResult handles the reply.
	 */
	private void loadData(int position) {
		if (position == 0) {
			listProgress.get(0).cancel();
			Map<String, String> data = new HashMap<String, String>();
			data.put("strUserID", "");
			data.put("strPassword", "");
			data.put("strTitle", "");
			data.put("strNewsType", "会议通知");
			data.put("strAddedBy", "");
			data.put("strPageType", "2");
			data.put("strCreateTime", "");
			HttpUtils.postByHttpClient(newstitle, Constant.GetNewsInfoList,
					mActivity, data);
		} else {

			listProgress.get(1).cancel();
			Map<String, String> data = new HashMap<String, String>();
			data.put("strUserID", MySharedPreferences.getUserID(this));
			data.put("strPassword", MySharedPreferences.getPassword(this));
			data.put("strTitle", "");
			data.put("strNoticeType", "会议通知");
			data.put("strAddedBy", "");
			data.put("strCreateTime", "");
			HttpUtils.postByHttpClient(noticetitle,
					Constant.GetMeetingNoticesInfoList, mActivity, data);
		}
	}

	/**
	 * Each branch posts its work with runOnUiThread, so list and view changes happen on the UI
	 * thread. Ids other than the two titles and "error" are ignored.
	 */
	@Override
	public void receiveSearchResult(String id, final String result) {
		if (id.equals(noticetitle)) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Clear and addAll keep the list instance the adapter is bound to, on the UI
					// thread. A parse failure leaves the list empty rather than keeping old rows.
					noticelist.clear();
					noticelist.addAll(getJson(result));
					listProgress.get(1).cancel();
					noticeAdapter.notifyDataSetChanged();
					swipeRefreshLayout[1].setRefreshing(false);
				}
			});

		} else if (id.equals(newstitle)) {
			// Mirrors the notice branch for page 0: newsList is refilled in place from getJson2,
			// then page 0's spinner and refresh indicator are stopped.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					newsList.clear();
					newsList.addAll(getJson2(result));
					listProgress.get(0).cancel();
					newsAdapter.notifyDataSetChanged();
					swipeRefreshLayout[0].setRefreshing(false);
				}

			});

		} else if (id.equals("error")) {
			// For "error", result carries the message text. Both pages' spinners and refresh
			// indicators are stopped because the id does not say which request failed.
			// MyApp.instance.lock lets only the first error toast through until onResume or
			// onRefresh clears it; if both pages fail together, one toast appears.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listProgress.get(0).cancel();
					listProgress.get(1).cancel();
					swipeRefreshLayout[0].setRefreshing(false);
					swipeRefreshLayout[1].setRefreshing(false);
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
	 * Returns an empty list when Status is not 1, on JSONException or on a reply that is not an object. Callers never receive stale
	 * data from this method.
	 */
	public ArrayList<Notices> getJson(String jsonText) {
		ArrayList<Notices> newslist = new ArrayList<Notices>();
		try {
			JSONTokener jsontokener = new JSONTokener(jsonText);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			// Only a Status of exactly 1 is accepted here, whereas getJson2 accepts any positive
			// Status.
			if (obj.getInt("Status") == 1) {
				JSONObject content = (JSONObject) obj.get("Content");
				JSONArray jsonArray = content
						.getJSONArray("lstGH_BI_NOTICES_INFO_DATA");
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<Notices>>() {
				}.getType();
				// The array is turned back into text so Gson can map each element onto Notices by
				// field name.
				newslist = gson.fromJson(jsonArray.toString(), listType);
			}
		} catch (JSONException | ClassCastException e) {
		}
		return newslist;

	}

	/**
	 * Parses the news reply. A Status greater than 0, for example 2, is accepted; getJson needs
	 * exactly 1. Any JSONException or ClassCastException, such as from a missing Content object or
	 * lstGH_BI_NEWS_INFO_DATA array, yields an empty list.
	 */
	public ArrayList<News> getJson2(String jsonText) {
		ArrayList<News> newslist = new ArrayList<News>();
		try {
			JSONTokener jsontokener = new JSONTokener(jsonText);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			int status = obj.getInt("Status");
			if (status > 0) {
				JSONObject content = obj.getJSONObject("Content");
				JSONArray jsonarray = content
						.getJSONArray("lstGH_BI_NEWS_INFO_DATA");
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<News>>() {
				}.getType();
				newslist = gson.fromJson(jsonarray.toString(), listType);
			}
		} catch (JSONException | ClassCastException e) {
		}
		return newslist;
	}

	/**
	 * Renders one of three row layouts per News item, chosen by getPictureNumbers, and opens
	 * NewsDetailActivity on a tap. It reads the same ArrayList the activity refills, so
	 * notifyDataSetChanged is enough to refresh it.
	 */
	private class MyListViewAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private Context context;
		private ArrayList<News> mListDatas;
		/**
		 * Reassigned on every getView call, either freshly built or taken from the recycled row's
		 * tag, so it holds no state between calls.
		 */
		private ViewHolder holder = null;

		public MyListViewAdapter(Context context, ArrayList<News> listDatas) {
			layoutInflater = LayoutInflater.from(context);
			this.context = context;
			mListDatas = listDatas;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row inflates news_list_item once and caches its thirteen child views in a
			// ViewHolder tag; a recycled row reuses them.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.news_list_item,
						null);

				holder.news_container_pic1 = (LinearLayout) convertView
						.findViewById(R.id.news_container_pic1);
				holder.news_container_pic0 = (LinearLayout) convertView
						.findViewById(R.id.news_container_pic0);
				holder.news_icon1 = (ImageView) convertView
						.findViewById(R.id.news_icon1);
				holder.new_time1 = (TextView) convertView
						.findViewById(R.id.new_time1);
				holder.news_title1 = (TextView) convertView
						.findViewById(R.id.news_title1);
				holder.news_title0 = (TextView) convertView
						.findViewById(R.id.news_title0);
				holder.news_container_pic3 = (LinearLayout) convertView
						.findViewById(R.id.news_container_pic3);
				holder.news_title3 = (TextView) convertView
						.findViewById(R.id.news_title3);
				holder.news_icon31 = (ImageView) convertView
						.findViewById(R.id.news_icon31);
				holder.news_icon32 = (ImageView) convertView
						.findViewById(R.id.news_icon32);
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

			// Each branch sets all three container visibilities because a recycled row may still
			// show another layout. Zero pictures gives the text-only layout, 1 or 2 a single
			// thumbnail, and any other count, including 3 or more, the three-image layout.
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
				// show the first non-empty picture
				String picName = "";
				if (!mListDatas.get(position).getPicture01().equals(""))
					picName = mListDatas.get(position).getPicture01();
				if (!mListDatas.get(position).getPicture02().equals("")
						&& picName.equals(""))
					picName = mListDatas.get(position).getPicture02();
				if (!mListDatas.get(position).getPicture03().equals("")
						&& picName.equals(""))
					picName = mListDatas.get(position).getPicture03();
				if (!picName.equals(""))
					RemoteImageHelper.loadImage3(holder.news_icon1,
							Constant.AppThumbnailUrl + picName, true, handler);

				holder.new_time1.setText(DateUtil
						.getDateFromTString(mListDatas.get(position)
								.getCreateTime()));
				holder.news_title1.setText(mListDatas.get(position).getTitle());
			} else {
				holder.news_container_pic1.setVisibility(View.GONE);
				holder.news_container_pic0.setVisibility(View.GONE);
				holder.news_container_pic3.setVisibility(View.VISIBLE);
				// Loads picture01, 02 and 03 into the three icons in that order, each name
				// appended to Constant.AppThumbnailUrl.
				RemoteImageHelper.loadImage3(
						holder.news_icon31,
						Constant.AppThumbnailUrl
								+ mListDatas.get(position).getPicture01(),
						true, handler);
				RemoteImageHelper.loadImage3(
						holder.news_icon32,
						Constant.AppThumbnailUrl
								+ mListDatas.get(position).getPicture02(),
						true, handler);
				RemoteImageHelper.loadImage3(
						holder.news_icon33,
						Constant.AppThumbnailUrl
								+ mListDatas.get(position).getPicture03(),
						true, handler);
				holder.new_time3.setText(DateUtil
						.getDateFromTString(mListDatas.get(position)
								.getCreateTime()));
				holder.news_title3.setText(mListDatas.get(position).getTitle());
			}
			// A new listener is set on every bind and captures the current position, so a recycled
			// row opens the item it now shows. The creation time is formatted before it is sent,
			// and pageType 1 goes along with the ID.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent mainIntent = new Intent(mActivity,
							NewsDetailActivity.class);
					mainIntent.putExtra("Title",
							mListDatas.get(position).getTitle());
					mainIntent.putExtra("Contents",
							mListDatas.get(position).getContents());
					mainIntent.putExtra("CreateTime", DateUtil
							.getDateFromTString(mListDatas.get(position)
									.getCreateTime()));
					mainIntent.putExtra("pageType", 1);
					mainIntent.putExtra("ID", mListDatas.get(position).getID());
					mActivity.startActivity(mainIntent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			public TextView new_time3;
			public ImageView news_icon33;
			public ImageView news_icon32;
			public ImageView news_icon31;
			public TextView news_title3;
			public LinearLayout news_container_pic3;
			public TextView new_time1;
			public TextView news_title1;
			public ImageView news_icon1;
			public LinearLayout news_container_pic1;
			public LinearLayout news_container_pic0;
			public TextView news_title0;
			public TextView new_time0;

		}
	}

	/**
	 * Keeps mPosition, which onRefresh uses, in step with the pager, starts a page's first load
	 * via isload, moves the enabled dot and swaps the header title.
	 */
	@SuppressLint("NewApi")
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			mPosition = position;
			// Page 1 reaches loadData here only on its first selection; later reloads go through
			// onRefresh.
			if (!isload[mPosition]) {
				isload[mPosition] = true;
				loadData(position);
			}
			for (int i = 0; i < 2; i++) {
				dotContainer.getChildAt(i).setEnabled(false);
			}
			dotContainer.getChildAt(position).setEnabled(true);
			if (position == 0) {
				tv_title.setText(newstitle);
			} else {
				tv_title.setText(noticetitle);
			}
		}
	}

	/**
	 * The pages are the two views inflated in findView, and each view is its own key, which is why
	 * isViewFromObject compares by identity. destroyItem removes a view from the pager but keeps
	 * it in viewList, so instantiateItem can add the same instance back.
	 */
	class viewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}
	}

	/**
	 * The menu key opens the sliding menu if it is closed; the event still goes to super so
	 * default handling continues.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) { // 若按的是Menu键
			if (!mActivity.getSlidingMenu().isMenuShowing()) { // 判断应用程序有没有让Menu出现
				mActivity.getSlidingMenu().showMenu(true);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
