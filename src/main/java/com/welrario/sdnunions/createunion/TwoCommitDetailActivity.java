/*
 * Shows one two-committee application fetched from the server and lets the signed-in user
 * withdraw, edit, approve or reject it, depending on their user type and on whether they added it.
 * onCreate runs init, which reads the intent extras, binds the views and posts a detail request.
 * The reply comes back through receiveSearchResult, keyed by request id. The first parsed record
 * replaces mTwoCommit and State, and then setData and setButtonsVisible redraw the screen on the
 * main thread. The undo and agree requests build their JSON from mTwoCommit, so they carry real
 * keys only after the detail has loaded; a successful undo or agree sets
 * MyApp.instance.refreshCreateUnion and closes the screen.
 */
package com.welrario.sdnunions.createunion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.welrario.sdnunions.entity.TwoCommit;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.utils.DateUtil;
import com.welrario.sdnunions.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TwoCommitDetailActivity extends Activity implements CustomHttpClient.DataResultListener {
	private TextView tv_title;
	ImageView btn_showMenu;

	/**
	 * UnionID, SeasonNumber and Step identify the application; they come from the intent extras
	 * and are the keys for loadData and for the reject screen.
	 */
	private String UnionID = "";
	private int SeasonNumber = 0;
	private int Step = 0;
	/**
	 * Starts as the intent's "State" extra and is overwritten with the server's value once the
	 * detail arrives; every button and dialog rule reads it.
	 */
	private int State = 0;
	TextView txt_cancle;
	private TextView union_name, union_to, union_content;
	private TextView txt_CompanyName, txt_CreateTime, txt_zhang;
	/**
	 * Replaced by the first record of a non-empty detail reply; if the reply has no records the
	 * previous object is kept.
	 */
	private TwoCommit mTwoCommit = new TwoCommit();
	TwoCommitDetailActivity mActivity;
	private ProgressDialog mProgress;
	/**
	 * Only read to forward it to RejectActivity.
	 */
	int strID = 0;
	/**
	 * Compared with the signed-in user's ID to decide whether this user added the application.
	 */
	String AddedBy = "";
	/**
	 * When true, the edit button in the owner dialog is always disabled, whatever the state.
	 */
	boolean closeReTwoCommit = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_detail_apply);
		mActivity = this;
		init();
	}

	/**
	 * Order matters: getBundle fills the keys that loadData sends, and findView must run before
	 * the listeners and visibility rules touch the views.
	 */
	private void init() {
		mProgress = new ProgressDialog(this);
		mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		getBundle();
		findView();
		setClickListener();
		// Title stays blank until setData fills it from the loaded record.
		tv_title.setText("");
		loadData();
		// This first pass uses the State from the intent; it runs again with the server's State
		// once the detail reply arrives.
		setButtonsVisible();
	}

	/**
	 * Chooses between the bottom approve/reject bar (btns_bottom) and txt_cancle by user type,
	 * ownership and State. User types other than the three handled here leave both views as the
	 * layout defines them. Example: a STREET user who did not add the application, with State 2,
	 * gets txt_cancle shown and the bar hidden.
	 */
	private void setButtonsVisible() {
		// 职工个人端、街道及总会管理人员
		if (MySharedPreferences.getUserType(this).equals("USER")) {// 职工
			btns_bottom.setVisibility(View.GONE);
			// 本人发起的申请，按状态显示撤销按钮
			if (AddedBy.equals(MySharedPreferences.getUserID(mActivity))) {
				// An owner sees txt_cancle only in states 1, 3, 4 and 6.
				if (State == 1 || State == 3 || State == 4 || State == 6) {
					txt_cancle.setVisibility(View.VISIBLE);
				} else {
					txt_cancle.setVisibility(View.GONE);
				}
			} else {
				txt_cancle.setVisibility(View.GONE);
			}
		} else if (MySharedPreferences.getUserType(this).equals("STREET")) {// 街道和总会
			if (AddedBy.equals(MySharedPreferences.getUserID(mActivity))) {
				btns_bottom.setVisibility(View.GONE);
				if (State == 1 || State == 3 || State == 4 || State == 6) {
					txt_cancle.setVisibility(View.VISIBLE);
				} else {
					txt_cancle.setVisibility(View.GONE);
				}
			} else {
				// 非本人发起，状态1时显示通过、驳回按钮
				if (State == 1) {
					btns_bottom.setVisibility(View.VISIBLE);
					txt_cancle.setVisibility(View.GONE);
				} else if (State == 2) {
					txt_cancle.setVisibility(View.VISIBLE);
					btns_bottom.setVisibility(View.GONE);
				} else if (State == 4 || State == 5 || State == 6 || State == 3) {
					txt_cancle.setVisibility(View.GONE);
					btns_bottom.setVisibility(View.GONE);
				}
			}
		} else if (MySharedPreferences.getUserType(mActivity).equals(
				"REVIEWER")) {// 职代会
			// REVIEWER rules ignore AddedBy entirely; the approve/reject bar shows for states 1
			// and 2.
			if (State == 1 || State == 2) {
				txt_cancle.setVisibility(View.GONE);
				btns_bottom.setVisibility(View.VISIBLE);
			} else if (State == 3 || State == 4 || State == 6) {
				txt_cancle.setVisibility(View.GONE);
				btns_bottom.setVisibility(View.GONE);
			}else if(State == 5) {
				txt_cancle.setVisibility(View.VISIBLE);
				btns_bottom.setVisibility(View.GONE);
			}
		}
	}

	private void setClickListener() {
		// USER, and a STREET user who added the application, get the owner dialog with edit; other
		// STREET users and REVIEWER get the two-button dialog.
		txt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (MySharedPreferences.getUserType(mActivity).equals("USER")) {// 职工
					showAlertDialog2();
				} else if (MySharedPreferences.getUserType(mActivity).equals(
						"STREET")) {// 街道和总会
					if (MySharedPreferences.getUserID(mActivity).equals(
							AddedBy)) {
						showAlertDialog2();
					} else {
						showAlertDialog();
					}
				} else if (MySharedPreferences.getUserType(mActivity).equals(
						"REVIEWER")) {// 职代会
					showAlertDialog();
				}
			}
		});
		btn_showMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Passes the same identifying keys plus function 1 to RejectActivity. A successful submit
		// elsewhere is picked up by onResume through refreshCreateUnion.
		btn_bohui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(TwoCommitDetailActivity.this,RejectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("UnionID", UnionID);
				bundle.putInt("SeasonNumber", SeasonNumber);
				bundle.putInt("Step", Step);
				bundle.putInt("State", State);
				bundle.putInt("function", 1);
				bundle.putInt("strID", strID);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			}
		});
		btn_tongguo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tongyi();
			}
		});
	}

	/**
	 * Sends an agreement record with IsAgree 1 and a state update with Step 2. Both use State 5
	 * for REVIEWER and 2 for everyone else. Example: a STREET user sends State 2 in both payloads.
	 * The reply arrives under the id "AgreeOrRejectTwoCommitteApply".
	 */
	private void tongyi() {
		// Called from a click listener, so runOnUiThread runs the show immediately on the main
		// thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgress.show();
			}
		});
		int mstate;
		// 职代会通过为状态5，其余为状态2
		if(MySharedPreferences.getUserType(mActivity).equals("REVIEWER")){
			mstate=5;
		}
		else{
			mstate=2;
		}
		Map<String, String> data = new HashMap<String, String>();
		data.put("strDataIn01", buildJson3(1, mstate, ""));
		data.put("strDataIn02", buildJson4(2, mstate, ""));
		// Every request carries the stored user ID and password.
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		HttpUtils.postByHttpClient("AgreeOrRejectTwoCommitteApply",
				Constant.AgreeOrRejectTwoCommitteApply, this, data);
	}

	/**
	 * Declared here but assigned in findView like the other views; they are null until init has
	 * run.
	 */
	RelativeLayout btns_bottom;
	TextView btn_bohui, btn_tongguo;

	private void findView() {
		txt_cancle = (TextView) findViewById(R.id.txt_cancle);
		union_name = (TextView) findViewById(R.id.union_name);
		union_to = (TextView) findViewById(R.id.union_to);
		union_content = (TextView) findViewById(R.id.union_content);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_showMenu = (ImageView) findViewById(R.id.btn_showMenu);
		btn_bohui = (TextView) findViewById(R.id.btn_bohui);
		btn_tongguo = (TextView) findViewById(R.id.btn_tongguo);
		btns_bottom = (RelativeLayout) findViewById(R.id.btns_bottom);
		txt_CompanyName = (TextView) findViewById(R.id.txt_CompanyName);
		txt_CreateTime = (TextView) findViewById(R.id.txt_CreateTime);
		txt_zhang = (TextView) findViewById(R.id.txt_zhang);
	}

	/**
	 * Expects extras to exist; missing ints default to 0, a missing boolean to false, and a
	 * missing string to null.
	 */
	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		UnionID = bundle.getString("UnionID");
		SeasonNumber = bundle.getInt("SeasonNumber", 0);
		Step = bundle.getInt("Step", 0);
		State = bundle.getInt("State", 0);
		strID=bundle.getInt("strID", 0);
		AddedBy=bundle.getString("AddedBy");
		closeReTwoCommit = bundle.getBoolean("closeReTwoCommit");
		
	}

	/**
	 * Non-owner dialog. Its cancel button is enabled for STREET only in states 1 and 2, and for
	 * REVIEWER only in states 5 and 6. A disabled button gets no clicks, so its listener below
	 * does not fire.
	 */
	private void showAlertDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced with the custom layout, so
		// findViewById looks up views in that layout.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.cancel_dialog2);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		Button btn_exit = (Button) window.findViewById(R.id.btn_exit);
		if (MySharedPreferences.getUserType(mActivity).equals("STREET")) {
			if (State==1 || State==2) {
				
			}else {
				btn_cancel.setEnabled(false);
				btn_cancel.setBackgroundColor(Color.GRAY);
			}
		} else if (MySharedPreferences.getUserType(mActivity).equals(
				"REVIEWER")) {
			if (State==5 || State==6) {
				
			}else {
				btn_cancel.setEnabled(false);
				btn_cancel.setBackgroundColor(Color.GRAY);
			}
		}
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The request starts before the dialog closes; its result is reported by toast in
				// receiveSearchResult.
				cancelData();
				dlg.cancel();
			}
		});
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				dlg.cancel();
			}
		});
	}

	/**
	 * Owner dialog with edit, cancel and exit. The per-state table sets a baseline, then
	 * closeReTwoCommit and the ownership check can only disable more. Example: State 3,
	 * closeReTwoCommit true, owner: cancel stays enabled and edit is disabled.
	 */
	private void showAlertDialog2() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.cancel_dialog);
		Button btn_edit = (Button) window.findViewById(R.id.btn_edit);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		Button btn_exit = (Button) window.findViewById(R.id.btn_exit);
		// In states 1, 3 and 6 only cancel is touched, so edit keeps whatever the layout gives it.
		if (State == 1) {
			btn_cancel.setEnabled(true);
		}else if(State == 2) {
			btn_cancel.setEnabled(false);
			btn_cancel.setBackgroundColor(Color.GRAY);
			btn_edit.setEnabled(false);
			btn_edit.setBackgroundColor(Color.GRAY);
		} else if (State == 3) {
			btn_cancel.setEnabled(true);
		} else if (State == 4) {
			btn_cancel.setEnabled(false);
			btn_cancel.setBackgroundColor(Color.GRAY);
		} else if(State == 5) {
			btn_cancel.setEnabled(false);
			btn_cancel.setBackgroundColor(Color.GRAY);
			btn_edit.setEnabled(false);
			btn_edit.setBackgroundColor(Color.GRAY);
		} else if(State == 6) {
			btn_cancel.setEnabled(true);
		} else {
			btn_cancel.setEnabled(false);
			btn_cancel.setBackgroundColor(Color.GRAY);
			btn_edit.setEnabled(false);
			btn_edit.setBackgroundColor(Color.GRAY);
		}
		// closeReTwoCommit为真时，编辑按钮不可用
		if (closeReTwoCommit) {
			btn_edit.setEnabled(false);
			btn_edit.setBackgroundColor(Color.GRAY);
		}
		// 若当前登录人不是申请发起人，编辑与取消按钮不可用
		if (!MySharedPreferences.getUserID(this).equals(AddedBy)) {
			btn_edit.setEnabled(false);
			btn_cancel.setEnabled(false);
			btn_edit.setBackgroundColor(Color.GRAY);
			btn_cancel.setBackgroundColor(Color.GRAY);
		}
		btn_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Uses keys from the loaded record rather than the intent extras, so the editor
				// opens the record the server returned.
				Intent intent = new Intent(mActivity,
						InputTwoCommitActivity.class);
				intent.putExtra("isEdit", true);
				intent.putExtra("SeasonNumber",
						mTwoCommit.getSeasonNumber());
				intent.putExtra("Step",
						mTwoCommit.getStep());
				intent.putExtra("State",
						mTwoCommit.getState());
				intent.putExtra("UnionID", mTwoCommit.getUnionID());
				startActivity(intent);
				dlg.cancel();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cancelData();
				dlg.cancel();
			}
		});
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is only read here, not cleared, so every resume reloads while it stays true.
		if (MyApp.instance.refreshCreateUnion) {
			loadData();
		}
	}

	/**
	 * Withdraw sends IsAgree 0 with State 4 in both payloads and Step 2 in the state update; the
	 * reply is handled under "UndoTwoCommitteApply".
	 */
	private void cancelData() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgress.show();
			}
		});
		Map<String, String> data = new HashMap<String, String>();
		data.put("strDataIn01", buildJson3(0, 4, ""));
		data.put("strDataIn02", buildJson4(2, 4, ""));
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		HttpUtils.postByHttpClient("UndoTwoCommitteApply",
				Constant.UndoTwoCommitteApply, this, data);
	}

	/**
	 * Wraps one agreement record in a single-element array under the list key. ChangeTime and
	 * AddTime both take the current time, and AddedBy is the signed-in user. If JSON building
	 * fails, an empty string is returned and the request is still sent with it.
	 */
	private String buildJson3(int mIsAgree, int mState, String mDescription) {
		String strString = "";
		try {
			JSONObject objMain = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonArray_obj = new JSONObject();
			jsonArray_obj.put("SPOC_NAME", "").put("RowNum", 0)
					.put("DATA_STATE", "").put("RequestID", 0)
					.put("UnionID", mTwoCommit.getUnionID())
					.put("Step", mTwoCommit.getStep())
					.put("SeasonNumber",
							mTwoCommit.getSeasonNumber())
					.put("IsAgree", mIsAgree).put("State", mState)
					.put("Description", mDescription)
					.put("ChangeTime", DateUtil.getCurrentDatedetail())
					.put("ChangedBy", "")
					.put("AddTime", DateUtil.getCurrentDatedetail())
					.put("AddedBy", MySharedPreferences.getUserID(this))
					.put("isSuccess", "1");
			jsonArray.put(jsonArray_obj);
			objMain.put(
					"lstGH_BI_UNION_BUILD_APPLY_AGREEMENTS_DATA",
					jsonArray);
			strString = objMain.toString();
		} catch (JSONException e) {
		}
		return strString;
	}

	/**
	 * State-update payload; unlike buildJson3, Step comes from the parameter and not from
	 * mTwoCommit, and ChangedBy is the signed-in user. It fails the same way, with an empty
	 * string.
	 */
	private String buildJson4(int mStep, int mState, String mDescription) {
		String strString = "";
		try {
			JSONObject objMain = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonArray_obj = new JSONObject();
			jsonArray_obj.put("SPOC_NAME", "").put("RowNum", 0)
					.put("DATA_STATE", "")
					.put("UnionID", mTwoCommit.getUnionID())
					.put("CommitStamp", "").put("State", mState)
					.put("SeasonNumber",
							mTwoCommit.getSeasonNumber())
					.put("Step", mStep)
					.put("ChangedBy", MySharedPreferences.getUserID(this))
					.put("Description", mDescription)
					.put("isSuccess", "1");
			jsonArray.put(jsonArray_obj);
			objMain.put(
					"lstGH_BI_TWOCOMMITTE_APPLY_INFO_STATE_UPDATE_DATA",
					jsonArray);
			strString = objMain.toString();
		} catch (JSONException e) {
		}
		return strString;
	}

	/**
	 * Runs on the main thread (from init and onResume), so the progress dialog is shown directly.
	 * The ints are sent as decimal strings, for example SeasonNumber 3 becomes "3".
	 */
	private void loadData() {
		mProgress.show();
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUnionID", UnionID);
		data.put("intSeasonNumber", SeasonNumber + "");
		data.put("intStep", Step + "");
		data.put("strMemberType", "");
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		HttpUtils.postByHttpClient("GetTwoCommitteApplyDetail",
				Constant.GetTwoCommitteApplyDetail, this, data);

	}

	/**
	 * States 3 and 6 show only the Description as the rejection reason and hide the other fields.
	 * Any other state rebuilds the full report text from the record, with each server time string
	 * passed through DateUtil.getDateFromTString.
	 */
	private void setData() {
		// 状态3、6只显示驳回理由
		if (mTwoCommit.getState() == 3 || mTwoCommit.getState() == 6) {
			union_name.setText("驳回理由：" + mTwoCommit.getDescription());
			txt_zhang.setVisibility(View.GONE);
			union_content.setVisibility(View.GONE);
			txt_CompanyName.setVisibility(View.GONE);
			txt_CreateTime.setVisibility(View.GONE);
			union_to.setVisibility(View.GONE);
			// In the reason view the title is set even when the union name is empty.
			tv_title.setText(mTwoCommit.getUnionName());
		} else {
			txt_zhang.setVisibility(View.VISIBLE);
			union_content.setVisibility(View.VISIBLE);
			txt_CompanyName.setVisibility(View.VISIBLE);
			txt_CreateTime.setVisibility(View.VISIBLE);
			union_to.setVisibility(View.VISIBLE);
			union_name
					.setText("关于成立"
							+ mTwoCommit.getUnionName()
							+ "工会成立暨第一届工会委员会和经费审查委员会选举结果的请示");
			union_to.setText(mTwoCommit.getParentUnionName());
			union_content
					.setText("        "
							+ mTwoCommit.getUnionName()
							+ "工会成立暨第一届会员（代表）大会第一次会议于"
							+ DateUtil
									.getDateFromTString(mTwoCommit
											.getFirstMeetingTime())
							+ "日召开。经民主选举，现将选举结果报告如下：\n"
							+ "        一、在"
							+ DateUtil
									.getDateFromTString(mTwoCommit
											.getUnionMemberMeetingTime())
							+ "日召开的"
							+ mTwoCommit.getCompanyName()
							+ "（单位）工会第一届会员代表大会第一次会议上，应到会员代表"
							+ mTwoCommit.getTotalMemberNumber()
							+ "名，"
							+ "实到会员代表"
							+ mTwoCommit.getAttendencesMemberNumber()
							+ "名，经无记名投票差额选举，由"
							+ mTwoCommit
									.getUnionCommitteeMembers()
							+ "等"
							+ mTwoCommit
									.getUnionCommitteeMemberNumber()
							+ "位同志组成"
							+ mTwoCommit.getCompanyName()
							+ "（单位）工会第一届委员会；以无记名投票等额（或差额）选举，由"
							+ mTwoCommit.getFundingReviewCommitteeMembers()
							+ "等"
							+ mTwoCommit
									.getFundingReviewCommitteeMemberNumber()
							+ "位同志组成"
							+ mTwoCommit.getCompanyName()
							+ "单位工会第一届经费审查委员会。\n"
							+ "        二、在"
							+ DateUtil
									.getDateFromTString(mTwoCommit
											.getUnionCommitteeMeetingTime())
							+ "日召开的"
							+ mTwoCommit.getCompanyName()
							+ "（单位）工会第一届委员会第一次全体会议上，应到会委员"
							+ mTwoCommit
									.getTotalCommitteeMemberNumbe()
							+ "名，实到会委员"
							+ mTwoCommit
									.getAttendencesCommitteeMemberNumber()
							+ "名，经无记名投票等额选举，"
							+ mTwoCommit.getUnionChairman()
							+ "同志当选为工会主席，（"
							+ mTwoCommit.getUnionViceChairman()
							+ "同志当选为工会副主席）。\n"
							+ "        三、在"
							+ DateUtil
									.getDateFromTString(mTwoCommit
											.getFundingReviewCommitteeMeetingTime())
							+ "日召开的"
							+ mTwoCommit.getCompanyName()
							+ "（单位）工会第一届经费审查委员会第一次全体会议上，应到会委员"
							+ mTwoCommit
									.getFundingCommitteeMemberNumber()
							+ "名，实到会委员"
							+ mTwoCommit
									.getAttendencesFundingCommitteeMemberNumber()
							+ "名，经无记名投票等额选举，  "
							+ mTwoCommit
									.getFundingReviewCommitteeDirector()
							+ "同志当选为经费审查委员会主任，（   "
							+ mTwoCommit
									.getFundingReviewCommitteeViceDirector()
							+ "同志当选为副主任）。\n"
							+ "        四、在"
							+ DateUtil
									.getDateFromTString(mTwoCommit
											.getUnionCommitteeMeetingTime())
							+ "日召开的 "
							+ mTwoCommit.getCompanyName()
							+ "（单位）工会第一届委员会第一次全体会议上，经审议通过： "
							+ "由 "
							+ mTwoCommit
									.getFemaleEmployeeCommitteeMembers()
							+ "等"
							+ mTwoCommit
									.getFemaleEmployeeCommitteeMemberNumber()
							+ "位同志组成 "
							+ mTwoCommit.getCompanyName()
							+ "单位工会第一届女职工委员会，  "
							+ mTwoCommit
									.getFemaleEmployeeCommitteeDirector()
							+ "同志为女职工委员会主任。 \n"
							+ "        五、本届工会委员会任期5年（或3年、4年）。\n"
							+ "        以上选举结果，请审批。\n\n");
			txt_CompanyName.setText(mTwoCommit.getUnionName() + "工会筹备组");
			txt_CreateTime.setText(DateUtil
					.getDateFromTString(mTwoCommit.getCreateTime()));
			// An empty union name leaves the blank title set in init.
			if (!StringUtils.isEmpty(mTwoCommit.getUnionName())) {
				tv_title.setText(mTwoCommit.getUnionName());
			}
		}
	}

	@Override
	public void receiveSearchResult(String id, String result) {
		if (id.equals("GetTwoCommitteApplyDetail")) {
			// replaceAll takes a regex, but "&nbsp;" has no special characters, so each occurrence
			// becomes a plain space before parsing.
			String content = result.replaceAll("&nbsp;", " ");
			final ArrayList<TwoCommit> list = getJson(content);
			if (list.size() > 0) {
				mTwoCommit = list.get(0);
			}
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgress.cancel();
					// An empty list only dismisses the progress dialog; the views and State stay
					// as they were.
					if (list.size() > 0) {
						// Taking State from the server means later button rules and dialogs follow
						// the server's state, not the intent's.
						State = mTwoCommit.getState();
						setData();
						setButtonsVisible();
					}
				}
			});
		} else if (id.equals("UndoTwoCommitteApply")) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgress.cancel();
					if (judgeSucess(result)) {
						Toast.makeText(mActivity, "撤销成功",
								Toast.LENGTH_SHORT).show();
						// The flag makes screens that check it in onResume reload, including this
						// one if it is opened again.
						MyApp.instance.refreshCreateUnion = true;
						finish();
					} else {
						Toast.makeText(mActivity, "撤销失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else if (id.equals("AgreeOrRejectTwoCommitteApply")) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgress.cancel();
					if (judgeSucess(result)) {
						Toast.makeText(mActivity, "提交成功",
								Toast.LENGTH_SHORT).show();
						MyApp.instance.refreshCreateUnion = true;
						finish();
					} else {
						Toast.makeText(mActivity, "提交失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else if (id.equals("error")) {
			// On "error" the result string itself is the message shown to the user.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgress.cancel();
					Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Success means a top-level JSON object whose integer "Status" is at least 1. Example:
	 * {"Status":2} gives true, {"Status":0} gives false. A non-object reply or a missing Status
	 * gives false.
	 */
	private boolean judgeSucess(String str) {
		boolean success = false;
		try {
			JSONTokener jsontokener = new JSONTokener(str);
			JSONObject jsonObj = (JSONObject) jsontokener.nextValue();
			int status = jsonObj.getInt("Status");
			success = status >= 1;
		} catch (JSONException | ClassCastException e) {
			success = false;
		}
		return success;
	}

	/**
	 * Needs Status greater than 0. It then takes Content.lstGH_BI_TWOCOMMITTE_APPLY_INFO_DATA and
	 * maps it with Gson into TwoCommit objects. Any JSONException or ClassCastException leaves the
	 * empty list, which callers treat as no data.
	 */
	private ArrayList<TwoCommit> getJson(String str) {
		ArrayList<TwoCommit> list = new ArrayList<TwoCommit>();
		try {
			JSONTokener jsontokener = new JSONTokener(str);
			JSONObject jsonObj = (JSONObject) jsontokener.nextValue();
			int status = jsonObj.getInt("Status");
			if (status > 0) {
				JSONObject jsonContentObj = jsonObj.getJSONObject("Content");
				JSONArray jsonObjs = jsonContentObj
						.getJSONArray("lstGH_BI_TWOCOMMITTE_APPLY_INFO_DATA");
				Gson g = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// TwoCommit objects rather than plain maps.
				Type lt = new TypeToken<ArrayList<TwoCommit>>() {
				}.getType();

				list = g.fromJson(jsonObjs.toString(), lt);
			}
		} catch (JSONException | ClassCastException e) {
		}
		return list;
	}
}
