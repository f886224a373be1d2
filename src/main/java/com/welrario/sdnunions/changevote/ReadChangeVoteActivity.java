/*
 * Shows the details of one union application and lets a non-"USER" account accept or reject it.
 * onCreate calls init, which reads the intent extras, binds the views, disables the three action
 * views and posts a detail request. HttpUtils reports every response to receiveSearchResult,
 * tagged with the id string given to postByHttpClient. The "GetUnionReBuildApplyDetail" response
 * is parsed by getJson2, stored in changeVoteDetail and rendered by setData, and only then are the
 * action views enabled. agreeApply builds two JSON payloads from changeVoteDetail and posts them;
 * the "AgreeOrRejectRebuildApply" reply becomes a toast.
 */
package com.welrario.sdnunions.changevote;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.createunion.RejectActivity;
import com.welrario.sdnunions.entity.ChangeVoteDetail;
import com.welrario.sdnunions.entity.UnionInfoPart1;
import com.welrario.sdnunions.fragment.LeftCategoryFragment;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.slidingmenu.SlidingFragmentActivity;
import com.welrario.sdnunions.slidingmenu.SlidingMenu;
import com.welrario.sdnunions.utils.DateUtil;
import com.welrario.sdnunions.utils.StringUtils;
import com.welrario.sdnunions.utils.UIHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements DataResultListener so that both network calls here come back to receiveSearchResult,
 * which tells them apart by the id string passed to postByHttpClient.
 */
