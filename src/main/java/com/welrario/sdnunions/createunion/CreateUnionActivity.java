/*
 * Shows a screen with two pages: a web page describing the union-creation flow, and a list of the
 * current user's union-creation and two-committee election applications loaded from the server.
 * Requests go out through HttpUtils, and every reply comes back into receiveSearchResult keyed by
 * a string id; UI work is then posted to the UI thread. Each list reply replaces mList and
 * recomputes canCreateUnion and canTwoCommit, which the add dialog reads to enable its two
 * buttons. A left sliding menu hosts a category fragment, and MyApp.instance.lock lets only one
 * network-error toast show until a refresh or resume clears it.
 */
package com.welrario.sdnunions.createunion;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.MemberListActivity;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.Applys;
import com.welrario.sdnunions.entity.UserInfoEntity;
import com.welrario.sdnunions.fragment.LeftCategoryFragment;
import com.welrario.sdnunions.https.AbHttpItem;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.slidingmenu.SlidingFragmentActivity;
import com.welrario.sdnunions.slidingmenu.SlidingMenu;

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
 * Activity holding the two-page ViewPager, the apply list adapter and the sliding menu, and acting
 * as the callback target for HTTP results, menu open/close events and pull-to-refresh on both
 * pages.
 */
public class CreateUnionActivity extends SlidingFragmentActivity implements
        CustomHttpClient.DataResultListener, SlidingMenu.OnOpenedListener,
        SlidingMenu.OnClosedListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * List on the second page (index 1), bound to applyAdapter.
     */
    ListView listview_apply = null;
    /**
     * The adapter reads this field directly rather than a copy, so replacing it in the
     * GetApplyList handler and then calling notifyDataSetChanged is enough to show new data.
     */
    ArrayList<Applys> mList = new ArrayList<Applys>();
    Button btn_add, btn_showMenu;
    CreateUnionActivity mActivity;
    TextView tv_title, txt_liucheng, back_color;
    int twoCommitIndex = -1;
    MyApplyAdapter applyAdapter;
    WebView webView;
    String userCreatedUnionID = "";
    /**
     * Both flags are set only by getCanChangeVote and read only when the add dialog is built; they
     * stay false until a list has loaded for a USER or STREET account.
     */
    boolean canCreateUnion = false;
    boolean canTwoCommit = false;
    /**
     * Both flags are assigned only when their owner check in getCanClose... passes; otherwise they
     * keep whatever an earlier click set, and that value goes out as the intent extra.
     */
    boolean closeUndoCreateUnion = false;
    boolean closeReTwoCommit = false;
    /**
     * Spinner shown by loadData and cancelled by either the GetApplyList or the error reply.
     */
    private ProgressDialog myProgress;
    final AbHttpItem item1 = new AbHttpItem();
    /**
     * Pull-to-refresh wrapper of the web page (page 0).
     */
    SwipeRefreshLayout swipeRefreshLayout1;
    /**
     * Pull-to-refresh wrapper of the apply list (page 1); its spinner is stopped in both the list
     * and the error handlers.
     */
    SwipeRefreshLayout swipeRefreshLayout2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or the platform throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mActivity = this;

        setContentView(R.layout.create_union_fragment);

        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Must exist before findView, which appends the two inflated page roots to it.
        viewList = new ArrayList<View>();

        // findView comes first because setAdapter needs listview_apply and mViewPager to be
        // non-null.
        findView();

        setAdapter();

        // Reviewers never see the add button; other users get it disabled until the first list
        // reply or error enables it, so the dialog cannot open before the can-flags have been
        // computed.
        String utype = MySharedPreferences.getUserType(this);

        if (utype.equals("REVIEWER"))
            btn_add.setVisibility(View.GONE);
        else {
            btn_add.setEnabled(false);
        }

        // Black marks the active tab title and grey (153,153,153) the inactive one; this matches
        // changeTab(true) because page 0 is shown first.
        txt_liucheng.setTextColor(Color.rgb(0, 0, 0));
        tv_title.setTextColor(Color.rgb(153, 153, 153));

        // Created before loadData, which calls show() on it.
        myProgress = new ProgressDialog(mActivity);
        myProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // 支持java脚本
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBlockNetworkImage(false);
        // Only checks that the URL is reachable; the reply arrives with id "webView", and the page
        // is loaded only when it is "200".
        HttpUtils.checkURL("webView", Constant.CreateUnionUrl, mActivity);

        mViewPager.setCurrentItem(0);

        initListener();

        // Starts the first list request; its reply later picks the visible page through
        // initVisible.
        loadData();

        // The menu's behind view is set inside initSlidingMenu, so the fragment transaction queued
        // here is only committed, not executed yet, when that container is provided.
        initFragment();
        initSlidingMenu();
        setOnOpenedListener(this);
        setOnClosedListener(this);
    }

    /**
     * True when the current gesture began within 10 px of the screen's left edge, which leaves it
     * free for the sliding menu to open.
     */
    boolean isCanScroll = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // For gestures that start away from the left edge, both page roots ask their ancestors
        // (the ViewPager and the sliding menu) not to intercept, so horizontal drags stay with the
        // page content; edge drags are left alone.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getX() > 10) {
                    isCanScroll = false;
                } else {
                    isCanScroll = true;
                }
                break;
            // There is no break here, so a move also runs the cancel branch below, repeating the
            // same request.
            case MotionEvent.ACTION_MOVE:
                if (!isCanScroll) {
                    ((ViewGroup) layout1)
                            .requestDisallowInterceptTouchEvent(true);
                    ((ViewGroup) layout2)
                            .requestDisallowInterceptTouchEvent(true);
                }

            case MotionEvent.ACTION_CANCEL:
                if (!isCanScroll) {
                    ((ViewGroup) layout1)
                            .requestDisallowInterceptTouchEvent(true);
                    ((ViewGroup) layout2)
                            .requestDisallowInterceptTouchEvent(true);
                }
        }

        // The event is always passed on, so child views receive every touch whatever the branch
        // did.
        return super.dispatchTouchEvent(ev);
    }

    private void setAdapter() {
        applyAdapter = new MyApplyAdapter(mActivity);
        listview_apply.setAdapter(applyAdapter);
        // The pager gets the fixed two-view adapter and a listener that keeps tab in step with the
        // selected page.
        mViewPager.setAdapter(new viewAdapter());
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    @Override
    public void onRefresh() {
        // Clearing the lock lets the next network failure show its toast again.
        MyApp.instance.lock = false;
        // Page 0 refreshes by re-checking the web URL and page 1 by reloading the list; changeTab
        // only recolours the titles, it does not move the pager.
        if (tab == 0) {
            changeTab(true);
            HttpUtils.checkURL("webView", Constant.CreateUnionUrl, mActivity);
        } else if (tab == 1) {
            loadData();
        }

    }

    @Override
    public void onClosed() {
        // back_color is the dimming overlay drawn over the content while the menu is open.
        back_color.setVisibility(View.GONE);
    }

    @Override
    public void onOpened() {
        back_color.setVisibility(View.VISIBLE);
        // Alpha 100 out of 255 gives a partly transparent dim.
        back_color.getBackground().setAlpha(100);
    }

    // 取得{建会请示}状态常量
    private int getCanOtherState(String unionID, int seasonNum, int step) {
        // Finds the companion record of the same union and season on the other step and returns
        // its state; 1 is returned when there is none. Steps 1 and 2 are swapped first, so step 1
        // looks for step 2 and the reverse; any other step value is searched unchanged. Example:
        // unionID "A", season 3, step 1 looks for A/3/step 2 and returns its state, or 1 if that
        // row is missing.
        int rtnVal = 1;

        if (step == 1) {
            step = 2;
        } else if (step == 2) {
            step = 1;
        }

        // Linear scan; the first match wins if duplicates exist.
        for (int i = 0; i < mList.size(); i++) {
            if (((mList.get(i).getUnionID().equals(unionID))
                    && (mList.get(i).getSeasonNumber() == seasonNum)
                    && (mList.get(i).getStep() == step))) {
                rtnVal = mList.get(i).getState();
                break;
            }
        }
        return rtnVal;
    }

    // 取得「关闭{召开联委会申请}」是否显示
    private void getCanCloseReTwoCommit(String unionID, int seasonNum, int step, String addedBy) {

        // Acts only when the current user added the record; the close option is then offered
        // unless the other step has reached state 5. Example: other step state 5 gives false, and
        // 3 or a missing record (1) gives true.
        String uid = MySharedPreferences.getUserID(mActivity);
        if (uid.equals(addedBy)) {
            // 取得其他Step的状态常量
            int otherstate = getCanOtherState(unionID, seasonNum, step);
            if (otherstate == 5) {
                closeReTwoCommit = false;
            }
            else {
                closeReTwoCommit = true;
            }
        }
    }

    // 取得「关闭{建会申请}」是否显示
    private void getCanCloseUndoCreateUnion(String unionID, int seasonNum,
                                           int step, String addedBy) {
        // Acts only when the current user is not the applicant. The flag becomes false when the
        // other step is in state 4 or 1, and a missing companion record counts as 1, so it also
        // gives false.
        String uid = MySharedPreferences.getUserID(mActivity);
        // 不是申请人
        if (!uid.equals(addedBy)) {
            // 取得其他Step的状态常量
            int otherstate = getCanOtherState(unionID, seasonNum, step);
            if (otherstate == 4 || otherstate == 1) {
                closeUndoCreateUnion = false;
            } else {
                closeUndoCreateUnion = true;
            }
        }

    }

    // 取得可以状态变更
    public void getCanChangeVote() {
        // 用户ID
        String uid = MySharedPreferences.getUserID(mActivity);

        // 用户种类
        String utype = MySharedPreferences.getUserType(mActivity);

        // 建会数
        int createUnionNum = 0;
        // 两委数
        int twoCommitNum = 0;
        // 建会申报（提交）申请完成数
        int createUnionFinishNum = 0;
        // 两委申报（提交）申请完成数
        int twoCommitFinishNum = 0;

        // The USER and STREET branches count in exactly the same way; any other user type leaves
        // every count at 0 and skips the table below, so both flags keep their previous values.
        if (utype.equals("USER")) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getAddedBy().equals(uid)) {
                    // 建会
                    if (mList.get(i).getStep() == 1) {
                        createUnionNum++;
                        // 已经完成（示意下达）
                        if (mList.get(i).getState() == 5) {
                            createUnionFinishNum++;
                        }
                    } else {
                        twoCommitNum++;
                        // 已经完成（示意下达）
                        if (mList.get(i).getState() == 5) {
                            twoCommitFinishNum++;
                        }
                    }
                }
            }
        }
        else if (utype.equals("STREET")) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getAddedBy().equals(uid)) {
                    // 建会
                    if (mList.get(i).getStep() == 1) {
                        createUnionNum++;
                        // 已经完成（示意下达）
                        if (mList.get(i).getState() == 5) {
                            createUnionFinishNum++;
                        }
                    } else {
                        twoCommitNum++;
                        // 已经完成（示意下达）
                        if (mList.get(i).getState() == 5) {
                            twoCommitFinishNum++;
                        }
                    }
                }
            }
        }
        //---boolean start
        if (utype.equals("USER") || (utype.equals("STREET"))){
            // Each row reads from the counts. With nothing filed, only create is allowed. A
            // finished create and no two-committee application allows only two-committee. A
            // finished two-committee with no create allows create again. Anything else, including
            // counts above 1, allows neither. Example: one step-1 record in state 5 and nothing
            // else gives createUnionNum 1, createUnionFinishNum 1 and twoCommitNum 0, so
            // canTwoCommit is true.
            if ((createUnionNum == 0) && (twoCommitNum == 0)) {
                canCreateUnion = true;
                canTwoCommit = false;
            } else if ((createUnionNum == 1) && (createUnionFinishNum == 0)
                    && (twoCommitNum == 0)) {
                canCreateUnion = false;
                canTwoCommit = false;
            } else if ((createUnionNum == 1) && (createUnionFinishNum == 1)
                    && (twoCommitNum == 0)) {
                canCreateUnion = false;
                canTwoCommit = true;
            } else if ((createUnionNum == 1 && (createUnionFinishNum == 1)
                    && (twoCommitNum == 1))) {
                canCreateUnion = false;
                canTwoCommit = false;
            } else if ((createUnionNum == 0) && (twoCommitNum == 1)
                    && (twoCommitFinishNum == 1)) {
                canCreateUnion = true;
                canTwoCommit = false;
            } else if ((createUnionNum == 0) && (twoCommitNum == 1)
                    && (twoCommitFinishNum == 0)) {
                canCreateUnion = false;
                canTwoCommit = false;
            } else {
                canCreateUnion = false;
                canTwoCommit = false;
            }
        }
        //---boolean end
    }

    /**
     * Index of the active page: 0 for the web page, 1 for the list. It decides what onRefresh
     * reloads.
     */
    int tab = 0;

    /**
     * Only updates tab and the title colours; callers move the pager themselves when needed.
     */
    private void changeTab(boolean first) {
        if (first) {
            tab = 0;
            txt_liucheng.setTextColor(Color.rgb(0, 0, 0));
            tv_title.setTextColor(Color.rgb(153, 153, 153));

        } else {
            tab = 1;
            tv_title.setTextColor(Color.rgb(0, 0, 0));
            txt_liucheng.setTextColor(Color.rgb(153, 153, 153));
        }
    }

    private void initVisible() {
        // Once the list reply arrives, a non-empty list switches to the list page; an empty list
        // only resets the titles and tab to page 0 and leaves the pager where it is.
        if (mList.size() > 0) {
            changeTab(false);
            mViewPager.setCurrentItem(1);
        } else {
            changeTab(true);
        }
    }

    private void initSlidingMenu() {

        // Left-side menu; the offset and shadow come from dimension resources, and 0.35 sets how
        // much the content fades as the menu opens.
        getSlidingMenu().setMode(SlidingMenu.LEFT);

        getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
        getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
        getSlidingMenu().setFadeDegree(0.35f);

        setBehindContentView(R.layout.slide_behind_view);
    }

    // 左侧的Fragment
    private void initFragment() {

        // Reuses a fragment already registered under this tag, for example after the activity is
        // recreated, so a second copy is not added; the transaction is committed even when it
        // holds nothing.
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

    ViewPager mViewPager;
    List<View> viewList;

    private void findView() {
        // Page 0 is the web view container and page 1 the list container, matching the indices
        // used by viewAdapter and mViewPager.setCurrentItem.
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        LayoutInflater inflater = mActivity.getLayoutInflater();
        layout1 = inflater.inflate(R.layout.webview_container, null);
        viewList.add(layout1);
        layout2 = inflater.inflate(R.layout.apply_list_container, null);
        viewList.add(layout2);

        btn_add = (Button) findViewById(R.id.btn_add);

        btn_showMenu = (Button) findViewById(R.id.btn_ShowMenu);

        tv_title = (TextView) findViewById(R.id.tv_title);

        txt_liucheng = (TextView) findViewById(R.id.txt_liucheng);

        back_color = (TextView) findViewById(R.id.back_color);

        listview_apply = (ListView) viewList.get(1).findViewById(
                R.id.listview_apply);
        webView = (WebView) viewList.get(0).findViewById(R.id.webView);

        // Both pages use the same view id, so each must be looked up inside its own page root; a
        // lookup on the activity would not reach them, because the pages are not yet attached.
        swipeRefreshLayout1 = (SwipeRefreshLayout) viewList.get(0).findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout2 = (SwipeRefreshLayout) viewList.get(1).findViewById(R.id.swipeRefreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen re-arms the error toast.
        MyApp.instance.lock = false;
        // The flag is cleared before reloading so the reload happens once per request for it.
        if (MyApp.instance.refreshCreateUnion) {
            MyApp.instance.refreshCreateUnion = false;
            // 刷新
            loadData();
        }
    }

    /**
     * Posts the list query with the stored credentials. USER accounts filter by their own ID and
     * union ID; every other type sends empty filters. The reply arrives in receiveSearchResult as
     * "GetApplyList" or "error".
     */
    private void loadData() {
        // 加载时图标
        myProgress.show();

        Map<String, String> data = new HashMap<String, String>();
        data.put("strUserID", MySharedPreferences.getUserID(this));
        data.put("strPassword", MySharedPreferences.getPassword(this));
        if (MySharedPreferences.getUserType(this).equals("USER")) {
            data.put("strAddedBy", MySharedPreferences.getUserID(this));
            data.put("strUnionID", MySharedPreferences.getUnionID_(this));
        } else {
            data.put("strAddedBy", "");
            data.put("strUnionID", "");
        }
        data.put("strParentID", "");
        data.put("strSeasonNumber", "");
        data.put("strUnionName", "");
        data.put("strState", "");

        HttpUtils.postByHttpClient("GetApplyList", Constant.GetApplyList,
                mActivity, data);

    }

    // 刷新UserInfo
    private void loadDataUserInfo() {
        // Requests the user's detail record; its reply is handled under "GetUserDetailInfo", which
        // saves the first entry to preferences.
        Map<String, String> data = new HashMap<String, String>();
        data.put("strUserID", MySharedPreferences.getUserID(mActivity));
        data.put("strPassword", MySharedPreferences.getPassword(mActivity));

        HttpUtils.postByHttpClient("GetUserDetailInfo",
                Constant.GetUserDetailInfo, mActivity, data);
    }

    // UserInfo解析
    public ArrayList<UserInfoEntity> getJsonUserInfo(String json) {
        // Parses the reply only when Status is 0, taking the array under Content; a non-zero
        // status or a JSONException returns an empty list.
        ArrayList<UserInfoEntity> userInfoList = new ArrayList<UserInfoEntity>();

        try {
            JSONTokener jsontokener = new JSONTokener(json);
            JSONObject obj = (JSONObject) jsontokener.nextValue();

            int status = obj.getInt("Status");
            if (status == 0) {
                JSONObject obj2 = (JSONObject) obj.get("Content");

                JSONArray jsonarray = obj2
                        .getJSONArray("lstGET_USER_DETAIL_INFO_DATA");

                Gson g = new Gson();
                Type lt = new TypeToken<ArrayList<UserInfoEntity>>() {
                }.getType();
                userInfoList = g.fromJson(jsonarray.toString(), lt);
            }
        } catch (JSONException e) {
        }

        return userInfoList;
    }

    @Override
    public void receiveSearchResult(String id, final String result) {

        if (id.equals("GetApplyList")) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The old list is emptied and then replaced by a freshly parsed one; the
                    // adapter sees the new list because it reads the field.
                    mList.clear();
                    mList = getJson(result);
                    myProgress.cancel();
                    // initVisible runs first to pick the page, and then the list is redrawn.
                    // getCanChangeVote runs only after mList holds the new data, and enabling the
                    // add button follows because the flags it depends on are now set.
                    initVisible();
                    applyAdapter.notifyDataSetChanged();
                    btn_add.setEnabled(true);
                    getCanChangeVote();
                    swipeRefreshLayout2.setRefreshing(false);
                }
            });
        } else if (id.equals("GetUserDetailInfo")) {
            ArrayList<UserInfoEntity> myList = getJsonUserInfo(result);
            UserInfoEntity userInfo = myList.get(0);
            MySharedPreferences.saveUserInfo(mActivity, userInfo);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        } else if (id.equals("webView")) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout1.setRefreshing(false);
                    // "200" means the URL answered and the page is loaded. "404" shows one toast
                    // and sets the lock, so repeated failures stay quiet until onRefresh or
                    // onResume clears it.
                    if (result.equals("200")) {
                        webView.loadUrl(Constant.CreateUnionUrl);
                    } else if (result.equals("404") && !MyApp.instance.lock) {
                        MyApp.instance.lock = true;
                        Toast.makeText(mActivity, "网络连接异常", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        } else if (id.equals("error")) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On failure the button is still enabled and the list redrawn with whatever
                    // mList holds; the lock lets only the first error message show.
                    myProgress.cancel();
                    btn_add.setEnabled(true);
                    applyAdapter.notifyDataSetChanged();
                    swipeRefreshLayout2.setRefreshing(false);
                    if (!MyApp.instance.lock) {
                        MyApp.instance.lock = true;
                        Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    // 建会申请列表解析
    public ArrayList<Applys> getJson(String json) {

        // Unlike getJsonUserInfo, there is no Status check here: the array is read straight from
        // the top-level object. A JSONException, or a ClassCastException when the top value is not
        // an object, gives an empty list.
        ArrayList<Applys> newslist = new ArrayList<Applys>();

        try {
            JSONTokener jsontokener = new JSONTokener(json);

            JSONObject jsonobj = (JSONObject) jsontokener.nextValue();

            JSONArray jsonarray = jsonobj
                    .getJSONArray("lstGH_BI_UNION_BUILD_TWOCOMMITTE_APPLY_LIST_DATA");

            Gson g = new Gson();
            Type lt = new TypeToken<ArrayList<Applys>>() {
            }.getType();
            newslist = g.fromJson(jsonarray.toString(), lt);
        } catch (JSONException | ClassCastException e) {
        }

        return newslist;
    }

    /**
     * Keeps tab and the title colours in step when the page changes by a swipe or by
     * setCurrentItem.
     */
    @SuppressLint("NewApi")
    private class MyPageChangeListener implements
            ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            tab = position;
            if (position == 0) {
                changeTab(true);
            } else {
                changeTab(false);
            }
        }

    }

    private void initListener() {
        swipeRefreshLayout1.setOnRefreshListener(this);
        swipeRefreshLayout2.setOnRefreshListener(this);
        // The button only opens the menu; it never closes it.
        btn_showMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mActivity.getSlidingMenu().isMenuShowing())
                    mActivity.getSlidingMenu().showMenu(true);
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示对话框
                showAlertDialog();
            }
        });

        // The two title texts act as tab headers: txt_liucheng selects the web page and tv_title
        // the list page.
        txt_liucheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });

        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });

    }

    // 显示新建选择对话框
    private void showAlertDialog() {
        // The custom layout is put on the dialog window after show(), once the AlertDialog has
        // built its own content; set earlier, it would be replaced.
        final AlertDialog dlg = new AlertDialog.Builder(CreateUnionActivity.this)
                .create();
        dlg.show();

        Window window = dlg.getWindow();

        window.setContentView(R.layout.select_create_dialog);

        Button btn_createUnion = (Button) window
                .findViewById(R.id.btn_createUnion);

        Button btn_secondMemberSelect = (Button) window
                .findViewById(R.id.btn_secondMemberSelect);

        // 取得UserInfo
        MySharedPreferences.getUserInfo(this);
        // The fill colour follows the enabled state: darker grey when enabled, lighter grey when
        // disabled.
        if (canCreateUnion) {
            btn_createUnion.setEnabled(true);
            btn_createUnion.setBackgroundColor(Color.rgb(128, 128, 128));
        } else {
            btn_createUnion.setBackgroundColor(Color.rgb(191, 191, 191));
            btn_createUnion.setEnabled(false);
        }

        if (canTwoCommit) {
            btn_secondMemberSelect.setBackgroundColor(Color.rgb(128, 128, 128));
            btn_secondMemberSelect.setEnabled(true);
        } else {
            btn_secondMemberSelect.setBackgroundColor(Color.rgb(191, 191, 191));
            btn_secondMemberSelect.setEnabled(false);
        }

        btn_createUnion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,
                        InputUnionInfoActivity.class);
                intent.putExtra("isEdit", false);
                // Both choices start their input screen with request code 100 and the isEdit flag
                // false, then close the dialog.
                mActivity.startActivityForResult(intent, 100);

                // 取消
                dlg.cancel();
            }
        });

        btn_secondMemberSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity,
                        InputTwoCommitActivity.class);
                intent.putExtra("isEdit", false);
                mActivity.startActivityForResult(intent, 100);

                // 取消
                dlg.cancel();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens the sliding menu; the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (!mActivity.getSlidingMenu().isMenuShowing())
                mActivity.getSlidingMenu().showMenu(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds one row per Applys in the activity's mList, grouping rows by union and attaching
     * click handlers that open the detail and member screens with that record's identifiers.
     */
    class MyApplyAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        /**
         * One holder field shared across calls and reassigned in every getView, rather than kept
         * per row.
         */
        ViewHolder holder = null;
        private String App_url;

        public MyApplyAdapter(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Only guards the case where mList is null when the adapter is built; in this activity
            // it has already been initialised.
            if (mList == null) {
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
            return position;
        }

        @Override
        public View getView(final int posion, View view, ViewGroup parent) {
            // Standard view recycling: a new row is inflated with its views cached in a tag, or a
            // recycled row's cached views are reused, so every field below must be set each time.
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
                holder.apply_type = (TextView) view.findViewById(R.id.apply_type);
                holder.apply_prepare = (TextView) view
                        .findViewById(R.id.apply_prepare);
                holder.apply_prepare2 = (TextView) view
                        .findViewById(R.id.apply_prepare2);
                holder.apply_type2 = (TextView) view
                        .findViewById(R.id.apply_type2);
                // 设置一个标记
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The guard keeps an empty list from being indexed; getCount is 0 then, so this path
            // is not normally reached.
            if (mList != null && mList.size() > 0) {
                Applys bean = mList.get(posion);
                holder.bottom_add_aprove_member_tip.setVisibility(View.GONE);
                holder.apply_name.setText(bean.getUnionName());

                // The union name shows only on the first of consecutive rows with the same union
                // ID, so the list must arrive grouped by union. Example: rows with IDs A, A, B
                // show the name on rows 0 and 2 only.
                if (posion > 0) {
                    if (mList.get(posion).getUnionID()
                            .equals(mList.get(posion - 1).getUnionID())) {
                        holder.apply_name.setVisibility(View.GONE);
                    } else {
                        holder.apply_name.setVisibility(View.VISIBLE);
                    }
                } else if (posion == 0) {
                    holder.apply_name.setVisibility(View.VISIBLE);
                }

                holder.apply_time.setVisibility(View.GONE);

                // Dot colour by state: 1 red, 2 grey, 5 green, and 3, 4 and 6 yellow. Values
                // outside 1 to 6 set no image, so a recycled row keeps its earlier dot.
                if (bean.getState() == 1) {// 未通过
                    holder.apply_statue.setImageDrawable(mContext.getResources()
                            .getDrawable(R.drawable.point_red));
                } else if (bean.getState() == 2) {// 通过
                    holder.apply_statue.setImageDrawable(mContext.getResources()
                            .getDrawable(R.drawable.point_grey));
                } else if (bean.getState() == 3) {// 上报
                    holder.apply_statue.setImageDrawable(mContext.getResources()
                            .getDrawable(R.drawable.point_yellow));
                } else if (bean.getState() == 4) {// 申请工/工会/科协撤销申报
                    holder.apply_statue.setImageDrawable(mContext.getResources()
                            .getDrawable(R.drawable.point_yellow));
                } else if (bean.getState() == 5) {// 示意下达
                    holder.apply_statue.setImageDrawable(mContext.getResources()
                            .getDrawable(R.drawable.point_green));
                } else if (bean.getState() == 6) {// 送审中
                    holder.apply_statue.setImageDrawable(mContext.getResources()
                            .getDrawable(R.drawable.point_yellow));
                }
                // Step 1 rows have one member form and step 2 rows have two, so the second form
                // link is hidden for step 1.
                if (bean.getStep() == 1) {
                    holder.apply_prepare.setText("工会筹备组成员情况表");
                    holder.apply_prepare.setVisibility(View.VISIBLE);
                    holder.apply_prepare2.setVisibility(View.GONE);
                    holder.apply_type.setText("申请建会");
                    holder.apply_type2.setText("建会请示");

                } else {
                    holder.apply_prepare.setText("工会干部情况表");
                    holder.apply_prepare2.setText("工会小组审批表");
                    holder.apply_prepare.setVisibility(View.VISIBLE);
                    holder.apply_prepare2.setVisibility(View.VISIBLE);
                    holder.apply_type.setText("两委选举");
                    holder.apply_type2.setText("两委选举请示");
                }
                // 建会请示/两委选举请示/关闭申请
                holder.apply_type2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Listeners capture the position and read mList when clicked, so they use
                        // the list as it is at that moment. The close flag is computed just before
                        // being copied into the intent.
                        if (mList.get(posion).getStep() == 1) {
                            // 取得「关闭{建会申请}」是否显示
                            getCanCloseUndoCreateUnion(mList.get(posion).getUnionID(), mList
                                    .get(posion).getSeasonNumber(), mList.get(posion)
                                    .getStep(), mList.get(posion).getAddedBy());

                            Intent intent = new Intent(mActivity,
                                    ApplyDetailActivity.class);
                            intent.putExtra("UnionID", mList.get(posion).getUnionID());
                            intent.putExtra("SeasonNumber", mList.get(posion)
                                    .getSeasonNumber());
                            intent.putExtra("Step", mList.get(posion).getStep());
                            intent.putExtra("State", mList.get(posion).getState());
                            intent.putExtra("strID", mList.get(posion).getID());
                            intent.putExtra("AddedBy", mList.get(posion).getAddedBy());
                            intent.putExtra("closeUndoCreateUnion",
                                    closeUndoCreateUnion);
                            mActivity.startActivity(intent);
                        } else {
                            // 取得「关闭{召开联委会申请}」是否显示
                            getCanCloseReTwoCommit(mList.get(posion).getUnionID(),
                                    mList.get(posion).getSeasonNumber(), mList
                                            .get(posion).getStep(), mList.get(posion)
                                            .getAddedBy());

                            Intent intent = new Intent(mActivity,
                                    TwoCommitDetailActivity.class);
                            intent.putExtra("UnionID", mList.get(posion).getUnionID());
                            intent.putExtra("SeasonNumber", mList.get(posion)
                                    .getSeasonNumber());
                            intent.putExtra("Step", mList.get(posion).getStep());
                            intent.putExtra("State", mList.get(posion).getState());
                            intent.putExtra("strID", mList.get(posion).getID());
                            intent.putExtra("AddedBy", mList.get(posion).getAddedBy());
                            intent.putExtra("closeReTwoCommit", closeReTwoCommit);
                            mActivity.startActivity(intent);
                        }

                    }
                });
                // 工会筹备组成员情况表/工会干部情况表
                holder.apply_prepare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // MemberType 1 opens the preparatory-group form for step 1 and 2 the cadre
                        // form for other steps; both pass the record's state.
                        if (mList.get(posion).getStep() == 1) {
                            Intent intent = new Intent(mContext, MemberListActivity.class);
                            intent.putExtra("UnionID", mList.get(posion).getUnionID());
                            intent.putExtra("intStep", mList.get(posion).getStep());
                            intent.putExtra("SeasonNumber", mList.get(posion)
                                    .getSeasonNumber());
                            intent.putExtra("MemberType", 1);
                            intent.putExtra("State", mList.get(posion).getState());
                            intent.putExtra("AddedBy", mList.get(posion).getAddedBy());
                            mActivity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, MemberListActivity.class);
                            intent.putExtra("UnionID", mList.get(posion).getUnionID());
                            intent.putExtra("intStep", mList.get(posion).getStep());
                            intent.putExtra("SeasonNumber", mList.get(posion)
                                    .getSeasonNumber());
                            intent.putExtra("MemberType", 2);
                            intent.putExtra("State", mList.get(posion).getState());
                            intent.putExtra("AddedBy", mList.get(posion).getAddedBy());
                            mActivity.startActivity(intent);
                        }

                    }
                });
                // 工会小组审批表
                holder.apply_prepare2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // MemberType 3 opens the group approval form; unlike the other two links,
                        // no State extra is sent.
                        Intent intent = new Intent(mContext, MemberListActivity.class);
                        intent.putExtra("UnionID", mList.get(posion).getUnionID());
                        intent.putExtra("intStep", mList.get(posion).getStep());
                        intent.putExtra("SeasonNumber", mList.get(posion)
                                .getSeasonNumber());
                        intent.putExtra("MemberType", 3);
                        intent.putExtra("AddedBy", mList.get(posion).getAddedBy());
                        mActivity.startActivity(intent);

                    }
                });
            }

            return view;
        }
    }

    /**
     * Cached views of one list row, stored as the row view's tag.
     */
    class ViewHolder {
        TextView apply_name, apply_time, apply_type, apply_prepare,
                apply_prepare2, apply_type2;
        ImageView apply_statue;

        LinearLayout bottom_add_aprove_member_tip;
        String lastTime, currentTime;
    }

    /**
     * Serves the two pre-inflated page roots by index. instantiateItem attaches the stored view
     * and returns that view as the page key, so isViewFromObject is an identity check and
     * destroyItem detaches the same view.
     */
    class viewAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(viewList.get(arg1));
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(viewList.get(arg1));
            return viewList.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Page roots assigned in findView and used by dispatchTouchEvent to block interception by
     * their ancestors.
     */
    View layout1 = null;
    View layout2 = null;
}
