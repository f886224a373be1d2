/*
 * Shows a submitted union committee application as read-only text and lets its submitter edit or
 * withdraw it. The launch extras give the union, season, step, state and request id. loadData
 * posts these to the detail service, and the reply arrives in receiveSearchResult, which keeps the
 * first returned record in mTwoCommit, renders it with setData and adopts its State. The cancel
 * text opens a dialog whose buttons depend on that State and on whether the stored user is the
 * submitter: Edit hands the record's keys to InputTwoCommitActivity, and Cancel posts two JSON
 * payloads to the undo service. Both requests share one progress dialog, shown before posting and
 * cancelled when the reply is handled.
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

/**
 * Receives both HTTP replies through DataResultListener, telling them apart by the id string
 * passed to HttpUtils.postByHttpClient.
 */
public class EditTwoCommitActivity extends Activity implements
		CustomHttpClient.DataResultListener {
	private TextView txt_CompanyName, txt_CreateTime; //标题，时间
	TextView txt_cancle;
	/**
	 * Read from the "ID" extra and sent only in the first undo payload.
	 */
	int RequestID;  //请求id

	private ProgressDialog mProgress;	
	private TextView tv_title;
	Button btn_back;

	private String UnionID = "";   //工会id
	private int SeasonNumber = 0;  //第几届
	private int Step = 0;          //第几次会议
	/**
	 * Starts as the launch value and is replaced by the server's state once the detail reply
	 * renders; the dialog reads whatever value is current when it opens.
	 */
	private int State = 0;         //申请状态
	/**
	 * Replaced only when the detail reply holds at least one record; its keys, not the launch
	 * extras, feed the edit intent and both undo payloads.
	 */
	private TwoCommit mTwoCommit = new TwoCommit();
	/**
	 * Compared with the stored user id to decide whether the dialog's edit and cancel buttons stay
	 * usable.
	 */
	String AddedBy = "";

	private TextView union_name;
	private TextView union_to;
	private TextView union_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_apply);
		init();
	}

	private void setClickListener() {
		txt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showAlertDialog();
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EditTwoCommitActivity.this.finish();
			}
		});
	}

	private void init() {
		// One progress dialog is shared by the detail request and the undo request.
		mProgress = new ProgressDialog(this);
		mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Extras are read first so SeasonNumber is known, and views are found before listeners and
		// visibility are set on them.
		getBundle();
		findView();
		setClickListener();
		// Stays disabled until a detail reply fills mTwoCommit, so the dialog cannot act on the
		// empty starting record.
		txt_cancle.setEnabled(false);
		//换届时显示换届选举结果请示标题
		if (SeasonNumber > 1) {
			tv_title.setText("换届选举结果请示");
		}

		// The request is asynchronous, so the visibility below uses the launch State: 1, 3, 4 and
		// 6 show the cancel text, and 2, 5 or any other value hide it.
		loadData();  //刷新数据

		if(State==1){
			   txt_cancle.setVisibility(View.VISIBLE);
		  }else if(State==2){
			   txt_cancle.setVisibility(View.GONE);
		 }else if(State==3){
			   txt_cancle.setVisibility(View.VISIBLE);  
		}else if(State==4){
			   txt_cancle.setVisibility(View.VISIBLE);  
		}else if(State==5){
		   txt_cancle.setVisibility(View.GONE);  
		}else if(State==6){
		   txt_cancle.setVisibility(View.VISIBLE);  
		}else{
			  txt_cancle.setVisibility(View.GONE);
		}
		
	}

	private void findView() {
		txt_cancle = (TextView) findViewById(R.id.txt_cancle); 
		union_name = (TextView) findViewById(R.id.union_name); //工会名称
		union_to = (TextView) findViewById(R.id.union_to);     //申请工会
		union_content = (TextView) findViewById(R.id.union_content);  //申请内容
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (Button) findViewById(R.id.btn_back);
		txt_CompanyName = (TextView) findViewById(R.id.txt_CompanyName); //工会名称
		txt_CreateTime = (TextView) findViewById(R.id.txt_CreateTime);   //申请时间
	}

	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		// Requires the launching intent to carry extras; missing int extras fall back to 0.
		UnionID = bundle.getString("UnionID");
		SeasonNumber = bundle.getInt("SeasonNumber", 0);
		Step = bundle.getInt("Step", 0);
		State = bundle.getInt("State", 0);
		RequestID = bundle.getInt("ID", 0);
		// If "AddedBy" is absent this is null, and the equality check in the dialog then fails,
		// greying both buttons.
		AddedBy = getIntent().getExtras().getString("AddedBy");
	}

	// 弹出对话框
	private void showAlertDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,cancel_dialog.xml文件中定义view内容
		window.setContentView(R.layout.cancel_dialog);
		
		Button btn_edit = (Button) window.findViewById(R.id.btn_edit); //编辑
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel); //撤销
		Button btn_exit = (Button) window.findViewById(R.id.btn_exit); //退出
		
		// 按申请状态启用或置灰按钮
		if(State==1){
			btn_cancel.setEnabled(true);
		}else if(State==2){
			btn_cancel.setEnabled(false);
			btn_cancel.setBackgroundColor(Color.GRAY);
			btn_edit.setEnabled(false);
			btn_edit.setBackgroundColor(Color.GRAY);
		}else if(State==3){
			btn_cancel.setEnabled(true);
		}else if(State==4){
			btn_cancel.setEnabled(false);
			btn_cancel.setBackgroundColor(Color.GRAY);
		}else if(State==5){
			btn_cancel.setEnabled(false);
			btn_cancel.setBackgroundColor(Color.GRAY);
			btn_edit.setEnabled(false);
			btn_edit.setBackgroundColor(Color.GRAY);
		}else if(State==6){
			btn_cancel.setEnabled(true);
		}else{ 
			btn_cancel.setEnabled(false);
			btn_cancel.setBackgroundColor(Color.GRAY);
			btn_edit.setEnabled(false);
			btn_edit.setBackgroundColor(Color.GRAY);
		}
		// 非提交人不可编辑、不可撤销
		if(!MySharedPreferences.getUserID(this).equals(AddedBy)){
			btn_edit.setEnabled(false);
			btn_cancel.setEnabled(false);
			btn_edit.setBackgroundColor(Color.GRAY);
			btn_cancel.setBackgroundColor(Color.GRAY);
		}
		
		// 编辑
		btn_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The keys come from the loaded record, and "isEdit" tells the input screen it is
				// editing rather than creating.
				Intent intent = new Intent(EditTwoCommitActivity.this,
						InputTwoCommitActivity.class);
				intent.putExtra("isEdit", true);  //将是否编辑，带到下一页，用于在输入过程中
				intent.putExtra("SeasonNumber", mTwoCommit.getSeasonNumber());
				intent.putExtra("Step", mTwoCommit.getStep());
				intent.putExtra("State", mTwoCommit.getState());
				intent.putExtra("UnionID", mTwoCommit.getUnionID());
				startActivity(intent);
				// This screen stays open beneath the input screen; onResume reloads it if the
				// shared refresh flag is set.
				dlg.cancel();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only posts the request; success or failure is reported later in
				// receiveSearchResult.
				cancelData();
				dlg.cancel();
			}
		});
		// 取消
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
		// Reloads only while the shared flag is true; this class sets it after a successful undo.
		if (MyApp.instance.refreshCreateUnion == true) {
			loadData();
		}
	}

	//取消申请
	private void cancelData() {
		// The progress dialog is cancelled by the matching branch of receiveSearchResult.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgress.show();
			}
		});
		Map<String, String> data = new HashMap<String, String>();
		// Both payloads read mTwoCommit, which is why the dialog stays unreachable until a record
		// has loaded.
		data.put("strDataIn01", buildJson1());
		data.put("strDataIn02", buildJson2());

		data.put("strUserID", MySharedPreferences.getUserID(EditTwoCommitActivity.this));
		data.put("strPassword", MySharedPreferences.getPassword(EditTwoCommitActivity.this));
		// The reply returns with the id "UndoTwoCommitteApply".
		HttpUtils.postByHttpClient("UndoTwoCommitteApply",
				Constant.UndoTwoCommitteApply, EditTwoCommitActivity.this, data);
	}

	private String buildJson1() {
		// Returned unchanged, so a failure while building the JSON yields an empty string.
		String strString = "";
		try {
			JSONObject objMain = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonArray_obj = new JSONObject();

			// Builds a single agreement row with State 4 and IsAgree 0, stamps both times with the
			// current moment, and sets AddedBy to the current user.
			jsonArray_obj.put("SPOC_NAME", "").put("RowNum", 0)
					.put("DATA_STATE", "").put("RequestID", RequestID)
					.put("UnionID", mTwoCommit.getUnionID())
					.put("Step", mTwoCommit.getStep())
					.put("SeasonNumber", mTwoCommit.getSeasonNumber())
					.put("IsAgree", 0).put("State", 4)
					.put("Description", "提交人手机端自己撤销")
					.put("ChangeTime", DateUtil.getCurrentDatedetail())
					.put("ChangedBy", "")
					.put("AddTime", DateUtil.getCurrentDatedetail())
					.put("AddedBy", MySharedPreferences.getUserID(EditTwoCommitActivity.this))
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

	private String buildJson2() {
		String strString = "";
		try {
			JSONObject objMain = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonArray_obj = new JSONObject();

			// Builds a single state-update row with State 4, a fixed Step of 2, and ChangedBy set
			// to the current user.
			jsonArray_obj.put("SPOC_NAME", "").put("RowNum", 0).put("DATA_STATE", "")
					.put("UnionID", mTwoCommit.getUnionID())
					.put("CommitStamp", "").put("State", 4)
					.put("SeasonNumber", mTwoCommit.getSeasonNumber())
					.put("Step", 2)
					.put("ChangedBy", MySharedPreferences.getUserID(EditTwoCommitActivity.this))
					.put("Description", "申请人手机端自己撤销")
					.put("isSuccess", "1");

			jsonArray.put(jsonArray_obj);
			objMain.put("lstGH_BI_TWOCOMMITTE_APPLY_INFO_STATE_UPDATE_DATA",
					jsonArray);
			strString = objMain.toString();
		} catch (JSONException e) {
		}
		return strString;
	}

	private void loadData() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgress.show();
			}
		});

		Map<String, String> data = new HashMap<String, String>();
		data.put("strUnionID", UnionID);
		// Numbers travel as decimal strings, so SeasonNumber 2 becomes "2".
		data.put("intSeasonNumber", SeasonNumber + "");
		data.put("intStep", Step + "");
		data.put("strMemberType", "");
		data.put("strUserID", MySharedPreferences.getUserID(EditTwoCommitActivity.this));
		data.put("strPassword", MySharedPreferences.getPassword(EditTwoCommitActivity.this));
		HttpUtils
				.postByHttpClient("GetTwoCommitteApplyDetail",
						Constant.GetTwoCommitteApplyDetail,
						EditTwoCommitActivity.this, data);
	}

	//设置数据，此处为所有投票内容，不可编辑
	private void setData() {
		// Composes the full request letter from record fields. Director and vice-director are
		// trimmed, so those two fields must be non-null; the other fields are concatenated as they
		// are.
		union_name.setText("关于成立"+mTwoCommit.getUnionName()+"工会组织的请示");
		union_to.setText(mTwoCommit.getParentUnionName()+":");
		union_content.setText("        "+mTwoCommit.getUnionName()+"工会成立暨第一届会员（代表）大会第一次会议于"+DateUtil.getDateFromTString(mTwoCommit.getFirstMeetingTime())+
				"日召开。经民主选举，现将选举结果报告如下：\n" 
				+"        一、在"+DateUtil.getDateFromTString(mTwoCommit.getUnionMemberMeetingTime())+"日召开的"+mTwoCommit.getCompanyName()+"（单位）工会第一届会员代表大会第一次会议上，应到会员代表"
				+mTwoCommit.getTotalMemberNumber()+"名，实到会员代表"+mTwoCommit.getAttendencesMemberNumber()+"名，经无记名投票差额选举，由"
				+mTwoCommit.getUnionCommitteeMembers()+"等"+mTwoCommit.getUnionCommitteeMemberNumber()+
				"位同志组成"+mTwoCommit.getCompanyName()+"（单位）工会第一届委员会；以无记名投票等额（或差额）选举，由"+mTwoCommit.getFundingReviewCommitteeMembers()+
				"等"+mTwoCommit.getFundingReviewCommitteeMemberNumber()+"位同志组成"+mTwoCommit.getCompanyName()+"单位工会第一届经费审查委员会。\n"
				+"        二、在"+DateUtil.getDateFromTString(mTwoCommit.getUnionCommitteeMeetingTime())+"日召开的"+mTwoCommit.getCompanyName()+
				"（单位）工会第一届委员会第一次全体会议上，应到会委员"+mTwoCommit.getTotalCommitteeMemberNumbe()+"名，实到会委员"+mTwoCommit.getAttendencesCommitteeMemberNumber()+
				"名，经无记名投票等额选举，"+mTwoCommit.getUnionChairman()+"同志当选为工会主席，（"+mTwoCommit.getUnionViceChairman()+"同志当选为工会副主席）。\n"
				+"        三、在"+ DateUtil.getDateFromTString(mTwoCommit.getFundingReviewCommitteeMeetingTime())+"日召开的"+
				mTwoCommit.getCompanyName()+"（单位）工会第一届经费审查委员会第一次全体会议上，应到会委员"+mTwoCommit.getFundingCommitteeMemberNumber()+
				"名，实到会委员"+mTwoCommit.getAttendencesFundingCommitteeMemberNumber()+"名，经无记名投票等额选举，  "
				+ mTwoCommit.getFundingReviewCommitteeDirector().trim()+"同志当选为经费审查委员会主任，（   "
				+ mTwoCommit.getFundingReviewCommitteeViceDirector().trim()+"同志当选为副主任）。\n"
				+"        四、在" + DateUtil.getDateFromTString(mTwoCommit.getUnionCommitteeMeetingTime())+"日召开的 "+
				mTwoCommit.getCompanyName()+"（单位）工会第一届委员会第一次全体会议上，经审议通过： 由 "+
				mTwoCommit.getFemaleEmployeeCommitteeMembers()+"等"+mTwoCommit.getFemaleEmployeeCommitteeMemberNumber()+"位同志组成 "
				+mTwoCommit.getCompanyName()+"单位工会第一届女职工委员会，  "+mTwoCommit.getFemaleEmployeeCommitteeDirector()+
				"同志为女职工委员会主任。 \n        五、本届工会委员会任期5年（或3年、4年）。\n        以上选举结果，请审批。\n");
		txt_CompanyName.setText(mTwoCommit.getCompanyName() + "工会委员会");
		txt_CreateTime.setText(DateUtil.getDateFromTString(mTwoCommit
				.getCreateTime()) + "\n\n");
		// A non-empty company name overrides the title set in init, including the season-change
		// title.
		if (!StringUtils.isEmpty(mTwoCommit.getCompanyName())) {
			tv_title.setText(mTwoCommit.getCompanyName());
		}
		
	}

	@Override
	public void receiveSearchResult(String id, final String result) {
		if (id.equals("GetTwoCommitteApplyDetail")) {
			// Non-breaking space entities are turned into plain spaces before parsing, e.g.
			// "a&nbsp;b" becomes "a b".
			final String str = result.replaceAll("&nbsp;", " ");
			// Any parse failure or non-positive Status gives an empty list, so nothing renders and
			// only the progress dialog closes.
			final ArrayList<TwoCommit> list = getJson(str);
			if (list.size() > 0) {
				// Only the first record is used; any others are ignored.
				mTwoCommit = list.get(0);
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgress.cancel();
					if (list.size() > 0) {
						setData();
						// Later dialogs use the server's state, but the cancel text's visibility
						// from init is not recomputed.
						State = mTwoCommit.getState();
						// Enabling here lets the dialog open only after a successful render.
						txt_cancle.setEnabled(true);
					}
				}
			});

		}else if (id.equals("UndoTwoCommitteApply")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgress.cancel();
					if(judgeSucess(result)){
						Toast.makeText(EditTwoCommitActivity.this, "撤销成功", Toast.LENGTH_SHORT).show();
						//刷新列表
						MyApp.instance.refreshCreateUnion = true;
						EditTwoCommitActivity.this.finish();
					}else{
						Toast.makeText(EditTwoCommitActivity.this, "撤销失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * Succeeds only when the reply is a JSON object whose integer Status is at least 1; for
	 * example Status 1 gives true, while Status 0, a JSON array or malformed text gives false.
	 */
	private boolean judgeSucess(String str) {
		try {
			JSONTokener jsontokener = new JSONTokener(str);
			JSONObject jsonobject = (JSONObject) jsontokener.nextValue();
			int intStatus = jsonobject.getInt("Status");
			return intStatus >= 1 ? true : false;

		} catch (JSONException | ClassCastException ex) {
		}
		return false;
	}

	/**
	 * For a reply such as {"Status":1,"Content":{"lstGH_BI_TWOCOMMITTE_APPLY_INFO_DATA":[{...}]}}
	 * Gson maps each array element to a TwoCommit; a Status of 0 or a missing key leaves the list
	 * empty.
	 */
	private ArrayList<TwoCommit> getJson(String str) {
		ArrayList<TwoCommit> list = new ArrayList<TwoCommit>();
		try {
			JSONTokener jsontokener = new JSONTokener(str);
			JSONObject jsonobject = (JSONObject) jsontokener.nextValue();
			int intStatus = jsonobject.getInt("Status");
			if (intStatus > 0) {
				JSONArray jsonarray = jsonobject.getJSONObject("Content")
						.getJSONArray("lstGH_BI_TWOCOMMITTE_APPLY_INFO_DATA");
				Gson g = new Gson();
				Type lt = new TypeToken<ArrayList<TwoCommit>>() {
				}.getType();
				list = g.fromJson(jsonarray.toString(), lt);
			}
		} catch (JSONException | ClassCastException ex) {
		}
		return list;
	}
}