public class ReadChangeVoteActivity extends SlidingFragmentActivity implements
		CustomHttpClient.DataResultListener {

	ImageView btnShowMenu;
	TextView union_to, union_name, union_content;
	TextView btn_tongguo, btn_bohui, txt_cancle;
	TextView tv_title;

	ArrayList<ChangeVoteDetail> mList = new ArrayList<ChangeVoteDetail>();
	RelativeLayout btns_bottom;
	ProgressDialog mProgress;
	
	/**
	 * UnionID, SeasonNumber, Step, State and strID come from the launching intent. Only strID is
	 * used to load data; the rest are passed on to RejectActivity unchanged.
	 */
	String UnionID = "";  // 工会编号
	int SeasonNumber = 0; // 工会委员会届次
	int  Step = 0; // 下届届次
	int State = 0;// 申请状态机
	/**
	 * Overwritten with the Status of the last accept response. Its starting value of 1 is not read
	 * anywhere before that.
	 */
	int agree_state = 1; 
	int strID = 0;

	/**
	 * Starts as an empty placeholder and is replaced by the first loaded record. agreeApply reads
	 * its fields, which is why the action views stay disabled until the load succeeds.
	 */
	ChangeVoteDetail changeVoteDetail = new ChangeVoteDetail();
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_detail_apply);

		init();
	}

	private void init() {
		mProgress = new ProgressDialog(this);
		mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		getBundle();
		findView();
		setClickListen();
		// Disabling these views before the request is sent keeps agreeApply and the reject screen
		// from running on the empty placeholder. receiveSearchResult enables them only after a
		// non-empty detail list arrives.
		txt_cancle.setEnabled(false);
		btn_bohui.setEnabled(false);
		btn_tongguo.setEnabled(false);
		// The spinner is shown here and is only closed in receiveSearchResult. A request that
		// never calls back therefore leaves the spinner on screen.
		loadDetailData();

		initFragment();
		initSlidingMenu();
		
		// For the "USER" type the whole bottom bar is hidden, so only other user types can reach
		// the accept and reject actions.
		if (MySharedPreferences
				.getUserType(ReadChangeVoteActivity.this).equals("USER")) {
			btns_bottom.setVisibility(View.GONE);
		}
		else{
			btns_bottom.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Missing int extras default to 0, so a missing strID asks the server for record 0. UnionID
	 * has no default and stays null if it is absent.
	 */
	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		UnionID = bundle.getString("UnionID");
		SeasonNumber = bundle.getInt("SeasonNumber",0);
		Step = bundle.getInt("Step",0);
		State = bundle.getInt("State",0);
		strID = bundle.getInt("strID", 0);
	}

	private void findView() {
		btnShowMenu = (ImageView) findViewById(R.id.btn_showMenu);
		union_name = (TextView) findViewById(R.id.union_name);
		union_to = (TextView) findViewById(R.id.union_to);
		union_content = (TextView) findViewById(R.id.union_content);
		btn_bohui = (TextView) findViewById(R.id.btn_bohui);
		btn_tongguo = (TextView) findViewById(R.id.btn_tongguo);

		tv_title = (TextView) findViewById(R.id.tv_title);
		btns_bottom = (RelativeLayout) findViewById(R.id.btns_bottom);
		txt_cancle = (TextView) findViewById(R.id.txt_cancle);
	}

	private void initSlidingMenu() {
		// 左侧滑动菜单
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		// 设置滑动菜单的偏移量
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		getSlidingMenu().setFadeDegree(0.35f);
		// 为侧滑菜单设置布局
		setBehindContentView(R.layout.slide_behind_view);
	}

	/**
	 * Looks up the menu fragment by tag first, so a recreated activity reuses the restored
	 * fragment instead of adding a second one. commit runs in both cases, with an empty
	 * transaction when the fragment already exists.
	 */
	private void initFragment() {
		FragmentTransaction ft1 = getSupportFragmentManager()
				.beginTransaction();
		// 用于动态装载左侧布局中的fragment
		Fragment behindfragment = getSupportFragmentManager()
				.findFragmentByTag("beghindfragment");
		if (behindfragment == null) {
			behindfragment = new LeftCategoryFragment();
			ft1.add(R.id.fragment_behind_container, behindfragment,
					"beghindfragment");
		}
		// 提交
		ft1.commit();
	}

	private void setClickListen() {
		btnShowMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!getSlidingMenu().isMenuShowing()) {
					getSlidingMenu().showMenu(true);
				}
			}
		});

		// Passes on the values from the launching intent, not the loaded record, and adds function
		// 2 for RejectActivity to read.
		btn_bohui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReadChangeVoteActivity.this,
						RejectActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("UnionID", UnionID);
				mBundle.putInt("SeasonNumber", SeasonNumber);
				mBundle.putInt("Step", Step);
				mBundle.putInt("State", State);
				mBundle.putInt("function", 2);
				mBundle.putInt("strID", strID);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});

		btn_tongguo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				agreeApply();
			}
		});

		// Picks the layout by user type: cancel_dialog for "USER", cancel_dialog2 for everyone
		// else.
		txt_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MySharedPreferences
						.getUserType(ReadChangeVoteActivity.this).equals("USER"))
					showAlertDialog();
				else
					showAlertDialog2();
			}
		});
	}

	/**
	 * The custom layout replaces the window content after show(), so the buttons are looked up on
	 * the window, not on the activity. The exit button closes the dialog with cancel.
	 */
	private void showAlertDialog() {
		// 创建一个对话框
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// setContentView必须在dlg.show()之后
		window.setContentView(R.layout.cancel_dialog);

		Button btn_edit = (Button) window.findViewById(R.id.btn_edit);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		Button btn_exit = (Button) window.findViewById(R.id.btn_exit);
		btn_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		btn_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Same pattern as showAlertDialog, but the layout has no edit button.
	 */
	private void showAlertDialog2() {
		// 创建一个对话框
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// setContentView(加载自定义布局文件)必须在dlg.show()之后
		window.setContentView(R.layout.cancel_dialog2);

		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		Button btn_exit = (Button) window.findViewById(R.id.btn_exit);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		btn_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	// 数据加载
	private void loadDetailData() {
		mProgress.show();
		Map<String, String> data = new HashMap<String, String>();
		data.put("strID", String.valueOf(strID));
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		HttpUtils.postByHttpClient("GetUnionReBuildApplyDetail",
				Constant.GetUnionReBuildApplyDetail, ReadChangeVoteActivity.this, data);
	}

	/**
	 * Runs from a click listener, so runOnUiThread executes the spinner at once. Builds two
	 * single-record arrays, each stored under its own list key and serialized as strDataIn01 and
	 * strDataIn02. Unlike loadDetailData, this request sends empty credentials.
	 */
	private void agreeApply() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mProgress.show();
			}
		});

		// 参数1
		JSONObject json = new JSONObject(); // 参数
		JSONObject jsonStr = new JSONObject(); // 对应的json格式的字符串
		JSONArray json_arry = new JSONArray();// 数组
		try {
			json.put("SPOC_NAME", "SP_GH_BI_UNION_BUILD_APPLY_AGREEMENTS_INSERT");
			json.put("RowNum", "0");
			// org.json's put with a null value removes the key, so DATA_STATE never appears in the
			// serialized record.
			json.put("DATA_STATE", null);
			json.put("RequestID", 0);
			json.put("UnionID", changeVoteDetail.getUnionID());
			json.put("Step", changeVoteDetail.getStep());
			json.put("SeasonNumber", changeVoteDetail.getSeasonNumber());
			// IsAgree and State are fixed at 2 for every accept. The second record uses the same
			// State and takes UnionID, Step and SeasonNumber from the loaded record, keeping the
			// two updates consistent.
			json.put("IsAgree", 2);
			json.put("State", 2);
			json.put("Description", "审核人手机端同意换届请求");
			json.put("ChangeTime", DateUtil.getCurrentDatedetail());
			json.put("ChangedBy", "");
			json.put("AddTime", DateUtil.getCurrentDatedetail());
			json.put("AddedBy", MySharedPreferences.getUserID(this));
			json.put("isSuccess", 0);

			json_arry.put(json);
			jsonStr.put("lstGH_BI_UNION_BUILD_APPLY_AGREEMENTS_DATA",
					json_arry);
		} catch (JSONException e) {
			// If a put throws, the JSONException is only printed. The partly built payload is
			// still sent below.
			e.printStackTrace();
		}

		// 参数2
		JSONObject json2 = new JSONObject(); // 参数
		JSONObject jsonStr2 = new JSONObject(); // 对应的json格式的字符串
		JSONArray json_arry2 = new JSONArray();// 数组
		try {
			json2.put("SPOC_NAME",
					"SP_GH_BI_UNION_NEXT_ELECTION_APPLY_INFO_STATE_UPDATE");
			json2.put("RowNum", "0");
			json2.put("DATA_STATE", null);
			json2.put("UnionID", changeVoteDetail.getUnionID());
			json2.put("State", 2);
			json2.put("ChangedBy", "");
			json2.put("SeasonNumber", changeVoteDetail.getSeasonNumber());
			json2.put("Step", changeVoteDetail.getStep());
			json2.put("Description", "审核人手机端同意换届请求");
			json2.put("isSuccess", 0);

			json_arry2.put(json2);
			jsonStr2.put(
					"lstGH_BI_UNION_NEXT_ELECTION_APPLY_INFO_STATE_UPDATE_DATA",
					json_arry2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		UIHelper.printLog("---strDataIn01----" + jsonStr);
		UIHelper.printLog("---strDataIn02----" + jsonStr2);
		// http请求参数
		Map<String, String> data = new HashMap<String, String>();
		data.put("strDataIn01", jsonStr.toString());
		data.put("strDataIn02", jsonStr2.toString());
		data.put("strUserID", "");
		data.put("strPassword", "");
		HttpUtils.postByHttpClient("AgreeOrRejectRebuildApply",
				Constant.AgreeOrRejectRebuildApply, this, data);
	}

	/**
	 * Returns a list only when the top-level object has Status 1; the records are read from
	 * Content's array by Gson. Any other status, a JSON error, or a top-level value that is not an
	 * object all give an empty list. The caller treats an empty list as "nothing to show".
	 */
	private ArrayList<ChangeVoteDetail> getJson2(String jsonText) {
		ArrayList<ChangeVoteDetail> returnInfo = new ArrayList<ChangeVoteDetail>();
		try {

			JSONTokener jsontokener = new JSONTokener(jsonText);
			JSONObject jsonobject = (JSONObject) jsontokener.nextValue();
			int returnCode = jsonobject.getInt("Status");

			if (returnCode == 1) {
				JSONArray jsonarray = jsonobject.getJSONObject("Content")
						.getJSONArray(
								"lstGH_BI_UNION_NEXT_ELECTION_APPLY_INFO_DATA");

				Gson g = new Gson();
				Type lt = new TypeToken<ArrayList<ChangeVoteDetail>>() {
				}.getType();

				returnInfo = g.fromJson(jsonarray.toString(), lt);
			}

		} catch (JSONException | ClassCastException ex) {
		}
		return returnInfo;
	}

	/**
	 * Detail parsing uses the raw result, while the accept reply uses cleanResult. cleanResult has
	 * every <...> tag removed and each &nbsp; turned into a space. For example,
	 * <string>{"Status":1}</string> becomes {"Status":1}.
	 */
	@Override
	public void receiveSearchResult(String id, final String result) {
		// 过滤掉html标记
		String cleanResult = result.replaceAll("(<[^>]*>)", "").replaceAll(
				"&nbsp;", " ");

		if (id.equals("GetUnionReBuildApplyDetail")) {
			ArrayList<ChangeVoteDetail> details = getJson2(result);
			// With no records the spinner closes but the action views stay disabled, so nothing
			// can be submitted for an application that failed to load.
			if (details.isEmpty()) {
				runOnUiThread(() -> mProgress.cancel());
				return;
			}
			// Only the first record is kept; any further elements in the array are ignored.
			changeVoteDetail = details.get(0);
			

			// Rendering and enabling are sent to the UI thread because this callback is not
			// assumed to run there. The spinner is cancelled last, after the text is in place.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					setData();
					txt_cancle.setEnabled(true);
					btn_bohui.setEnabled(true);
					btn_tongguo.setEnabled(true);
					mProgress.cancel();
				}
			});
		} else if (id.equals("AgreeOrRejectRebuildApply")) {
			// 返回结果是json字段串
			runOnUiThread(() -> { // the toasts need the UI thread
			try {
				// optInt gives 0 when Status is missing or not numeric, so that case shows the
				// failure toast. Any other value, such as 2, shows no toast but still closes the
				// spinner.
				agree_state = new JSONObject(cleanResult).optInt("Status");
				if (agree_state == 1) {
					Toast.makeText(ReadChangeVoteActivity.this, "提交成功",
							Toast.LENGTH_SHORT).show();
				} else if (agree_state == 0) {
					Toast.makeText(ReadChangeVoteActivity.this, "提交失败",
							Toast.LENGTH_SHORT).show();
				}
				mProgress.cancel();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			});
		}
	}

	/**
	 * Fills one long text block from the fields of changeVoteDetail, and every date field is
	 * formatted through DateUtil.getDateFromTString. The title keeps its layout text unless the
	 * company name is non-empty.
	 */
	private void setData() {

		union_name.setText("关于" + changeVoteDetail.getCompanyName()
				+ "公司工会进行换届选举的请示");
		union_content
				.setText("         我公司工会第"
						+ changeVoteDetail.getLastSeasonNumber()
						+ "届会员代表大会第一次会议于"
						+ DateUtil
								.getDateFromTString(changeVoteDetail
										.getLastFirstMeetingTime())
						+ "月至今，已历时"
						+ changeVoteDetail.getYearNumber()
						+ "年，根据《中华人民共和国工会法》和《中国工会章程》有关的规定，任期已满。"
						+ "拟于"
						+ DateUtil
								.getDateFromTString(changeVoteDetail
										.getUnionMemberMeetingTime()) + "月召开"
						+ changeVoteDetail.getCompanyName() + "公司工会第"
						+ changeVoteDetail.getSeasonNumber() + "届会员代表大会第一次会议，按期进行换届选举工作。现就有关事项请示如下：\n"
						+ "        一、大会的指导思想和主要议程" + "\n"
						+ "本次代表大会的指导思想是：（略）" + "\n"
						+ "本次代表大会的主要议程有：" + "1.审议、通过"
						+ changeVoteDetail.getCompanyName() + " 公司工会第"
						+ changeVoteDetail.getCommitteeSeasonNumber()
						+ "届委员会工作报告和经费审查委员会工作报告；" + "2.选举产生"
						+ changeVoteDetail.getCompanyName() + "公司工会第"
						+ changeVoteDetail.getCommitteeSeasonNumber()
						+ "届委员会和经费审查委员会。\n" + "        二、大会的规模和代表成分的构成" + "\n"
						+ "我公司建有分工会 "+changeVoteDetail.getSubUnionNumber() 
						+ "个，工会会员"+changeVoteDetail.getTotalMemberNumber()
						+" 人。根据《关于地方工会和基层工会召开"
						+ "代表大会及组成工会委员会经费审查委员会的若干规定》的要求，拟定 "
						+ changeVoteDetail.getCompanyName() + "公司工会第"
						+ changeVoteDetail.getSeasonNumber() + "届代表大会正式代表为 "
						+ changeVoteDetail.getFormalCommitteeMemberNumber() + "名"
						+ "，（特邀代表 " + changeVoteDetail.getSpecialCommitteeMemberNumber()
						+ "名，列席代表 " + changeVoteDetail.getAttendenceCommitteeMemberNumber() + ")"
						+ "为了体现代表的先进性和广泛性，并考虑有利于工会工作的开展，"
						+ "拟定正式代表的比例为：工会干部" + changeVoteDetail.getUnionManagerNumber() + "名，"
						+ "占 " + changeVoteDetail.getUnionManagerRate() + "%；"
						+ "工会积极分子 " + changeVoteDetail.getUnionActivistNumber() +"名，"
						+ "占" + changeVoteDetail.getUnionActivistRate() + "%；"
						+ "先进、模范人物 " + changeVoteDetail.getUnionBestEmployeeNumber() +"名，"
						+ "占" + changeVoteDetail.getUnionBestEmployeeRate() + "%；"
						+ "一线工人" + changeVoteDetail.getUnionFrontLineWorkersNumber() + "名，"
						+ "占" + changeVoteDetail.getUnionFrontLineWorkersNumberRate() + "%；"
						+ "管理科技人员 " + changeVoteDetail.getUnionTechnologyEmployeeNumber() + "名，"
						+ "占" + changeVoteDetail.getUnionTechnologyEmployeeNumberRate() + "%；"
						+ "其它方面" + changeVoteDetail.getUnionElseNumber() + "名，"
						+ "占" + changeVoteDetail.getUnionElseNumberRate() + "%。"
						+ "同时，正式代表中的非中共党员" + changeVoteDetail.getUnionNotCommunistNumber() + "名，"
						+ "占" + changeVoteDetail.getUnionNotCommunistNumberRate() + "%；"
						+ "女代表" + changeVoteDetail.getUnionFemaleNotCommunistNumber() + "名，"
						+ "占" + changeVoteDetail.getUnionFemaleNotCommunistNumberRate() + "%；"
						+ "35岁以下" + changeVoteDetail.getUnionThirtyFiveUnderNumber() +"名，"
						+ "占" + changeVoteDetail.getUnionThirtyFiveUnderNumberRate() + "%" + "\n"
						+ "        三、代表的条件和产生方法" + "\n"
						+ "代表条件：1.系中国工会会员；2.拥护党的路线方针、政策，在政治上、思想上、行动上同党中央保持一致；"
						+ "3.热爱和支持工会工作，有一定的参政议政能力，能积极反映广大会员群众的愿望和要求；4.工作勤恳、为人正直、作风正派，"
						+ "工作成效突出，得到大多数会员的拥护和信任。 "
						+ "代表产生方法：各级工会在同级党组织和上级工会的领导下，根据分配名额，按照民主集中制的原则，坚持群众路线，经充分酝酿协商，"
						+ "自下而上提名，采取无记名差额选举的办法产生。选举程序如下：各分工会（或工会小组），根据代表名额，进行充分协商，提出代表候选"
						+ "人建议名单，并提交公司工会委员会审议；最后由各分工会（或工会小组）进行差额选举产生正式代表，差额比例为代表候选人名额应多于"
						+ "应选正式代表人数的10%。\n" + "        四、第"
						+ changeVoteDetail.getCommitteeSeasonNumber()
						+ "届委员会和经费审查委员会的组成" + "\n" + "拟定"
						+ changeVoteDetail.getCompanyName() + "公司工会第"
						+ changeVoteDetail.getCommitteeSeasonNumber()
						+ "届委员会委员"
						+ changeVoteDetail.getCommitteeMemberNumber()
						+ "名，经费审查委员会委员 "
						+ changeVoteDetail.getFundingAuditingCommitteeNumber()
						+ "名。 "
						+ changeVoteDetail.getCompanyName()
						+ "公司工会主席、副主席候选人建议名单报上级工会确定后向工会委员会会议推荐。\n"
						+ "        五、大会的筹备" + "\n"
						+ "本次代表大会在"
						+ changeVoteDetail.getCompanyName()
						+ "公司和上级工会的领导下开展工作。大会的各项筹备工作，由 "
						+ changeVoteDetail.getCompanyName()+"公司工会成立大会筹备组负责实施，会员代表应于"
						+ DateUtil.getDateFromTString(changeVoteDetail.getFinalMeetingTime()) +"月底前选举完毕，并由"
						+ changeVoteDetail.getCompanyName()+"公司工会第"
						+ changeVoteDetail.getSeasonNumber()+"届代表大会代表资格审查委员会审定。"+"\n"
						+"以上请示当否，请审批。"+"\n"
						+changeVoteDetail.getUnionName() +"工会筹备组" + "\n"
						+"（单位党组织或行政代章）"+ "\n"  
						+DateUtil.getDateFromTString(changeVoteDetail.getCreateTime()+"\n\n\n"));

		// StringUtils.isEmpty guards the title, so a blank or missing company name never replaces
		// the existing title text.
		if (!StringUtils.isEmpty(changeVoteDetail.getCompanyName())) {
			tv_title.setText(changeVoteDetail.getCompanyName());
		}
	}

	// 数据加载适配
	public ArrayList<UnionInfoPart1> getJson(String jsonText) {

		ArrayList<UnionInfoPart1> list = new ArrayList<UnionInfoPart1>();
		try {

			JSONTokener jsontokener = new JSONTokener(jsonText);
			JSONObject jsonobject = (JSONObject) jsontokener.nextValue();

			JSONArray jsonarray = jsonobject.getJSONObject("Content")
					.getJSONArray("lstGH_BI_UNION_BUILD_APPLY_INFO_DATA");

			Gson g = new Gson();
			Type lt = new TypeToken<ArrayList<UnionInfoPart1>>() {
			}.getType();

			list = g.fromJson(jsonarray.toString(), lt);

		} catch (JSONException ex) {
		}
		return list;
	}
}
