/*
 * Shows one union re-election application fetched by its request id, and lets the viewer agree to
 * it, reject it through a separate screen, edit it or withdraw it. onCreate reads the launch
 * extras, binds the views and listeners, disables the action controls and posts a detail request.
 * Every server reply comes back through receiveSearchResult, keyed by the request name passed to
 * HttpUtils.postByHttpClient; that method parses the reply and does its UI work on the UI thread.
 * The fields UnionID, SeasonNumber, Step, State, strID and AddedBy are shared by the visibility
 * rules, the dialogs and the JSON payloads. State is overwritten by the server value once the
 * detail arrives, and MyApp.instance.refreshCreateUnion triggers a reload in onResume.
 */
package com.welrario.sdnunions.changevote;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.MyApp;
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
 * Acts as its own DataResultListener, so each HttpUtils call passes this and every reply arrives
 * in receiveSearchResult, including the "error" id; each branch there routes its UI changes
 * through runOnUiThread.
 */
public class ChangeVoteDetailActivity extends SlidingFragmentActivity implements CustomHttpClient.DataResultListener {
	ChangeVoteDetailActivity mActivity;
	
	TextView txt_cancle;
	
	ImageView btnShowMenu;
	
	TextView union_name;
	
	TextView union_to;
	
	TextView union_content;
	
	TextView btn_bohui;
	
	TextView btn_tongguo;
	
	TextView tv_title;
	
	RelativeLayout btns_bottom;
	
	String UnionID = "";
	
	int SeasonNumber = 0;
	
	int Step = 0;
	
	/**
	 * Starts from the launch extra so the buttons can be laid out before the network reply, then
	 * is replaced by changeVoteDetail.getState() in receiveSearchResult; setButtonEnable and both
	 * dialogs branch on it.
	 */
	int State = 0;
	
	int agree_state = 1;
	
	/**
	 * Holds an empty entity until the detail reply replaces it; agreeApply and the edit button
	 * read its getters, which is why the action controls start disabled.
	 */
	ChangeVoteDetail changeVoteDetail = new ChangeVoteDetail();
	
	TextView txt_CompanyName;
	
	TextView txt_CreateTime;
	
	TextView txt_zhang;
	
	ProgressDialog mProgress;
	
	/**
	 * Id of the application record, sent as strID to load the detail and as RequestID in the
	 * agreement rows.
	 */
	int strID;

	String AddedBy = "";
	
