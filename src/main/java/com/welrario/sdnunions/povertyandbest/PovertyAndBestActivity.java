/*
 * Shows one application workflow, chosen by the "function" extra, as a two-page ViewPager with a
 * sliding left menu. Page 0 is a WebView that loads a workflow page only after HttpUtils.checkURL
 * reports it reachable. Page 1 is a list of applications fetched by loadData. Both network calls
 * report back through receiveSearchResult under the ids "webView", "GetPovertyAndBestInfoList" or
 * "error", which then updates the UI on the main thread. The tab field and changeTab keep the two
 * header titles in step with the page being shown, and MyApp.instance.lock allows only one error
 * toast until onResume or onRefresh clears it.
 */
package com.welrario.sdnunions.povertyandbest;

import android.annotation.SuppressLint;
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
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.HelpPoor;
import com.welrario.sdnunions.fragment.LeftCategoryFragment;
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
 * Acts as its own listener for HTTP results, for the sliding menu opening and closing, and for
 * pull-to-refresh on both pages, so every one of those events comes back into this one class.
 */
public class PovertyAndBestActivity extends SlidingFragmentActivity implements
        CustomHttpClient.DataResultListener, SlidingMenu.OnOpenedListener, SlidingMenu.OnClosedListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * btn_add stays disabled from init until the first list response, whether success or error, so
     * no new application can be started before the list has loaded.
     */
    private Button btn_add, btn_showMenu;
    private ListView listview_apply;
    private MyApplyAdapter applyAdapter;

    /**
     * txt_liucheng is the title of the web page (tab 0) and tv_title the title of the list page
     * (tab 1). back_color is an overlay shown only while the sliding menu is open.
     */
    TextView tv_title, txt_liucheng, back_color;
    WebView myWebView;

    /**
     * Holds the rows that MyApplyAdapter reads on every call. It is replaced, not only refilled,
     * when a list response arrives, so the adapter must go on reading the field rather than keep
     * its own copy.
     */
    private ArrayList<HelpPoor> mList = new ArrayList<HelpPoor>();

    PovertyAndBestActivity mActivity;
    ViewPager mViewPager;
    List<View> viewList;
    View layout2;
    int twoCommitIndex = -1;

    SwipeRefreshLayout swipeRefreshLayout1, swipeRefreshLayout2;

    private ProgressDialog myProgress;
    String userCreatedUnionID = "";

    int function = 1;// 1扶贫帮困，2劳模待遇申办，3届中选举，4法人更名，5文件公示，6会员评家
    /**
     * Index of the page on show: 0 is the web page, 1 is the list. onRefresh uses it to decide
     * which page to reload.
     */
    int tab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题
        setContentView(R.layout.activity_help_poor);

        mActivity = this;

        init();
    }

    @Override
    public void onClosed() {
        // Hides the dimming overlay once the menu has closed.
        back_color.setVisibility(View.GONE);
    }

    @Override
    public void onOpened() {
        // An alpha of 100 out of 255 leaves the overlay partly see-through, so the content behind
        // the open menu shows as dimmed.
        back_color.setVisibility(View.VISIBLE);
        back_color.getBackground().setAlpha(100);
    }

    /**
     * The two pager pages, inflated once in findView and reused by viewAdapter for the life of the
     * activity.
     */
    View layout1 = null;
    /**
     * Set on each ACTION_DOWN. It is true only when the touch starts within 10 px of the left
     * edge, which is the only case where the sliding menu may take over the gesture.
     */
    boolean isCanScroll = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) { // 获取事件类型
            // Example: a touch that goes down at x = 5 sets isCanScroll to true, so parents may
            // intercept and the menu can slide out. A touch at x = 200 sets it to false.
            case MotionEvent.ACTION_DOWN:
                // 当手按下的时候，只有贴近左边缘才允许滑出菜单
                if (ev.getX() > 10) {
                    isCanScroll = false;
                } else {
                    isCanScroll = true;
                }
                break;
            // When the touch did not start at the edge, both pages ask their parent chain not to
            // intercept. This keeps the ViewPager and the sliding menu from taking over a swipe
            // that began inside the content. The MOVE case runs straight on into the CANCEL
            // handling.
            case MotionEvent.ACTION_MOVE:
                // 当手移动的时候
                if (!isCanScroll) {
                    ((ViewGroup) layout1).requestDisallowInterceptTouchEvent(true);
                    ((ViewGroup) layout2).requestDisallowInterceptTouchEvent(true);
                }
            case MotionEvent.ACTION_CANCEL:
                if (!isCanScroll) {
                    ((ViewGroup) layout1).requestDisallowInterceptTouchEvent(true);
                    ((ViewGroup) layout2).requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("NewApi")
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Runs when the user swipes, so that tab and the title colours follow the page and a later
         * pull-to-refresh reloads the right one.
         */
        public void onPageSelected(int position) {
            // 滑动后调用，返回滑动后的位置
            tab = position;
            if (position == 0) {
                changeTab(true);
            } else {
                changeTab(false);
            }
        }

    }

    @Override
    public void onRefresh() {
        MyApp.instance.lock = false;
        if (tab == 0) {
            changeTab(true);
            if (function == 1) {
                HttpUtils.checkURL("webView", Constant.PoorUrl, mActivity);
            } else if (function == 2) {
                HttpUtils.checkURL("webView", Constant.BestUrl, mActivity);
            } else if (function == 3) {
                HttpUtils.checkURL("webView", Constant.MiddleVoteUrl, mActivity);
            } else if (function == 4) {
                HttpUtils.checkURL("webView", Constant.ChangeNameUrl, mActivity);
            } else if (function == 5) {
                HttpUtils.checkURL("webView", Constant.PoorUrl, mActivity);
            } else if (function == 6) {
                HttpUtils.checkURL("webView", Constant.MemberCommonUrl, mActivity);
            }
            // The spinner on the web page is stopped here at once, and again when the check result
            // comes back.
            swipeRefreshLayout1.setRefreshing(false);
        } else if (tab == 1) {
            loadData();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {

        viewList = new ArrayList<View>();

        getBundle();
        findView();
        setAdapter();

        myProgress = new ProgressDialog(mActivity);
        myProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        btn_add.setEnabled(false);

        myWebView.getSettings().setJavaScriptEnabled(true);

        myWebView.getSettings().setLoadsImagesAutomatically(true);
        myWebView.getSettings().setBlockNetworkImage(false);

        mViewPager.setCurrentItem(0);

        // Each function value picks the page title and the URL to check. Function 5 checks the
        // same URL as function 1, then hides both the WebView and its tab title. A value outside 1
        // to 6 checks nothing and leaves txt_liucheng empty.
        if (function == 1) {
            txt_liucheng.setText("扶贫帮困");
            HttpUtils.checkURL("webView", Constant.PoorUrl, mActivity);
            tv_title.setText("审批列表");
        } else if (function == 2) {
            txt_liucheng.setText("劳模待遇申办");
            HttpUtils.checkURL("webView", Constant.BestUrl, mActivity);
            tv_title.setText("审批列表");
        } else if (function == 3) {
            txt_liucheng.setText("届中选举");
            HttpUtils.checkURL("webView", Constant.MiddleVoteUrl, mActivity);
            tv_title.setText("审批列表");
        } else if (function == 4) {
            txt_liucheng.setText("法人更名");
            HttpUtils.checkURL("webView", Constant.ChangeNameUrl, mActivity);
            tv_title.setText("审批列表");
        } else if (function == 5) {
            txt_liucheng.setText("文件公示");
            HttpUtils.checkURL("webView", Constant.PoorUrl, mActivity);
            myWebView.setVisibility(View.GONE);
            txt_liucheng.setVisibility(View.GONE);
            tv_title.setText("审批列表");
        } else if (function == 6) {
            txt_liucheng.setText("会员评家");
            HttpUtils.checkURL("webView", Constant.MemberCommonUrl, mActivity);
            tv_title.setText("审批列表");
        }

        // Starts with the web page title highlighted, to match setCurrentItem(0) above.
        txt_liucheng.setTextColor(Color.rgb(0, 0, 0));
        tv_title.setTextColor(Color.rgb(153, 153, 153));

        // Reviewers do not create applications, so the add button is hidden for them. The check is
        // repeated in the row click handler.
        if (MySharedPreferences.getUserType(PovertyAndBestActivity.this).equals("REVIEWER"))
            btn_add.setVisibility(View.GONE);

        initListener();
        loadData();

        // The menu fragment is set up before the sliding menu layout; initSlidingMenu then
        // configures the menu itself.
        initFragment();

        initSlidingMenu();
    }

    private void setAdapter() {
        applyAdapter = new MyApplyAdapter(PovertyAndBestActivity.this);
        listview_apply.setAdapter(applyAdapter);

        mViewPager.setAdapter(new viewAdapter());
        // The listener keeps tab in step when the user swipes between the pages.
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());

    }

    /**
     * Updates only tab and the title colours: the active title in black, the other in grey
     * (153,153,153). Callers move the pager themselves when that is needed.
     */
    private void changeTab(boolean isFirst) {
        if (isFirst) {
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
        // If the list has rows, the view jumps to the list page. Otherwise it goes to, or stays
        // on, the web page, so that tab and the pager agree.
        if (mList.size() > 0) {
            changeTab(false);
            mViewPager.setCurrentItem(1);
        } else {
            changeTab(true);
            mViewPager.setCurrentItem(0);
        }

    }

    private void initSlidingMenu() {
        getSlidingMenu().setMode(SlidingMenu.LEFT);
        getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
        getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
        getSlidingMenu().setFadeDegree(0.35f);
        setBehindContentView(R.layout.slide_behind_view);
    }

    /**
     * The tag lookup stops a second LeftCategoryFragment from being added when the fragment
     * manager already holds one, for example after the activity is recreated. The transaction is
     * committed even when it adds nothing.
     */
    private void initFragment() {

        FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
        Fragment behindfragment = getSupportFragmentManager().findFragmentByTag("beghindfragment");
        if (behindfragment == null) {
            behindfragment = new LeftCategoryFragment();
            ft1.add(R.id.fragment_behind_container, behindfragment, "beghindfragment");
        }
        ft1.commit();
    }

    /**
     * With no extras, or with no "function" key, the screen falls back to function 1.
     */
    private void getBundle() {
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            function = bd.getInt("function", 1);
        }
    }

    /**
     * Both pager pages are inflated here, before the ViewPager adapter is set. Widgets inside the
     * pages must be found through each page's own view, because neither page is attached to the
     * window yet. Each page has its own view with id swipeRefreshLayout.
     */
    private void findView() {

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // ------------------动态获取ViewPager对象----------------------
        LayoutInflater inflater = mActivity.getLayoutInflater();
        layout1 = inflater.inflate(R.layout.webview_container, null);
        viewList.add(layout1);

        layout2 = inflater.inflate(R.layout.apply_list_container, null);
        viewList.add(layout2);

        // ------------------------
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_showMenu = (Button) findViewById(R.id.btn_ShowMenu);

        tv_title = (TextView) findViewById(R.id.tv_title);
        txt_liucheng = (TextView) findViewById(R.id.txt_liucheng);

        back_color = (TextView) findViewById(R.id.back_color);

        listview_apply = (ListView) viewList.get(1).findViewById(R.id.listview_apply);

        myWebView = (WebView) viewList.get(0).findViewById(R.id.webView);

        swipeRefreshLayout1 = (SwipeRefreshLayout) viewList.get(0).findViewById(
                R.id.swipeRefreshLayout);
        swipeRefreshLayout2 = (SwipeRefreshLayout) viewList.get(1).findViewById(
                R.id.swipeRefreshLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is used both by the add button and by the row click handler. The list
        // is reloaded only when the started screen returns result code 20; any other result leaves
        // the list as it is.
        if (requestCode == 100 && resultCode == 20) {
            loadData();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Clearing the shared lock on each resume means the next network failure can show its
        // toast once again.
        MyApp.instance.lock = false;

    }

    /*************************************************************************
     * 获取数据
     *************************************************************************/
    private void loadData() {

        // The dialog stays up until receiveSearchResult handles either the list response or
        // "error".
        myProgress.show();

        Map<String, String> data = new HashMap<String, String>();

        data.put("strUnionName", "");// 协会名称
        // Sends the current function as the application type, for example "3" for function 3. The
        // other filters are sent empty.
        data.put("strApplyType", function + "");// 申办类型，1：扶贫帮困，2：劳模待遇申办
        data.put("strAddedBy", "");
        data.put("strCreateTime", "");
        data.put("strState", "");

        // The response returns through receiveSearchResult under the id
        // "GetPovertyAndBestInfoList", or under "error" on failure.
        HttpUtils.postByHttpClient("GetPovertyAndBestInfoList",
                Constant.GetPovertyAndBestInfoList, PovertyAndBestActivity.this, data);
    }

    @Override
    public void receiveSearchResult(String id, final String result) {

        if (id.equals("GetPovertyAndBestInfoList")) {
            // The UI work, the adapter's list among it, is posted through runOnUiThread, so this
            // callback does not assume it runs on the main thread.
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mList.clear();
                    // getJson never returns null. A bad response gives an empty list, which makes
                    // initVisible switch to the web page.
                    mList = getJson(result);

                    myProgress.cancel();

                    initVisible();

                    // Notified only after mList points at the new list, so the ListView re-reads
                    // counts and rows from the current data.
                    applyAdapter.notifyDataSetChanged();
                    btn_add.setEnabled(true);

                    swipeRefreshLayout2.setRefreshing(false);
                }
            });
        } else if (id.equals("webView")) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {

                    swipeRefreshLayout1.setRefreshing(false);

                    // The check result is a status string. "200" loads the URL matching function,
                    // and "404" shows one toast while the lock is clear. Any other value only
                    // stops the spinner.
                    if (result.equals("200")) {
                        if (function == 1) {
                            myWebView.loadUrl(Constant.PoorUrl);
                        } else if (function == 2) {
                            myWebView.loadUrl(Constant.BestUrl);
                        } else if (function == 3) {
                            myWebView.loadUrl(Constant.MiddleVoteUrl);
                        } else if (function == 4) {
                            myWebView.loadUrl(Constant.ChangeNameUrl);
                        } else if (function == 5) {
                            myWebView.loadUrl(Constant.PoorUrl);
                        } else if (function == 6) {
                            myWebView.loadUrl(Constant.MemberCommonUrl);
                        }
                    } else if (result.equals("404")) {
                        if (!MyApp.instance.lock) {
                            MyApp.instance.lock = true;
                            Toast.makeText(mActivity, "网络连接异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else if (id.equals("error")) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {

                    // Undoes everything loadData and init set up: dismisses the dialog, enables
                    // the add button and stops the list spinner. The error text itself is shown as
                    // a toast, once per lock.
                    myProgress.cancel();

                    btn_add.setEnabled(true);

                    swipeRefreshLayout2.setRefreshing(false);

                    if (!MyApp.instance.lock) {
                        MyApp.instance.lock = true;
                        Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Expects a top-level object with a "Status" field. Only Status 1 is read further: the array
     * under Content.lstGH_BI_POVERTY_BEST_APPLY_DATA is mapped to HelpPoor objects with Gson. Any
     * other status, a missing field (JSONException), or a response that is not a JSON object
     * (ClassCastException from nextValue) yields an empty list.
     */
    public ArrayList<HelpPoor> getJson(String json) {
        ArrayList<HelpPoor> applyList = new ArrayList<HelpPoor>();
        try {
            JSONTokener jsontokener = new JSONTokener(json);
            JSONObject obj = (JSONObject) jsontokener.nextValue();
            int status = obj.getInt("Status");
            if (status == 1) {
                JSONArray jsonarray = obj.getJSONObject("Content").getJSONArray(
                        "lstGH_BI_POVERTY_BEST_APPLY_DATA");

                Gson g = new Gson();
                Type lt = new TypeToken<ArrayList<HelpPoor>>() {
                }.getType();
                applyList = g.fromJson(jsonarray.toString(), lt);
            }

        } catch (JSONException | ClassCastException e) {
        }
        return applyList;
    }

    private void initListener() {

        // The opened and closed callbacks drive the back_color overlay.
        setOnOpenedListener(this);
        setOnClosedListener(this);

        // Both pages share the one onRefresh, which uses tab to tell them apart.
        swipeRefreshLayout1.setOnRefreshListener(this);
        swipeRefreshLayout2.setOnRefreshListener(this);

        btn_showMenu.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (!mActivity.getSlidingMenu().isMenuShowing()) {
                    mActivity.getSlidingMenu().showMenu(true);
                }

            }
        });
        btn_add.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {

                // The new-application screen gets no strID. The rows pass one to open an existing
                // application.
                Intent intent = new Intent(mActivity, ApplyHelpPoorActivity.class);
                intent.putExtra("function", function);
                mActivity.startActivityForResult(intent, 100);

            }
        });

        // The two titles work as tab buttons. Moving the pager fires onPageSelected, which updates
        // tab and the colours.
        txt_liucheng.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });

        tv_title.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens the sliding menu, and the event still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (!mActivity.getSlidingMenu().isMenuShowing()) {
                mActivity.getSlidingMenu().showMenu(true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads mList directly for its count and rows. One row is one application, and the position is
     * used as the item id.
     */
    class MyApplyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        public MyApplyAdapter(Context context) {
            this.mContext = context;
            this.mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        public View getView(final int position, View view, ViewGroup parent) {

            ViewHolder holder;
            // Views are recycled. A new row caches its child views in a ViewHolder tag, and a
            // reused row takes them back from the tag.
            if (null == view) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_list_apply_create, null);

                holder.apply_name = (TextView) view.findViewById(R.id.apply_name);
                holder.apply_time = (TextView) view.findViewById(R.id.apply_time);
                holder.apply_statue = (ImageView) view.findViewById(R.id.apply_statue);
                holder.bottom_add_aprove_member_tip = (LinearLayout) view
                        .findViewById(R.id.bottom_add_aprove_member_tip);
                holder.apply_type = (TextView) view.findViewById(R.id.apply_type);
                holder.apply_prepare = (TextView) view.findViewById(R.id.apply_prepare);
                holder.apply_prepare2 = (TextView) view.findViewById(R.id.apply_prepare2);
                holder.apply_type2 = (TextView) view.findViewById(R.id.apply_type2);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (null != mList && mList.size() > 0) {
                final HelpPoor bean = mList.get(position);

                // Every visibility is set on each bind, because a recycled row keeps whatever an
                // earlier position left on it.
                holder.apply_prepare.setVisibility(View.GONE);// 设置为隐藏。
                holder.apply_prepare2.setVisibility(View.GONE);// 设置为隐藏。
                holder.bottom_add_aprove_member_tip.setVisibility(View.GONE);

                holder.apply_name.setText(bean.getUnionName());

                // 同一协会的连续条目只在第一条显示协会名称
                if (position > 0) {
                    if (mList.get(position).getUnionID()
                            .equals(mList.get(position - 1).getUnionID())) {
                        holder.apply_name.setVisibility(View.GONE);
                    } else {
                        holder.apply_name.setVisibility(View.VISIBLE);
                    }
                } else if (position == 0) {
                    holder.apply_name.setVisibility(View.VISIBLE);
                }

                holder.apply_time.setVisibility(View.GONE);

                // State 1 shows "未阅" with a red dot, 2 shows "已阅" with a green dot, and 4 shows
                // "撤销" with a yellow dot. Any other state shows no text and a yellow dot.
                if (bean.getState() == 1) {
                    holder.apply_type.setText("未阅");
                    holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_red));
                } else if (bean.getState() == 2) {
                    holder.apply_type.setText("已阅");
                    holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_green));
                } else if (bean.getState() == 4) {
                    holder.apply_type.setText("撤销");
                    holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_yellow));
                } else {
                    holder.apply_type.setText("");
                    holder.apply_statue.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_yellow));
                }

                // Only function 1 gets its own label; every other function shows the second label.
                if (function == 1) {
                    holder.apply_type2.setText("扶贫帮困回报文件");
                } else {
                    holder.apply_type2.setText("劳模待遇申办");
                }

                holder.apply_type2.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        // Reviewers open the read-only screen and users open the apply screen,
                        // both with this row's ID and request code 100. Any other user type does
                        // nothing on click.
                        if (MySharedPreferences.getUserType(PovertyAndBestActivity.this).equals(
                                "REVIEWER")) {
                            Intent intent = new Intent(mActivity, ReadHelpPoorActivity.class);
                            intent.putExtra("function", function);
                            intent.putExtra("strID", mList.get(position).getID());
                            mActivity.startActivityForResult(intent, 100);
                        } else if (MySharedPreferences.getUserType(PovertyAndBestActivity.this)
                                .equals("USER")) {
                            Intent intent = new Intent(mActivity, ApplyHelpPoorActivity.class);
                            intent.putExtra("function", function);
                            intent.putExtra("strID", mList.get(position).getID());
                            mActivity.startActivityForResult(intent, 100);
                        }
                    }
                });

            }
            return view;
        }

        class ViewHolder {
            TextView apply_name, apply_time, apply_type, apply_type2;
            TextView apply_prepare, apply_prepare2;
            LinearLayout bottom_add_aprove_member_tip;
            ImageView apply_statue;
            String currentTime, lastTime;
        }

    }

    /**
     * Serves the two fixed pages from viewList. Each page view is its own key object, which is why
     * isViewFromObject compares by identity.
     */
    class viewAdapter extends PagerAdapter {
        @Override
        public int getCount() {

            return viewList.size();

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * The prebuilt page is attached rather than inflated, so each page keeps its state and its
         * WebView across swipes.
         */
        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(viewList.get(position));

            return viewList.get(position);
        }

        /**
         * Detaches the page from the pager without discarding it, so instantiateItem can attach
         * the same view again later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView(viewList.get(position));
        }

    }

}