	/**
	 * When true, the withdraw control is hidden for STREET users viewing others' items and for
	 * REVIEWER users, after the state rules have run.
	 */
	boolean canCloseUndoChangeVote = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_detail_apply);
		mActivity = this;
		init();
	}

	/**
	 * mProgress is created first because loadDetailData shows it; getBundle must run before
	 * setButtonEnable, and findView before any listener or enable call, since both dereference the
	 * view fields.
	 */
	private void init() {
		mProgress = new ProgressDialog(this);
		mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		getBundle();
		findView();
		setClickListen();
		// These stay disabled until the detail reply or an error re-enables them in
		// receiveSearchResult.
		txt_cancle.setEnabled(false);
		btn_bohui.setEnabled(false);
		btn_tongguo.setEnabled(false);
		loadDetailData();
		initFragment();
		initSlidingMenu();
		// Lays out the buttons from the launch-extra State immediately; it runs again with the
		// server state once the detail is loaded.
		setButtonEnable();
	}

	/**
	 * Chooses which of the withdraw control and the agree/reject bar are visible from the stored
	 * user type, whether AddedBy equals the logged-in user id, and State. Example: a STREET user
	 * viewing someone else's item with State 1 sees the bar and no withdraw control; with State 2
	 * it is the reverse. An unrecognized user type changes nothing.
	 */
	private void setButtonEnable() {
		//申请人的登录入口
		if(MySharedPreferences.getUserType(this).equals("USER")){
			// Applicants never see the agree/reject bar; only their own items in states 1, 3, 4 or
			// 6 show the withdraw control.
			btns_bottom.setVisibility(View.GONE);
			
			if(AddedBy.equals(MySharedPreferences.getUserID(mActivity))){	//属于自己的数据，只有撤销按钮
				if(State == 1){
					txt_cancle.setVisibility(View.VISIBLE);
				}else if(State == 2){
					txt_cancle.setVisibility(View.GONE);
				}else if(State == 3){
					txt_cancle.setVisibility(View.VISIBLE);
				}else if(State == 4){
					txt_cancle.setVisibility(View.VISIBLE);
				}else if(State == 5){
					txt_cancle.setVisibility(View.GONE);
				}else if(State == 6){
					txt_cancle.setVisibility(View.VISIBLE);
				}else{
					txt_cancle.setVisibility(View.GONE);
				}
			}else{		//不属于自己的数据，没有撤销按钮
				txt_cancle.setVisibility(View.GONE);
			}
		}else if(MySharedPreferences.getUserType(this).equals("STREET")){//街道  
			
			if(AddedBy.equals(MySharedPreferences.getUserID(mActivity))){	//属于自己的数据，只有撤销按钮
				btns_bottom.setVisibility(View.GONE);
				if(State == 1){
					txt_cancle.setVisibility(View.VISIBLE);
				}else if(State == 2){
					txt_cancle.setVisibility(View.GONE);
				}else if(State == 3){
					txt_cancle.setVisibility(View.VISIBLE);
				}else if(State == 4){
					txt_cancle.setVisibility(View.VISIBLE);
				}else if(State == 5){
					txt_cancle.setVisibility(View.GONE);
				}else if(State == 6){
					txt_cancle.setVisibility(View.VISIBLE);
				}else{
					txt_cancle.setVisibility(View.GONE);
				}
			}else{		//不属于自己的数据，有 同意/驳回 按钮
				// For other submitters' items, State 1 shows the bar, State 2 shows only withdraw,
				// and 3 to 6 hide both; any other value leaves the visibility as the layout or the
				// previous pass set it.
				if(State == 1){
					btns_bottom.setVisibility(View.VISIBLE);
					txt_cancle.setVisibility(View.GONE);
				}else if(State == 2){
					txt_cancle.setVisibility(View.VISIBLE);
					btns_bottom.setVisibility(View.GONE);
				}else if(State == 4 || State == 5 || State == 6 || State == 3){
					txt_cancle.setVisibility(View.GONE);
					btns_bottom.setVisibility(View.GONE);
					
				}
				
				//是否关闭撤销换届操作
				if(canCloseUndoChangeVote)
					txt_cancle.setVisibility(View.GONE);
				
			}
			
		}else if(MySharedPreferences.getUserType(this).equals("REVIEWER")){ //审核人
			
			// Reviewers get the bar for states 1 and 2, only withdraw for 5, and nothing for 3, 4
			// and 6; other values keep the prior visibility.
			if(State == 1 || State == 2){
				txt_cancle.setVisibility(View.GONE);
				btns_bottom.setVisibility(View.VISIBLE);
			}else if(State == 3 || State == 4 || State == 6){
				txt_cancle.setVisibility(View.GONE);
				btns_bottom.setVisibility(View.GONE);
			}else if(State == 5){
				txt_cancle.setVisibility(View.VISIBLE);
				btns_bottom.setVisibility(View.GONE);
			}
			
			//是否关闭撤销换届操作
			if(canCloseUndoChangeVote)
				txt_cancle.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the launch extras into fields; the ints default to 0 and the boolean to false when
	 * absent, and the string extras replace the empty-string defaults.
	 */
	private void getBundle() {

		Bundle bundle = getIntent().getExtras();
		UnionID = bundle.getString("UnionID");
		SeasonNumber = bundle.getInt("SeasonNumber", 0);
		Step = bundle.getInt("Step", 0);
		State = bundle.getInt("State", 0);
		strID = bundle.getInt("strID", 0);
		AddedBy = bundle.getString("AddedBy");
		canCloseUndoChangeVote = bundle.getBoolean("canCloseUndoChangeVote");
	}

	/**
	 * Binds the view fields from fragment_detail_apply; the casts depend on the layout's view
	 * types, e.g. btns_bottom must be a RelativeLayout.
	 */
	private void findView() {
		btnShowMenu = (ImageView) findViewById(R.id.btn_showMenu);
		union_name = (TextView) findViewById(R.id.union_name);
		union_to = (TextView) findViewById(R.id.union_to);
		union_content = (TextView) findViewById(R.id.union_content);
		btn_bohui = (TextView) findViewById(R.id.btn_bohui);
		btn_tongguo = (TextView) findViewById(R.id.btn_tongguo);
		tv_title = (TextView)findViewById(R.id.tv_title);
		btns_bottom = (RelativeLayout)findViewById(R.id.btns_bottom);
		txt_cancle = (TextView)findViewById(R.id.txt_cancle);
		txt_CompanyName = (TextView)findViewById(R.id.txt_CompanyName);
		txt_CreateTime = (TextView)findViewById(R.id.txt_CreateTime);
		txt_zhang = (TextView)findViewById(R.id.txt_zhang);
	}

	/**
	 * Configures a left-side menu with a 0.35 fade and sets slide_behind_view as the behind
	 * content, which holds the container id that initFragment adds to.
	 */
	private void initSlidingMenu() {
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.35f);
		setBehindContentView(R.layout.slide_behind_view);
	}

	private void initFragment() {
		FragmentTransaction ft1 = getSupportFragmentManager()
				.beginTransaction();
		// Looks up by tag first so a recreated activity reuses its existing LeftCategoryFragment
		// instead of adding a second one; the transaction is committed even when nothing was
		// added.
		Fragment behindfragment = getSupportFragmentManager().findFragmentByTag(
				"beghindfragment");
		if (behindfragment == null) {
			behindfragment = new LeftCategoryFragment();
			ft1.add(R.id.fragment_behind_container, behindfragment,
					"beghindfragment");
		}

		ft1.commit();
	}

	/**
	 * btnShowMenu closes the screen rather than opening the menu. Reject hands the identifiers to
	 * RejectActivity, agree posts at once, and withdraw picks a dialog by role.
	 */
	private void setClickListen() {
		//返回
		btnShowMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		
		//驳回
		btn_bohui.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Sends the launch-extra UnionID, SeasonNumber and Step rather than those of
				// changeVoteDetail, plus State as last updated and function 2.
				Intent intent = new Intent(ChangeVoteDetailActivity.this, RejectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("UnionID", UnionID);
				bundle.putInt("SeasonNumber", SeasonNumber);
				bundle.putInt("Step", Step);
				bundle.putInt("State", State);
				bundle.putInt("function", 2);
				bundle.putInt("strID", strID);
				intent.putExtras(bundle);
				startActivity(intent);	
			}
		});
		//通过
		btn_tongguo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				agreeApply();
			}
		});
		//撤销
		txt_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//申请人
				if(MySharedPreferences.getUserType(ChangeVoteDetailActivity.this).equals("USER")){
					showAlertDialog();
				}else if(MySharedPreferences.getUserType(mActivity).equals("STREET")){  //街道
					if(AddedBy.equals(MySharedPreferences.getUserID(mActivity))){
						showAlertDialog();
					}else{
						showAlertDialog2();
					}
				}else if(MySharedPreferences.getUserType(mActivity).equals("REVIEWER")){//审核人
					showAlertDialog2();
				}
				
			}
		});
		
	}

	/**
	 * Reloads the detail whenever refreshCreateUnion is set; the flag is not cleared here, so
	 * every resume reloads while it stays true.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(MyApp.instance.refreshCreateUnion){
			loadDetailData();
		}
		
	}

	/**
	 * Owner dialog built from cancel_dialog. States 2 and 5 disable both edit and withdraw, 4
	 * disables only withdraw, and 1, 3, 6 or other values leave both enabled; disabled buttons are
	 * painted gray.
	 */
	private void showAlertDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, so the custom layout is
		// installed into the created window and its buttons can be found.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.cancel_dialog);
		Button btn_edit = (Button) window.findViewById(R.id.btn_edit);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		Button btn_exit = (Button) window.findViewById(R.id.btn_exit);
		if(State != 1){
			if(State == 2){
				btn_edit.setEnabled(false);
				btn_edit.setBackgroundColor(Color.GRAY);	
				btn_cancel.setEnabled(false);
				btn_cancel.setBackgroundColor(Color.GRAY);
			}else if(State == 3){
				
			}else if(State == 4){
				btn_cancel.setEnabled(false);
				btn_cancel.setBackgroundColor(Color.GRAY);
			}else if(State == 5){
				btn_edit.setEnabled(false);
				btn_edit.setBackgroundColor(Color.GRAY);	
				btn_cancel.setEnabled(false);
				btn_cancel.setBackgroundColor(Color.GRAY);
			}
		}
		
		// Opens InputChangeVoteActivity in edit mode with the loaded server values, while strID
		// still comes from the launch extras.
		btn_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//编辑
				Intent intent = new Intent(ChangeVoteDetailActivity.this, InputChangeVoteActivity.class);
				intent.putExtra("isEdit", true);
				intent.putExtra("SeasonNumber", changeVoteDetail.getSeasonNumber());
				intent.putExtra("Step", changeVoteDetail.getStep());
				intent.putExtra("State", changeVoteDetail.getState());
				intent.putExtra("UnionID", changeVoteDetail.getUnionID());
				intent.putExtra("strID", strID);
				startActivity(intent);
				dlg.cancel();
			}
		});
		
		// Posts the withdraw request and dismisses at once; the outcome is reported by the
		// UndoRebuildElectionApply branch of receiveSearchResult.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelData();
				dlg.cancel();
			}
		});
		
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		
	}
	

	/**
	 * Posts the withdraw request as two JSON strings, one inserting an agreement row and one
	 * updating the application state, plus the stored user id and password. Both rows carry State
	 * 4 and IsAgree 0 whichever dialog called this.
	 */
	private void cancelData(){
		// The spinner is shown through runOnUiThread and cancelled by the reply branch.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgress.show();
			}
		});
		
		
		Map<String, String> data = new HashMap<String, String>();
		data.put("strDataIn01", buildJson1());
		data.put("strDataIn02", buildJson2());
		data.put("strUserID", MySharedPreferences.getUserID(ChangeVoteDetailActivity.this));
		data.put("strPassword",MySharedPreferences.getPassword(ChangeVoteDetailActivity.this));
		
		HttpUtils.postByHttpClient("UndoRebuildElectionApply", Constant.UndoRebuildElectionApply, this, data);
	}
	
	/**
	 * Wraps a single row in an array under lstGH_BI_UNION_BUILD_APPLY_AGREEMENTS_DATA, naming the
	 * stored procedure in SPOC_NAME. RequestID is strID and the other ids come from the launch
	 * extras. On JSONException the result stays an empty string, which cancelData posts as is.
	 */
	private String buildJson1(){
		String strString="";
		try {
			JSONObject objMain = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonArray_obj = new JSONObject();
			
			jsonArray_obj.put("SPOC_NAME", "SP_GH_BI_UNION_BUILD_APPLY_AGREEMENTS_INSERT")
			.put("RowNum", 0).put("DATA_STATE", "").put("RequestID", strID)
			.put("UnionID", UnionID).put("Step", Step).put("SeasonNumber", SeasonNumber)
			.put("IsAgree",0).put("State",4).put("Description", "提交人手机端自己撤销")
			.put("ChangeTime", DateUtil.getCurrentDatedetail()).put("ChangedBy",MySharedPreferences.getUserID(this))
			.put("AddTime", DateUtil.getCurrentDatedetail()).put("AddedBy", MySharedPreferences.getUserID(this))
			.put("isSuccess", "1");
			
			jsonArray.put(jsonArray_obj);
			objMain.put("lstGH_BI_UNION_BUILD_APPLY_AGREEMENTS_DATA", jsonArray);
			strString =  objMain.toString();
			
		} catch (JSONException e) {
			
		}
		return strString;
	}
	
	/**
	 * Same envelope for the state-update row under
	 * lstGH_BI_UNION_NEXT_ELECTION_APPLY_INFO_STATE_UPDATE_DATA, with an empty CommitStamp and the
	 * current user as ChangedBy; it also returns an empty string on JSONException.
	 */
	private String buildJson2(){
		String strString="";
		try {
			JSONObject objMain = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonArray_obj = new JSONObject();
			
			jsonArray_obj.put("SPOC_NAME", "SP_GH_BI_UNION_NEXT_ELECTION_APPLY_INFO_STATE_UPDATE")
			.put("RowNum", 0).put("DATA_STATE", "").put("UnionID", UnionID)
			.put("CommitStamp", "").put("State",4).put("SeasonNumber", SeasonNumber)
			.put("Step",Step).put("ChangedBy", MySharedPreferences.getUserID(this))
			.put("Description", "申请人手机端自己撤销")
			.put("isSuccess", "1");
			
			jsonArray.put(jsonArray_obj);
			objMain.put("lstGH_BI_UNION_NEXT_ELECTION_APPLY_INFO_STATE_UPDATE_DATA", jsonArray);
			strString =  objMain.toString();
			
		} catch (JSONException e) {
			
		}
		return strString;
	}
	
	/**
	 * Withdraw-only dialog for non-owners. For STREET the button stays enabled in states 1 and 2,
	 * for REVIEWER in 5 and 6; in every other state it is disabled and grayed. Other user types
	 * leave it enabled.
	 */
	private void showAlertDialog2() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.cancel_dialog2);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		Button btn_exit = (Button) window.findViewById(R.id.btn_exit);
		//街道
		if(MySharedPreferences.getUserType(mActivity).equals("STREET")){
			if(State == 1 || State == 2){
				
			}else{	
				btn_cancel.setEnabled(false);
				btn_cancel.setBackgroundColor(Color.GRAY);
			}
		//审核人
		}else if(MySharedPreferences.getUserType(mActivity).equals("REVIEWER")){
				if(State == 5 || State == 6){
					
				}else{	
					btn_cancel.setEnabled(false);
					btn_cancel.setBackgroundColor(Color.GRAY);
				}
		}
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelData();
				dlg.cancel();
			}
		});
		
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		
	}


	/**
	 * 获取换届信息
	 */
	private void loadDetailData(){
		// Runs on the UI thread, from init and onResume, so the spinner is shown directly. strID
		// is sent as a decimal string and the reply arrives under the id
		// GetUnionReBuildApplyDetail.
		mProgress.show();
		
		Map<String, String> data = new HashMap<String, String>();
		data.put("strID", strID+"");
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		
		HttpUtils.postByHttpClient("GetUnionReBuildApplyDetail",Constant.GetUnionReBuildApplyDetail,this, data);
	}
	
	/**
	 * 同意换届申请
	 */
	private void agreeApply(){
		// Builds the approval payload from the loaded changeVoteDetail: one agreement row with
		// IsAgree 1 and one state-update row, both with the state chosen below and isSuccess 0.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgress.show();
			}
		});
		
		JSONObject json = new JSONObject();
		JSONObject jsonStr = new JSONObject();		//最终传递json
		JSONArray json_arry = new JSONArray();      //作为数组放在jsonStr
		
		// STREET approvals write State 2; any other user type writes 5.
		int mstate = 0;
		//审核人
		if(MySharedPreferences.getUserType(mActivity).equals("STREET"))
			mstate = 2;
		else
			mstate = 5;
		
		try {
			//---------------------------------json1-----------------------------------
			json.put("SPOC_NAME", "SP_GH_BI_UNION_BUILD_APPLY_AGREEMENTS_INSERT");
			// RowNum is the string "0" here but the number 0 in the withdraw rows.
			json.put("RowNum", "0");
			// JSONObject.put with a null value removes the key, so DATA_STATE is absent from this
			// row, whereas the withdraw rows send an empty string.
			json.put("DATA_STATE", null);
			json.put("RequestID", strID);
			json.put("UnionID", changeVoteDetail.getUnionID());
			json.put("Step", changeVoteDetail.getStep());
			json.put("SeasonNumber", changeVoteDetail.getSeasonNumber());
			json.put("IsAgree", 1);
			json.put("State", mstate);
			json.put("Description", "");
			json.put("ChangeTime", DateUtil.getCurrentDatedetail());
			json.put("ChangedBy", MySharedPreferences.getUserID(this));
			json.put("AddTime", DateUtil.getCurrentDatedetail());
			json.put("AddedBy", MySharedPreferences.getUserID(this));
			json.put("isSuccess", 0);
			
			json_arry.put(json);
			jsonStr.put("lstGH_BI_UNION_BUILD_APPLY_AGREEMENTS_DATA", json_arry);
			
		} catch (JSONException e) {
			// The request below runs regardless, so on failure the partly filled object is still
			// sent.
			e.printStackTrace();
		}
		
		//---------------------------------json2-----------------------------------
		JSONObject json2 = new JSONObject();
		JSONObject jsonStr2 = new JSONObject();
		JSONArray json_arry2 = new JSONArray();
		
		try {
			json2.put("SPOC_NAME", "SP_GH_BI_UNION_NEXT_ELECTION_APPLY_INFO_STATE_UPDATE");
			json2.put("RowNum", "0");
			json2.put("DATA_STATE", null);
			json2.put("UnionID", changeVoteDetail.getUnionID());
			json2.put("State", mstate);
			json2.put("ChangedBy", MySharedPreferences.getUserID(this));
			json2.put("SeasonNumber", changeVoteDetail.getSeasonNumber());
			json2.put("Step", changeVoteDetail.getStep());
			json2.put("Description", "审核人手机端同意换届请求");
			json2.put("isSuccess", 0);
			
			json_arry2.put(json2);
			jsonStr2.put("lstGH_BI_UNION_NEXT_ELECTION_APPLY_INFO_STATE_UPDATE_DATA", json_arry2);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Logs both payloads exactly as posted, before the credentials are added.
		UIHelper.printLog("---strDataIn01----"+jsonStr);
		UIHelper.printLog("---strDataIn02----"+jsonStr2);
		
		Map<String, String> data = new HashMap<String, String>();
		data.put("strDataIn01", jsonStr.toString());
		data.put("strDataIn02", jsonStr2.toString());
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		
		// The reply comes back under the id AgreeOrRejectRebuildApply.
		HttpUtils.postByHttpClient("AgreeOrRejectRebuildApply", Constant.AgreeOrRejectRebuildApply, this, data);
	}

	
	/**
	 * Parses the detail reply. Only when Status is exactly 1 does it read
	 * Content.lstGH_BI_UNION_NEXT_ELECTION_APPLY_INFO_DATA and map it with Gson into
	 * ChangeVoteDetail entities. Any other status, malformed JSON or a non-object reply yields an
	 * empty list.
	 */
	private ArrayList<ChangeVoteDetail> getJson2(String jsonText) { 
		ArrayList<ChangeVoteDetail> returnInfo = new ArrayList<ChangeVoteDetail>();
		try {
			JSONTokener jsontokener = new JSONTokener(jsonText);

				// nextValue can return an array or a plain value; the cast then throws
				// ClassCastException, which is caught below.
				JSONObject obj = (JSONObject) jsontokener.nextValue(); //可以将任何字符串包含的JSON标记分解。
				if(obj.getInt("Status")==1){
					JSONArray jsonarray=obj.getJSONObject("Content").getJSONArray("lstGH_BI_UNION_NEXT_ELECTION_APPLY_INFO_DATA");
					Gson gson = new Gson();
					Type listType = new TypeToken<ArrayList<ChangeVoteDetail>>(){}.getType();
					returnInfo=gson.fromJson(jsonarray.toString(), listType);
				}
		} catch (JSONException | ClassCastException ex) {
		}
		return returnInfo;
	}
	

	@Override
	public void receiveSearchResult(String id, final String result) {
		if(id.equals("GetUnionReBuildApplyDetail")){
			ArrayList<ChangeVoteDetail> details = getJson2(result);
			// An empty parse only hides the spinner; the controls stay disabled and the
			// launch-extra state keeps driving the buttons.
			if(details.isEmpty()){
				runOnUiThread(() -> mProgress.cancel());
				return;
			}
			// Only the first returned record is used.
			changeVoteDetail = details.get(0);
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// setData reads the state from changeVoteDetail itself, but setButtonEnable
					// must follow the assignment to State so it sees the server value.
					setData();
					txt_cancle.setEnabled(true);
					btn_bohui.setEnabled(true);
					btn_tongguo.setEnabled(true);
					mProgress.cancel();
					State = changeVoteDetail.getState();
					setButtonEnable();
				}
			});
		}else if(id.equals("AgreeOrRejectRebuildApply")){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Success sets refreshCreateUnion so screens that check it in onResume reload,
					// then closes this one; failure leaves the screen open with the spinner
					// cancelled.
					if(judgeSucess(result)){
						MyApp.instance.refreshCreateUnion = true;
						Toast.makeText(ChangeVoteDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(ChangeVoteDetailActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
					}
					mProgress.cancel();
				}
			});
			
		}else if(id.equals("UndoRebuildElectionApply")){
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mProgress.cancel();
					// A failed withdraw shows a fixed message rather than the server's text, and
					// the screen stays open.
					if(judgeSucess(result)){
						Toast.makeText(ChangeVoteDetailActivity.this, "撤销成功", Toast.LENGTH_SHORT).show();
						MyApp.instance.refreshCreateUnion = true;
						finish();
					}else{
						Toast.makeText(ChangeVoteDetailActivity.this, "请先撤销换届选举结果申请", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else if (id.equals("error")) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgress.cancel();
					txt_cancle.setEnabled(true);
					btn_bohui.setEnabled(true);
					btn_tongguo.setEnabled(true);
					Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * Treats any Status of 1 or more as success, while getJson2 accepts exactly 1; a missing
	 * Status, invalid JSON or a non-object reply count as failure. Example: {"Status":2} passes
	 * here but would give an empty detail list.
	 */
	private boolean judgeSucess(String jsonText){
		boolean success = false;
		try {
			JSONTokener jsontokener = new JSONTokener(jsonText);

			JSONObject obj = (JSONObject) jsontokener.nextValue();
			if(obj.getInt("Status") >= 1){
				success = true;
			}else
				success = false;
			
		} catch (JSONException | ClassCastException e) {
			
		}
		
		return success;
	}

	/**
	 * For states other than 3 and 6 it shows the full request letter, filling a fixed template
	 * with the entity's counts, rates and dates formatted by DateUtil.getDateFromTString. For 3
	 * and 6 it hides the letter views and shows only Description after the rejection-reason label.
	 */
	private void setData(){
		if(changeVoteDetail.getState() != 3 && changeVoteDetail.getState() != 6){
			txt_zhang.setVisibility(View.VISIBLE);
			union_content.setVisibility(View.VISIBLE);
			txt_CompanyName.setVisibility(View.VISIBLE);
			txt_CreateTime.setVisibility(View.VISIBLE);
			union_to.setVisibility(View.VISIBLE);
			
			// Getters are concatenated directly, so a null field appears as the text null in the
			// letter.
			union_name.setText("关于" + changeVoteDetail.getCompanyName() + "公司工会进行换届选举的请示");
			union_to.setText(changeVoteDetail.getParentUnionName() +":");
			// The letter uses three numbers: LastSeasonNumber for the previous congress,
			// SeasonNumber for the upcoming congress, and CommitteeSeasonNumber in the committee
			// sections.
			union_content.setText("         我公司工会第"+ changeVoteDetail.getLastSeasonNumber()+"届会员代表大会"
							+ "第一次会议于" + DateUtil.getDateFromTString(changeVoteDetail.getLastFirstMeetingTime()) + "月至今，已历时" + 
							changeVoteDetail.getYearNumber()+"年，根据《中华人民共和国工会法》和《中国工会章程》"
							+"有关的规定，任期已满。拟于" + DateUtil.getDateFromTString(changeVoteDetail.getUnionMemberMeetingTime())+
							"月召开"+changeVoteDetail.getCompanyName()+ "公司工会"+"第"+
							changeVoteDetail.getSeasonNumber() +"届会员代表大会第一次会议，按期进行换届选举工作。"+
							"现就有关事项请示如下：\n"+
							"        一、大会的指导思想和主要议程\n"+
							"本次代表大会的指导思想是：（略）\n本次代表大会的"+
							"主要议程有：1.审议、通过"+
							changeVoteDetail.getCompanyName()+" 公司工会第"+
							changeVoteDetail.getCommitteeSeasonNumber()+
							"届委员会工作报告和经费审查委员会工作报告；"+
							"2.选举产生"+changeVoteDetail.getCompanyName()+
							"公司工会第"+changeVoteDetail.getCommitteeSeasonNumber()+
							"届委员会和经费审查委员会。\n"+
							"        二、大会的规模和代表成分的构成\n"+
							"我公司建有分工会 "+changeVoteDetail.getSubUnionNumber()+
							"个，工会会员" + changeVoteDetail.getTotalMemberNumber()+
							" 人。根据《关于地方工会和基层工会召开代表大会及组成"
							+"工会委员会经费审查委员会的若干规定》"+
							"的要求，拟定 "+changeVoteDetail.getCompanyName()+
							"公司工会第"+changeVoteDetail.getSeasonNumber()
							+"届代表大会正式代表为 "+changeVoteDetail.getFormalCommitteeMemberNumber()
							+"名，（特邀代表 "+changeVoteDetail.getSpecialCommitteeMemberNumber()+
							"名，列席代表 "+changeVoteDetail.getAttendenceCommitteeMemberNumber()+
							")为了体现代表的先进性和广泛性，并考虑有利"
							+"于工会工作的开展，拟定正式代表的"+
							"比例为："+
							"工会干部"+changeVoteDetail.getUnionManagerNumber()+
							"名，占 "+changeVoteDetail.getUnionManagerRate()+
							"%；工会积极分子 "+changeVoteDetail.getUnionActivistNumber()+
							"名，占"+changeVoteDetail.getUnionActivistRate()+"%；"+
							"先进、模范人物 "+changeVoteDetail.getUnionBestEmployeeNumber()+
							"名，占"+changeVoteDetail.getUnionBestEmployeeRate()+
							"%；一线工人"+changeVoteDetail.getUnionFrontLineWorkersNumber()+
							"名，占"+changeVoteDetail.getUnionFrontLineWorkersNumberRate()+"%；"+
							"管理科技人员 "+changeVoteDetail.getUnionTechnologyEmployeeNumber()+
							"名，占" + changeVoteDetail.getUnionTechnologyEmployeeNumberRate()+"%；"+
							"其它方面"+changeVoteDetail.getUnionElseNumber()+"名，占"+changeVoteDetail.getUnionElseNumberRate()+"%。"+
							"同时，正式代表中的非中共党员"+changeVoteDetail.getUnionNotCommunistNumber()+
							"名，占"+changeVoteDetail.getUnionNotCommunistNumberRate()+"%；"+
							"女代表"+changeVoteDetail.getUnionFemaleNotCommunistNumber()+
							"名，占"+changeVoteDetail.getUnionFemaleNotCommunistNumberRate()+"%；"+
							"35岁以下"+changeVoteDetail.getUnionThirtyFiveUnderNumber()+
							"名，占"+changeVoteDetail.getUnionThirtyFiveUnderNumberRate()+"%\n"+
							"        三、代表的条件和产生方法\n" +
							"代表条件：1.系中国工会会员；2.拥护党的路线方针、政策，在政治上、思想上、行动上同党中央保持一致；"+
							"3.热爱和支持工会工作，有一定的参政议政能力，能积极反映广大会员群众的愿望和要求；"+
							"4.工作勤恳、为人正直、作风正派，工作成效突出，"+
							"得到大多数会员的拥护和信任。"
						+	" 代表产生方法：各级工会在同级党组织和上级工会的领导下，"+
							"根据分配名额，按照民主集中制的原则，坚持群众路线，"+
							"经充分酝酿协商，自下而上提名，采取无记名差额选举的办法产生。"+
							"选举程序如下：各分工会（或工会小组），根据代表名额，进行充分协商，"+
							"提出代表候选人建议名单，并提交公司工会委员会审议；"+
							"最后由各分工会（或工会小组）进行差额选举产生正式代表，"+
							"差额比例为代表候选人名额应多于应选正式代表人数的10%。\n"+
							"        四、第"+changeVoteDetail.getCommitteeSeasonNumber()+
							"届委员会和经费审查委员会的组成\n"+
							"拟定"+changeVoteDetail.getCompanyName()+
							"公司工会第"+changeVoteDetail.getCommitteeSeasonNumber()+"届委员会委员"
							+ changeVoteDetail.getCommitteeMemberNumber()+
							"名，经费审查委员会委员 "+changeVoteDetail.getFundingAuditingCommitteeNumber()+"名。 "+
							changeVoteDetail.getCompanyName() + "公司工会主席、副主席候选人建议名单报上级工会确定后向工会委员会会议推荐。\n" +
							"        五、大会的筹备\n"+
							"本次代表大会在"+changeVoteDetail.getCompanyName()+"公司和上级工会的领导下开展工作。"+
							"大会的各项筹备工作，由 "+changeVoteDetail.getCompanyName()+
							"公司工会成立大会筹备组负责实施，会员代表应于"+DateUtil.getDateFromTString(changeVoteDetail.getFinalMeetingTime())+
							"月底前选举完毕，并由"+changeVoteDetail.getCompanyName()+"公司工会第"+
							changeVoteDetail.getSeasonNumber()+"届代表大会代表资格审查委员会审定。\n" +
							"以上请示当否，请审批。\n");
			
			
			// The title is replaced only when the company name is non-empty, keeping the layout's
			// title otherwise; the other branch sets it unconditionally.
			txt_CompanyName.setText(changeVoteDetail.getUnionName() + "工会筹备组");
			txt_CreateTime.setText(DateUtil.getDateFromTString(changeVoteDetail.getCreateTime()) + "\n\n\n");
			if(!StringUtils.isEmpty(changeVoteDetail.getCompanyName()))
			tv_title.setText(changeVoteDetail.getCompanyName());
			
		}else{
			union_name.setText("驳回理由：" + changeVoteDetail.getDescription());
			txt_zhang.setVisibility(View.GONE);
			union_content.setVisibility(View.GONE);
			txt_CompanyName.setVisibility(View.GONE);
			txt_CreateTime.setVisibility(View.GONE);
			union_to.setVisibility(View.GONE);
			tv_title.setText(changeVoteDetail.getCompanyName());
		}
	}
	
	/**
	 * Parses Content.lstGH_BI_UNION_BUILD_APPLY_INFO_DATA into UnionInfoPart1 entities without
	 * checking Status. JSON errors give an empty list, but a reply that is not a JSON object
	 * passes its ClassCastException to the caller, since only JSONException is caught.
	 */
	public ArrayList<UnionInfoPart1> getJson(String jsonText)
	{
		ArrayList<UnionInfoPart1> list=new ArrayList<UnionInfoPart1>();
		
		try {
			JSONTokener jsontokener = new JSONTokener(jsonText);
				JSONObject obj = (JSONObject) jsontokener.nextValue(); //可以将任何字符串包含的JSON标记分解。
				JSONArray jsonarray=obj.getJSONObject("Content").getJSONArray("lstGH_BI_UNION_BUILD_APPLY_INFO_DATA");
				final Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<UnionInfoPart1>>(){}.getType();
				list=gson.fromJson(jsonarray.toString(), listType);
		} catch (JSONException ex) {
		}
		return list;
	}

}
