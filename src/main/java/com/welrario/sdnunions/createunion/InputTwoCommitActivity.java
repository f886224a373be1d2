/*
 * Collects and submits a trade union's two-committee application, either as a new record or as an
 * edit of an existing one loaded from the server. On start it reads flags from the launching
 * intent and pre-fills six date fields with today's date. When editing, it fetches the saved
 * record first and copies it into the form. The OK button validates the form, builds a JSON
 * payload and posts it. Every network reply comes back through receiveSearchResult, which branches
 * on the request id and does its UI work on the UI thread. Date fields share one set of index
 * constants, which serve as handler message codes, dialog ids and positions in the year, month and
 * day arrays.
 */
package com.welrario.sdnunions.createunion;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.OrganizationInfo;
import com.welrario.sdnunions.entity.TwoCommit;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.utils.DateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as both the screen and the network listener: each HttpUtils call passes this activity,
 * and replies come back through receiveSearchResult.
 */
public class InputTwoCommitActivity extends Activity implements
		CustomHttpClient.DataResultListener {

	/**
	 * Holds this activity so the anonymous listeners and runnables can reach it without a
	 * qualified this.
	 */
	InputTwoCommitActivity mActivity;

	TextView tv_title;
	EditText parentUnion,UnionName, UnionName2, UnionName3, UnionName4, FirstMeetingTime,
			UnionMemberMeetingTime, CompanyName, CompanyName2, CompanyName3,
			CompanyName4, CompanyName5, CompanyName6, CompanyName7,
			TotalMemberNumber, AttendencesMemberNumber, UnionCommitteeMembers,
			UnionCommitteeMemberNumber, FundingReviewCommitteeMembers,
			FundingReviewCommitteeMemberNumber, UnionCommitteeMeetingTime,UnionCommitteeMeetingTime2,
			TotalCommitteeMemberNumbe, AttendencesCommitteeMemberNumber,
			UnionChairman, UnionViceChairman, FundingReviewCommitteeMeetingTime,
			FundingCommitteeMemberNumber, AttendencesFundingCommitteeMemberNumber,
			FundingReviewCommitteeDirector, FundingReviewCommitteeViceDirector,
			FemaleEmployeeCommitteeMembers, FemaleEmployeeCommitteeMemberNumber,
			FemaleEmployeeCommitteeDirector, CreateTime;
	private Button btn_cancel, btn_ok;

	private ProgressDialog myProgress;

	/**
	 * Set only from the intent extras and sent as strUnionID when loading the record to edit.
	 */
	String UnionID = "";
	boolean isEdit = false;
	/**
	 * Starts as an empty record and is replaced by the first record the detail request returns.
	 * Its getID() becomes RowNum in an update payload, so an edit depends on the detail load
	 * having finished.
	 */
	TwoCommit twoCommit = new TwoCommit();
	String parentUnionID="",parentUnionName = "";
	
	/**
	 * SeasonNumber and Step come from the intent and are sent in the detail request and in the
	 * update payload. The insert payload uses its own season and step values instead.
	 */
	int SeasonNumber, Step, State;
	
	int parentUnionID_index;

	/**
	 * Each of these six constants is used three ways: as the handler message code, as the managed
	 * dialog id, and as the index into mYear, mMonth and mDay. They must stay 0 to 5 to match the
	 * six-slot arrays and the index branches in hideIM and updateDisplay_2.
	 */
	private static final int SHOW_FirstMeetingTime = 0;
	private static final int SHOW_UnionMemberMeetingTime = 1;
	private static final int SHOW_UnionCommitteeMeetingTime = 2; 
	private static final int SHOW_UnionCommitteeMeetingTime2 = 3; 
	private static final int SHOW_FundingReviewCommitteeMeetingTime= 4; 
	private static final int SHOW_CreateTime= 5; 

	boolean isChangeVote = false;// 换届选举结果申请
	
	/**
	 * Creates the window with no title bar, inflates the form and hands all setup to init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call has
		// to stay above the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_input_two_commit);
		mActivity = this;
		init();
	}

	/**
	 * Runs the setup steps in an order that matters: intent flags first, because later steps read
	 * isEdit, isChangeVote and SeasonNumber; views before listeners and dates, because both touch
	 * the EditTexts.
	 */
	private void init() {
		getBundle();

		// The date arrays must exist before setDateTime writes into them. Each has one slot per
		// date field constant.
		mDay = new int[6];
		mMonth = new int[6];
		mYear = new int[6];

		// Every view field is null until findView runs, so listeners and default dates can only be
		// set after this line.
		findView();

		myProgress = new ProgressDialog(mActivity);
		myProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		initListener();

		// Fills all six date fields with today's date. In edit mode this is later overwritten when
		// the detail reply reaches setData.
		setDateTime();

		// The detail request is asynchronous. The form shows today's dates and empty fields until
		// the reply arrives and setData runs.
		if (isEdit) {
			loadDataDetails();
		}

		if (isChangeVote) {
			tv_title.setText("换届选举结果申请");
		}
		
		// A season number above 1 switches the title the same way the change-vote flag does, so
		// either condition alone is enough.
		if (SeasonNumber>1) {
			tv_title.setText("换届选举结果申请");
		}

		// New applications start with the union name and parent union name stored in preferences.
		// Edits skip this because setData supplies those values.
		if (!isEdit) {
			setViewData();
		}
	}

	/**
	 * Defaults apply only when extras exist: SeasonNumber 1, Step 2, State 0. With no extras at
	 * all, the fields keep their Java defaults (isEdit false, SeasonNumber 0, Step 0), so the
	 * title stays unchanged and a new application is assumed.
	 */
	private void getBundle() {
		Bundle bd = this.getIntent().getExtras();
		if (bd != null) {
			isEdit = bd.getBoolean("isEdit", false);
			SeasonNumber = bd.getInt("SeasonNumber", 1);
			Step = bd.getInt("Step", 2);
			State = bd.getInt("State", 0);
			UnionID = bd.getString("UnionID");
			isChangeVote = bd.getBoolean("isChangeVote", false);
		}
	}

	/**
	 * Year, zero-based month and day of month, one slot per date field constant. They feed the
	 * picker's start date and the text in updateDisplay_2.
	 */
	private int[] mYear;
	private int[] mMonth;
	private int[] mDay;

	/**
	 * Reads the calendar once, so all six slots receive the same date, then writes each slot to
	 * its field.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		for (int i = 0; i < 6; i++) {
			mYear[i] = c.get(Calendar.YEAR);
			mMonth[i] = c.get(Calendar.MONTH);
			mDay[i] = c.get(Calendar.DAY_OF_MONTH);
			updateDisplay_2(i);
		}
	}

	/**
	 * Binds each view by its layout id. The parent union box is an EditText even though its id
	 * names a spinner.
	 */
	private void findView() {
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		
		parentUnion = (EditText) this.findViewById(R.id.spinner_input_up_union_name);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_ok = (Button) findViewById(R.id.btn_ok);

		UnionName = (EditText) findViewById(R.id.UnionName);
		UnionName2 = (EditText) findViewById(R.id.UnionName2);
		UnionName3 = (EditText) findViewById(R.id.UnionName3);
		UnionName4 = (EditText) findViewById(R.id.UnionName4);
		FirstMeetingTime = (EditText) findViewById(R.id.FirstMeetingTime);
		UnionMemberMeetingTime = (EditText) findViewById(R.id.UnionMemberMeetingTime);
		CompanyName = (EditText) findViewById(R.id.CompanyName);
		CompanyName2 = (EditText) findViewById(R.id.CompanyName2);
		CompanyName3 = (EditText) findViewById(R.id.CompanyName3);
		CompanyName4 = (EditText) findViewById(R.id.CompanyName4);
		CompanyName5 = (EditText) findViewById(R.id.CompanyName5);
		CompanyName6 = (EditText) findViewById(R.id.CompanyName6);
		CompanyName7 = (EditText) findViewById(R.id.CompanyName7);
		TotalMemberNumber = (EditText) findViewById(R.id.TotalMemberNumber);
		AttendencesMemberNumber = (EditText) findViewById(R.id.AttendencesMemberNumber);
		UnionCommitteeMembers = (EditText) findViewById(R.id.UnionCommitteeMembers);
		UnionCommitteeMemberNumber = (EditText) findViewById(R.id.UnionCommitteeMemberNumber);
		FundingReviewCommitteeMembers = (EditText) findViewById(R.id.FundingReviewCommitteeMembers);
		FundingReviewCommitteeMemberNumber = (EditText) findViewById(R.id.FundingReviewCommitteeMemberNumber);
		UnionCommitteeMeetingTime = (EditText) findViewById(R.id.UnionCommitteeMeetingTime);
		UnionCommitteeMeetingTime2 = (EditText) findViewById(R.id.UnionCommitteeMeetingTime2);
		TotalCommitteeMemberNumbe = (EditText) findViewById(R.id.TotalCommitteeMemberNumbe);
		AttendencesCommitteeMemberNumber = (EditText) findViewById(R.id.AttendencesCommitteeMemberNumber);
		UnionChairman = (EditText) findViewById(R.id.UnionChairman);
		UnionViceChairman = (EditText) findViewById(R.id.UnionViceChairman);
		FundingReviewCommitteeMeetingTime = (EditText) findViewById(R.id.FundingReviewCommitteeMeetingTime);
		FundingCommitteeMemberNumber = (EditText) findViewById(R.id.FundingCommitteeMemberNumber);
		AttendencesFundingCommitteeMemberNumber = (EditText) findViewById(R.id.AttendencesFundingCommitteeMemberNumber);
		FundingReviewCommitteeDirector = (EditText) findViewById(R.id.FundingReviewCommitteeDirector);
		FundingReviewCommitteeViceDirector = (EditText) findViewById(R.id.FundingReviewCommitteeViceDirector);
		FemaleEmployeeCommitteeMembers = (EditText) findViewById(R.id.FemaleEmployeeCommitteeMembers);
		FemaleEmployeeCommitteeMemberNumber = (EditText) findViewById(R.id.FemaleEmployeeCommitteeMemberNumber);
		FemaleEmployeeCommitteeDirector = (EditText) findViewById(R.id.FemaleEmployeeCommitteeDirector);
		CreateTime = (EditText) findViewById(R.id.CreateTime);
	}

	/**
	 * Puts the stored union name into all four union name boxes, so the repeated name agrees
	 * across every section of a new form.
	 */
	private void setViewData() {
		String mUnionName = MySharedPreferences.getUnionName(this);
		UnionName.setText(mUnionName);
		UnionName2.setText(mUnionName);
		UnionName3.setText(mUnionName);
		UnionName4.setText(mUnionName);
		
		parentUnion.setText(MySharedPreferences.getParentUnionName(this));
	}

	/**
	 * Copies the loaded record into the form. Numeric getters are joined with "" to turn them into
	 * text. Date strings pass through DateUtil.getDateFromTString before display. The date arrays
	 * are not touched here, so a picker opened later starts from today or the last picked date,
	 * not from the loaded value.
	 */
	private void setData() {
		UnionName.setText(twoCommit.getUnionName());
		UnionName2.setText(twoCommit.getUnionName());
		UnionName3.setText(twoCommit.getUnionName());
		UnionName4.setText(twoCommit.getUnionName());
		
		// Each date from the record goes through DateUtil.getDateFromTString. Union and company
		// names fill every duplicate box from the single value the record holds.
		FirstMeetingTime.setText(DateUtil.getDateFromTString(twoCommit.getFirstMeetingTime()));
		UnionMemberMeetingTime.setText(DateUtil.getDateFromTString(twoCommit.getUnionMemberMeetingTime()));

		CompanyName.setText(twoCommit.getCompanyName());
		CompanyName2.setText(twoCommit.getCompanyName());
		CompanyName3.setText(twoCommit.getCompanyName());
		CompanyName4.setText(twoCommit.getCompanyName());
		CompanyName5.setText(twoCommit.getCompanyName());
		CompanyName6.setText(twoCommit.getCompanyName());
		CompanyName7.setText(twoCommit.getCompanyName());
		TotalMemberNumber
				.setText(twoCommit.getTotalMemberNumber() + "");
		AttendencesMemberNumber.setText(twoCommit
				.getAttendencesMemberNumber() + "");
		UnionCommitteeMembers.setText(twoCommit
				.getUnionCommitteeMembers());
		UnionCommitteeMemberNumber.setText(twoCommit
				.getUnionCommitteeMemberNumber() + "");
		FundingReviewCommitteeMembers.setText(twoCommit
				.getFundingReviewCommitteeMembers());
		FundingReviewCommitteeMemberNumber.setText(twoCommit
				.getFundingReviewCommitteeMemberNumber() + "");
		
		UnionCommitteeMeetingTime.setText(DateUtil.getDateFromTString(twoCommit.getUnionCommitteeMeetingTime()));
		// Both committee meeting time boxes show the same record value, since the record carries
		// one UnionCommitteeMeetingTime.
		UnionCommitteeMeetingTime2.setText(DateUtil.getDateFromTString(twoCommit
				.getUnionCommitteeMeetingTime()));
		
		TotalCommitteeMemberNumbe.setText(twoCommit
				.getTotalCommitteeMemberNumbe() + "");
		AttendencesCommitteeMemberNumber
				.setText(twoCommit
						.getAttendencesCommitteeMemberNumber()
						+ "");
		UnionChairman.setText(twoCommit.getUnionChairman());
		UnionViceChairman.setText(twoCommit.getUnionViceChairman());
		FundingReviewCommitteeMeetingTime.setText(DateUtil.getDateFromTString(twoCommit.getFundingReviewCommitteeMeetingTime()));
		FundingCommitteeMemberNumber.setText(twoCommit
				.getFundingCommitteeMemberNumber() + "");
		AttendencesFundingCommitteeMemberNumber
				.setText(twoCommit
						.getAttendencesFundingCommitteeMemberNumber()
						+ "");
		FundingReviewCommitteeDirector.setText(twoCommit
				.getFundingReviewCommitteeDirector());
		FundingReviewCommitteeViceDirector.setText(twoCommit
				.getFundingReviewCommitteeViceDirector());
		FemaleEmployeeCommitteeMembers.setText(twoCommit
				.getFemaleEmployeeCommitteeMembers());
		FemaleEmployeeCommitteeMemberNumber.setText(twoCommit
				.getFemaleEmployeeCommitteeMemberNumber() + "");
		FemaleEmployeeCommitteeDirector.setText(twoCommit
				.getFemaleEmployeeCommitteeDirector());
		
		// The creation time and parent union name come from the record, replacing the defaults
		// from setDateTime.
		CreateTime.setText(DateUtil.getDateFromTString(twoCommit.getCreateTime()));
		
		parentUnion.setText(twoCommit.getParentUnionName());
	}

	/**
	 * Builds the request body as an object holding two arrays. The first array has the single
	 * application row; the second is always empty. The key names differ between update and insert.
	 * Only the visible first copy of each duplicated name box is read.
	 */
	private String buildJson() {
		String strString = "";
		try {
			JSONObject objMain = new JSONObject();

			JSONArray jsonArray = new JSONArray();
			JSONObject jsonArray_obj = new JSONObject();

			// The update branch sends RowNum from the loaded record, sends Step and SeasonNumber
			// from the intent, and sends counts as JSON numbers.
			if (isEdit) {
				// Integer.parseInt relies on checkInputInfo having accepted only digits for these
				// fields. A digit run beyond int range throws NumberFormatException, which the
				// JSONException handler here does not catch.
				jsonArray_obj
						.put("SPOC_NAME",
								"SP_GH_BI_TWOCOMMITTE_APPLY_INFO_UPDATE")
						.put("RowNum", twoCommit.getID())
						.put("DATA_STATE", "UPDATE")
						.put("UnionID", MySharedPreferences.getUnionID_(this))
						.put("ParentID",
								MySharedPreferences.getParentUnionID(this))
						.put("UnionName", UnionName.getText().toString())
						.put("FirstMeetingTime",
								FirstMeetingTime.getText().toString())
						.put("UnionMemberMeetingTime",
								UnionMemberMeetingTime.getText().toString())
						.put("CompanyName", CompanyName.getText().toString())
						.put("TotalMemberNumber",
								Integer.parseInt(TotalMemberNumber.getText()
										.toString().trim()))
						.put("AttendencesMemberNumber",
								Integer.parseInt(AttendencesMemberNumber
										.getText().toString().trim()))
						.put("UnionCommitteeMembers",
								UnionCommitteeMembers.getText().toString())
						.put("UnionCommitteeMemberNumber",
								Integer.parseInt(UnionCommitteeMemberNumber
										.getText().toString().trim()))
						.put("FundingReviewCommitteeMembers",
								FundingReviewCommitteeMembers.getText()
										.toString())
						.put("FundingReviewCommitteeMemberNumber",
								Integer.parseInt(FundingReviewCommitteeMemberNumber
										.getText().toString().trim()))
						.put("UnionCommitteeMeetingTime",
								UnionCommitteeMeetingTime.getText().toString())
						.put("TotalCommitteeMemberNumbe",
								Integer.parseInt(TotalCommitteeMemberNumbe
										.getText().toString().trim()))
						.put("AttendencesCommitteeMemberNumber",
								Integer.parseInt(AttendencesCommitteeMemberNumber
										.getText().toString().trim()))
						.put("UnionChairman", UnionChairman.getText().toString())
						.put("UnionViceChairman",
								UnionViceChairman.getText().toString())
						.put("FundingReviewCommitteeMeetingTime",
								FundingReviewCommitteeMeetingTime.getText()
										.toString())
						.put("FundingCommitteeMemberNumber",
								Integer.parseInt(FundingCommitteeMemberNumber
										.getText().toString().trim()))
						.put("AttendencesFundingCommitteeMemberNumber",
								Integer.parseInt(AttendencesFundingCommitteeMemberNumber
										.getText().toString().trim()))
						.put("FundingReviewCommitteeDirector",
								FundingReviewCommitteeDirector.getText()
										.toString())
						.put("FundingReviewCommitteeViceDirector",
								FundingReviewCommitteeViceDirector.getText()
										.toString())
						.put("FemaleEmployeeCommitteeMembers",
								FemaleEmployeeCommitteeMembers.getText()
										.toString())
						.put("FemaleEmployeeCommitteeMemberNumber",
								FemaleEmployeeCommitteeMemberNumber.getText())
						.put("FemaleEmployeeCommitteeDirector",
								FemaleEmployeeCommitteeDirector.getText()
										.toString())
						.put("SeasonNumber", SeasonNumber)
						.put("Step", Step)
						.put("State", 1)
						.put("Description","手机端修改两委申请")
						.put("CreateTime", CreateTime.getText().toString())
						.put("ChangeTime",
								DateUtil.getCurrentDatedetail())
						.put("ChangedBy",
								MySharedPreferences.getUserID(this))
						.put("isSuccess", 1);
				// The single row is wrapped in an array under the update key. An empty members
				// array goes alongside it.
				jsonArray.put(jsonArray_obj);

				objMain.put(
						"lstGH_BI_TWOCOMMITTE_APPLY_INFO_UPDATE_DATA",
						jsonArray);
				objMain.put(
						"lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_UPDATE_DATA",
						new JSONArray());

			} else {
				
				// The insert branch uses the stored season number only for a change-vote
				// application; otherwise the season is forced to 1. For example, a stored value of
				// 3 is sent as 3 when isChangeVote is true and as 1 when it is false.
				int mSeasonNumber=MySharedPreferences.getSeasonNumber(this);
				if(!isChangeVote)
				{
					mSeasonNumber=1;
				}
				
				// Insert rows carry RowNum 0 and Step 2 fixed, and send every count as the raw
				// field text rather than a parsed number.
				jsonArray_obj
						.put("SPOC_NAME", "")
						.put("RowNum", 0)
						.put("DATA_STATE", "INSERT")
						.put("UnionID", MySharedPreferences.getUnionID_(this))
						.put("ParentID",
								MySharedPreferences.getParentUnionID(this))
						.put("UnionName", UnionName.getText().toString())
						.put("FirstMeetingTime",
								FirstMeetingTime.getText().toString())
						.put("UnionMemberMeetingTime",
								UnionMemberMeetingTime.getText().toString())
						.put("CompanyName", CompanyName.getText().toString())
						.put("TotalMemberNumber",
								TotalMemberNumber.getText().toString())
						.put("TotalCommitteeMemberNumbe",
								TotalCommitteeMemberNumbe.getText().toString())
						.put("AttendencesCommitteeMemberNumber",
								AttendencesCommitteeMemberNumber.getText()
										.toString())
						.put("UnionChairman", UnionChairman.getText().toString())
						.put("UnionViceChairman",
								UnionViceChairman.getText().toString())
						.put("FundingReviewCommitteeMeetingTime",
								FundingReviewCommitteeMeetingTime.getText()
										.toString())
						.put("FundingCommitteeMemberNumber",
								FundingCommitteeMemberNumber.getText()
										.toString())
						.put("AttendencesFundingCommitteeMemberNumber",
								AttendencesFundingCommitteeMemberNumber
										.getText().toString())
						.put("AttendencesMemberNumber",
								AttendencesMemberNumber.getText().toString())
						.put("UnionCommitteeMembers",
								UnionCommitteeMembers.getText().toString())
						.put("UnionCommitteeMemberNumber",
								UnionCommitteeMemberNumber.getText().toString())
						.put("FundingReviewCommitteeMembers",
								FundingReviewCommitteeMembers.getText()
										.toString())
						.put("FundingReviewCommitteeMemberNumber",
								FundingReviewCommitteeMemberNumber.getText()
										.toString())
						.put("UnionCommitteeMeetingTime",
								UnionCommitteeMeetingTime.getText().toString())
						.put("FundingReviewCommitteeDirector",
								FundingReviewCommitteeDirector.getText()
										.toString())
						.put("FundingReviewCommitteeViceDirector",
								FundingReviewCommitteeViceDirector.getText()
										.toString())
						.put("FemaleEmployeeCommitteeMembers",
								FemaleEmployeeCommitteeMembers.getText()
										.toString())
						.put("FemaleEmployeeCommitteeMemberNumber",
								FemaleEmployeeCommitteeMemberNumber.getText())
						.put("FemaleEmployeeCommitteeDirector",
								FemaleEmployeeCommitteeDirector.getText()
										.toString())
						.put("SeasonNumber", mSeasonNumber).put("Step", 2)
						.put("State", 1)
						.put("CreateTime", CreateTime.getText().toString())
						.put("AddedBy", MySharedPreferences.getUserID(this))
						.put("Description", " 手机端两委申请");

				jsonArray.put(jsonArray_obj);

				objMain.put("lstGH_BI_TWOCOMMITTE_APPLY_INFO_DATA", jsonArray);
				objMain.put(
						"lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_DATA",
						new JSONArray());
			}
			// If any put raises JSONException, control skips this line and strString keeps its
			// initial value.
			strString = objMain.toString();
		} catch (JSONException e) {

		}

		return strString;

	}

	/**
	 * Asks the server for the saved application matching UnionID, season and step. The reply
	 * arrives at receiveSearchResult under the id "GetTwoCommitteApplyDetail", where setData fills
	 * the form and the spinner is closed.
	 */
	private void loadDataDetails() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				myProgress.show();
			}
		});

		// All parameters go as strings, so the ints are joined with "". The stored user id and
		// password are sent with every request.
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUnionID", UnionID);
		data.put("intSeasonNumber", SeasonNumber + "");
		data.put("intStep", Step + "");
		data.put("strMemberType", "");
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));

		// The first argument is the same string that receiveSearchResult compares against to pick
		// the branch for this reply.
		HttpUtils.postByHttpClient("GetTwoCommitteApplyDetail",
				Constant.GetTwoCommitteApplyDetail, this, data);

	}

	private void loadData() {
		Map<String, String> data = new HashMap<String, String>();

		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));

		HttpUtils.postByHttpClient("loadOrganizations",
				Constant.GetOrganizations, mActivity, data);
	}

	/**
	 * The OK button is disabled before the request so a second tap cannot send a duplicate. The
	 * create and update callbacks and the error callback turn it back on.
	 */
	private void upLoadData() {
		// Nothing is disabled or sent when validation fails; only the toast appears.
		if(checkInputInfo())
		{
			btn_ok.setEnabled(false);
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					myProgress.show();
				}
			});

			Map<String, String> data = new HashMap<String, String>();
			data.put("strDataIn", buildJson());
			data.put("strUserID", MySharedPreferences.getUserID(this));
			data.put("strPassword", MySharedPreferences.getPassword(this));

			// The endpoint and the reply id both depend on isEdit, matching the two payload shapes
			// that buildJson produces.
			if (isEdit) {
				HttpUtils.postByHttpClient("ChangeUnionTwoCommitteBuildApply",
						Constant.ChangeUnionTwoCommitteBuildApply, mActivity, data);
			} else {
				HttpUtils.postByHttpClient("CreateTwoCommitteApply",
						Constant.CreateTwoCommitteApply, mActivity, data);
			}
		}else{
			Toast.makeText(this, R.string.error_notice_input_illegel, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Dispatches on the request id. Every branch that changes views does so inside runOnUiThread,
	 * so the callback may arrive on any thread.
	 */
	@Override
	public void receiveSearchResult(String id, final String result) {
		if (id.equals("CreateTwoCommitteApply")) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					myProgress.cancel();
					btn_ok.setEnabled(true);
					if (judgeSucess(result)) {
						Toast.makeText(mActivity,
								mActivity.getString(R.string.insert_sucess),
								Toast.LENGTH_SHORT).show();
						// A successful insert records "1" in preferences and sets the app-wide
						// refresh flag before closing the screen, so the calling screen can see
						// that an application now exists.
						MySharedPreferences.saveHasBuildTwoCommitteRight(
								mActivity, "1");
						MyApp.instance.refreshCreateUnion=true;
						mActivity.finish();
					} else {
						Toast.makeText(mActivity,
								mActivity.getString(R.string.insert_fail),
								Toast.LENGTH_SHORT).show();
					}
				}
			});

		} else if (id.equals("ChangeUnionTwoCommitteBuildApply")) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					myProgress.cancel();
					btn_ok.setEnabled(true);
					if (judgeSucess(result)) {
						Toast.makeText(mActivity,
								mActivity.getString(R.string.update_sucess),
								Toast.LENGTH_SHORT).show();
						MyApp.instance.refreshCreateUnion=true;
						mActivity.finish();
					} else {
						Toast.makeText(mActivity,
								mActivity.getString(R.string.update_fail),
								Toast.LENGTH_SHORT).show();
					}
				}
			});

		} else if (id.equals("GetTwoCommitteApplyDetail")) {
			// Non-breaking space entities in the reply are turned into plain spaces before
			// parsing, so they do not end up in the text fields.
			String json = result.replaceAll("&nbsp;", " ");
			ArrayList<TwoCommit> list = getJson2(json);
			// Only the first record is used. When the list is empty, twoCommit keeps its previous
			// value, and setData still runs and shows it.
			if (list.size() > 0) {
				twoCommit = list.get(0);
			}

			// Parsing happens on the callback thread. Only setData and the dialog and button
			// changes are posted to the UI thread.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					setData();
					myProgress.cancel();
					btn_ok.setEnabled(true);
				}
			});

		} else if (id.equals("error")) {

			// The text shown for an error reply is the result string itself, and the OK button is
			// re-enabled so the user can retry.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					myProgress.cancel();
					btn_ok.setEnabled(true);
					Toast.makeText(mActivity, result, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}

	/**
	 * Returns the records under Content.lstGH_BI_TWOCOMMITTE_APPLY_INFO_DATA when Status is above
	 * 0. A Status of 0 or less, a missing key, or a top-level value that is not an object all
	 * leave the empty list in place.
	 */
	private ArrayList<TwoCommit> getJson2(String json) {
		ArrayList<TwoCommit> list = new ArrayList<TwoCommit>();
		try {
			JSONTokener jsontokener = new JSONTokener(json);

			JSONObject obj = (JSONObject) jsontokener.nextValue();
			int status = obj.getInt("Status");
			// Gson maps the array's entries onto TwoCommit through the TypeToken, which keeps the
			// generic element type at run time.
			if (status > 0) {
				JSONArray jsonarray = obj.getJSONObject("Content").getJSONArray(
						"lstGH_BI_TWOCOMMITTE_APPLY_INFO_DATA");

				Gson g = new Gson();
				Type lt = new TypeToken<ArrayList<TwoCommit>>() {
				}.getType();
				list = g.fromJson(jsonarray.toString(), lt);
			}
		} catch (JSONException | ClassCastException e) {

		}
		return list;
	}

	/**
	 * Reports whether the reply's top-level Status is at least 1. For example, {"Status":2} gives
	 * true, {"Status":0} gives false, and a reply that is an array or not JSON falls into the
	 * catch and gives false.
	 */
	private boolean judgeSucess(String json) {
		boolean success = false;
		try {
			JSONTokener jsontokener = new JSONTokener(json);
			int status = ((JSONObject) jsontokener.nextValue()).getInt("Status");
			if (status >= 1) {
				success = true;
			} else {
				success = false;
			}
		} catch (JSONException | ClassCastException e) {

		}
		return success;
	}

	public ArrayList<OrganizationInfo> getJson(String str) {
		ArrayList<OrganizationInfo> returnInfo = new ArrayList<OrganizationInfo>();
		try {
			JSONTokener jsontokener = new JSONTokener(str);

			JSONObject obj = (JSONObject) jsontokener.nextValue();
			int status = obj.getInt("Status");
			if (status == 1) {
				JSONArray jsonarray = obj.getJSONObject("Content").getJSONArray(
						"lstGET_PARENT_UNION_LIST_DATA");

				Gson g = new Gson();
				Type lt = new TypeToken<ArrayList<OrganizationInfo>>() {
				}.getType();
				returnInfo = g.fromJson(jsonarray.toString(), lt);
			}
		} catch (JSONException e) {

		}
		return returnInfo;
	}
	
	/**
	 * Each required field must hold non-whitespace text, and each count that an update sends as a
	 * number must hold digits. The duplicate union and company name fields, the second committee
	 * meeting time and the parent union field are not checked.
	 */
	private boolean checkInputInfo() {
		// The else-if chain stops at the first failing field, so at most one check fails per call.
		// Text checks trim before comparing: "  " fails, and " 12 " passes the digit test. The
		// female committee member count is only checked for non-empty text.
		boolean valid = true;
		if(UnionName.getText().toString().trim().equals("")){
			valid = false;
		}else if(FirstMeetingTime.getText().toString().trim().equals("")){
			valid = false;
		}else if(UnionMemberMeetingTime.getText().toString().trim().equals("")){
			valid = false;
		}else if(CompanyName.getText().toString().trim().equals("")){
			valid = false;
		}else if(!TotalMemberNumber.getText().toString().trim().matches("\\d+")){
			valid = false;
		}else if(!AttendencesMemberNumber.getText().toString().trim().matches("\\d+")){
			valid = false;
		}else if(UnionCommitteeMembers.getText().toString().trim().equals("")){
			valid = false;
		}else if(!UnionCommitteeMemberNumber.getText().toString().trim().matches("\\d+")){
			valid = false;
		}else if(FundingReviewCommitteeMembers.getText().toString().trim().equals("")){
			valid = false;
		}else if(!FundingReviewCommitteeMemberNumber.getText().toString().trim().matches("\\d+")){
			valid = false;
		}else if(UnionCommitteeMeetingTime.getText().toString().trim().equals("")){
			valid = false;
		}else if(!TotalCommitteeMemberNumbe.getText().toString().trim().matches("\\d+")){
			valid = false;
		}else if(!AttendencesCommitteeMemberNumber.getText().toString().trim().matches("\\d+")){
			valid = false;
		}else if(UnionChairman.getText().toString().trim().equals("")){
			valid = false;
		}else if(UnionViceChairman.getText().toString().trim().equals("")){
			valid = false;
		}else if(FundingReviewCommitteeMeetingTime.getText().toString().trim().equals("")){
			valid = false;
		}else if(!FundingCommitteeMemberNumber.getText().toString().trim().matches("\\d+")){
			valid = false;
		}else if(!AttendencesFundingCommitteeMemberNumber.getText().toString().trim().matches("\\d+")){
			valid = false;
		}else if(FundingReviewCommitteeDirector.getText().toString().trim().equals("")){
			valid = false;
		}else if(FundingReviewCommitteeViceDirector.getText().toString().trim().equals("")){
			valid = false;
		}else if(FemaleEmployeeCommitteeMembers.getText().toString().trim().equals("")){
			valid = false;
		}else if(FemaleEmployeeCommitteeMemberNumber.getText().toString().trim().equals("")){
			valid = false;
		}else if(FemaleEmployeeCommitteeDirector.getText().toString().trim().equals("")){
			valid = false;
		}else if(CreateTime.getText().toString().trim().equals("")){
			valid = false;
		}
		return valid;
	}
	
	/**
	 * Each date field opens its picker when clicked and when it gains focus. The focus path hides
	 * the soft keyboard first. Both paths send a handler message rather than calling showDialog
	 * directly.
	 */
	private void initListener() {
		
		FirstMeetingTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = SHOW_FirstMeetingTime;
				mActivity.handler.sendMessage(msg);
			}
		});
		
		// The focus path covers a date field reached by moving focus from another field, where no
		// click event occurs. The index passed to hideIM matches the field's SHOW_ constant.
		FirstMeetingTime.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideIM(0);
					Message msg = new Message();
					msg.what = SHOW_FirstMeetingTime;
					mActivity.handler.sendMessage(msg);
				}
			}
		});
		
		UnionMemberMeetingTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = SHOW_UnionMemberMeetingTime;
				mActivity.handler.sendMessage(msg);
			}
		});
		
		UnionMemberMeetingTime.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideIM(1);
					Message msg = new Message();
					msg.what = SHOW_UnionMemberMeetingTime;
					mActivity.handler.sendMessage(msg);
				}
			}
		});
		
		UnionCommitteeMeetingTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = SHOW_UnionCommitteeMeetingTime;
				mActivity.handler.sendMessage(msg);
			}
		});
		
		UnionCommitteeMeetingTime.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideIM(2);
					Message msg = new Message();
					msg.what = SHOW_UnionCommitteeMeetingTime;
					mActivity.handler.sendMessage(msg);
				}
			}
		});
		
		UnionCommitteeMeetingTime2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = SHOW_UnionCommitteeMeetingTime2;
				mActivity.handler.sendMessage(msg);
			}
		});
		
		UnionCommitteeMeetingTime2.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideIM(3);
					Message msg = new Message();
					msg.what = SHOW_UnionCommitteeMeetingTime2;
					mActivity.handler.sendMessage(msg);
				}
			}
		});
		
		FundingReviewCommitteeMeetingTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = SHOW_FundingReviewCommitteeMeetingTime;
				mActivity.handler.sendMessage(msg);
			}
		});
		
		FundingReviewCommitteeMeetingTime.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideIM(4);
					Message msg = new Message();
					msg.what = SHOW_FundingReviewCommitteeMeetingTime;
					mActivity.handler.sendMessage(msg);
				}
			}
		});
		
		CreateTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = SHOW_CreateTime;
				mActivity.handler.sendMessage(msg);
			}
		});
		
		CreateTime.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideIM(5);
					Message msg = new Message();
					msg.what = SHOW_CreateTime;
					mActivity.handler.sendMessage(msg);
				}
			}
		});

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				upLoadData();
			}
		});
		
		// When any of the seven company name boxes loses focus, its text is copied to all seven,
		// so whichever box was edited last sets the name that buildJson reads from the first box.
		CompanyName.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					setCompanyNameAll(CompanyName.getText().toString());
				}
			}
		});
		
		CompanyName2.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					setCompanyNameAll(CompanyName2.getText().toString());
				}
			}
		});
		
		CompanyName3.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					setCompanyNameAll(CompanyName3.getText().toString());
				}
			}
		});
		
		CompanyName4.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					setCompanyNameAll(CompanyName4.getText().toString());
				}
			}
		});
		
		CompanyName5.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					setCompanyNameAll(CompanyName5.getText().toString());
				}
			}
		});
		
		CompanyName6.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					setCompanyNameAll(CompanyName6.getText().toString());
				}
			}
		});
		
		CompanyName7.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					setCompanyNameAll(CompanyName7.getText().toString());
				}
			}
		});
	}

	/**
	 * 统一公司名
	 * @param companyName
	 */
	private void setCompanyNameAll(String companyName) {
		// Setting the text of a box that does not have focus does not fire its focus listener, so
		// this does not start another round of copying.
		CompanyName.setText(companyName);
		CompanyName2.setText(companyName);
		CompanyName3.setText(companyName);
		CompanyName4.setText(companyName);
		CompanyName5.setText(companyName);
		CompanyName6.setText(companyName);
		CompanyName7.setText(companyName);
	}

	/**
	 * Created as a field initialiser with the no-argument constructor, so it is bound to the
	 * looper of the thread that builds the activity. Each message code maps to showDialog with the
	 * same number.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SHOW_FirstMeetingTime:
				showDialog(SHOW_FirstMeetingTime);
				break;
			case SHOW_UnionMemberMeetingTime:
				showDialog(SHOW_UnionMemberMeetingTime);
				break;
			case SHOW_UnionCommitteeMeetingTime:
				showDialog(SHOW_UnionCommitteeMeetingTime);
				break;
			case SHOW_UnionCommitteeMeetingTime2:
				showDialog(SHOW_UnionCommitteeMeetingTime2);
				break;
			case SHOW_FundingReviewCommitteeMeetingTime:
				showDialog(SHOW_FundingReviewCommitteeMeetingTime);
				break;
			case SHOW_CreateTime:
				showDialog(SHOW_CreateTime);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Called once per id by the managed dialog mechanism. It builds a date picker starting at that
	 * field's stored date, with a listener that writes back to the same slot. Any other id yields
	 * null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case SHOW_FirstMeetingTime:
			return new DatePickerDialog(this,
					new MyDateSetListener(id), mYear[id], mMonth[id], mDay[id]);
		case SHOW_UnionMemberMeetingTime:
			return new DatePickerDialog(this,
					new MyDateSetListener(id), mYear[id], mMonth[id], mDay[id]);
		case SHOW_UnionCommitteeMeetingTime:
			return new DatePickerDialog(this,
					new MyDateSetListener(id), mYear[id], mMonth[id], mDay[id]);
		case SHOW_UnionCommitteeMeetingTime2:
			return new DatePickerDialog(this,
					new MyDateSetListener(id), mYear[id], mMonth[id], mDay[id]);
		case SHOW_FundingReviewCommitteeMeetingTime:
			return new DatePickerDialog(this,
					new MyDateSetListener(id), mYear[id], mMonth[id], mDay[id]);
		case SHOW_CreateTime:
			return new DatePickerDialog(this,
					new MyDateSetListener(id), mYear[id], mMonth[id], mDay[id]);
		default:
			return null;
		}
	}

	/**
	 * Runs before every showing of a managed dialog. It resets a reused picker to the slot's
	 * current date, so a cancelled pick does not leave the picker on a different date.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case SHOW_FirstMeetingTime:
			((DatePickerDialog) dialog).updateDate(mYear[id], mMonth[id],mDay[id]);
			break;
		case SHOW_UnionMemberMeetingTime:
			((DatePickerDialog) dialog).updateDate(mYear[id], mMonth[id],mDay[id]);
			break;
		case SHOW_UnionCommitteeMeetingTime:
			((DatePickerDialog) dialog).updateDate(mYear[id], mMonth[id],mDay[id]);
			break;
		case SHOW_UnionCommitteeMeetingTime2:
			((DatePickerDialog) dialog).updateDate(mYear[id], mMonth[id],mDay[id]);
			break;
		case SHOW_FundingReviewCommitteeMeetingTime:
			((DatePickerDialog) dialog).updateDate(mYear[id], mMonth[id],mDay[id]);
			break;
		case SHOW_CreateTime:
			((DatePickerDialog) dialog).updateDate(mYear[id], mMonth[id],mDay[id]);
			break;
		default:
			break;
		}
	}

	/**
	 * Ties one picker to one date slot. The chosen date is stored in the arrays and written into
	 * the matching EditText.
	 */
	private class MyDateSetListener implements OnDateSetListener {

		/**
		 * The slot index equals the dialog id passed in by onCreateDialog, in the range 0 to 5.
		 */
		int i = 0;

		public MyDateSetListener(int i) {
			this.i = i;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			mYear[i] = year;
			mMonth[i] = month;
			mDay[i] = day;
			updateDisplay_2(i);
		}
	};
	
	/**
	 * Finds the window token of the date field for index i and asks the input method manager to
	 * hide the keyboard for it. Any index other than 0 to 4 is treated as CreateTime.
	 */
	private void hideIM(int i) {
		try {
			InputMethodManager imInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder token=null;
			if (i==0) {
				token = FirstMeetingTime.getWindowToken();
			}else if (i==1) {
				token = UnionMemberMeetingTime.getWindowToken();
			}else if (i==2) {
				token = UnionCommitteeMeetingTime.getWindowToken();
			}else if (i==3) {
				token = UnionCommitteeMeetingTime2.getWindowToken();
			}else if (i==4) {
				token = FundingReviewCommitteeMeetingTime.getWindowToken();
			}else{
				token = CreateTime.getWindowToken();
			}
			
			// A view not yet attached to a window has no token, so the hide call is skipped. Any
			// exception raised here is ignored.
			if (token != null)
				imInputMethodManager.hideSoftInputFromWindow(token, 0);
		} catch (Exception e) {

		}
	}

	/**
	 * Writes slot i as year-month-day into its field, padding month and day to two digits. For
	 * example, mMonth 2 and mDay 7 give "-03-07" after the year. The year is written as is. An
	 * index outside 0 to 5 changes nothing.
	 */
	private void updateDisplay_2(int i) {
		
		// Each branch differs only in its target EditText, which corresponds to the SHOW_ constant
		// with the same value.
		if (i==0) {
			FirstMeetingTime
			.setText(new StringBuilder()
					.append(mYear[i]).append("-")
					.append((mMonth[i] + 1) < 10 ? "0" + (mMonth[i] + 1)
							: mMonth[i] + 1).append("-")
					.append((mDay[i] < 10) ? "0" + mDay[i] : mDay[i]));
		}else if(i==1)
		{
			UnionMemberMeetingTime
			.setText(new StringBuilder()
					.append(mYear[i]).append("-")
					.append((mMonth[i] + 1) < 10 ? "0" + (mMonth[i] + 1)
							: mMonth[i] + 1).append("-")
					.append((mDay[i] < 10) ? "0" + mDay[i] : mDay[i]));
		}else if(i==2)
		{
			UnionCommitteeMeetingTime
			.setText(new StringBuilder()
					.append(mYear[i]).append("-")
					.append((mMonth[i] + 1) < 10 ? "0" + (mMonth[i] + 1)
							: mMonth[i] + 1).append("-")
					.append((mDay[i] < 10) ? "0" + mDay[i] : mDay[i]));
		}else if(i==3)
		{
			UnionCommitteeMeetingTime2
			.setText(new StringBuilder()
					.append(mYear[i]).append("-")
					.append((mMonth[i] + 1) < 10 ? "0" + (mMonth[i] + 1)
							: mMonth[i] + 1).append("-")
					.append((mDay[i] < 10) ? "0" + mDay[i] : mDay[i]));
		}else if(i==4)
		{
			FundingReviewCommitteeMeetingTime
			.setText(new StringBuilder()
					.append(mYear[i]).append("-")
					.append((mMonth[i] + 1) < 10 ? "0" + (mMonth[i] + 1)
							: mMonth[i] + 1).append("-")
					.append((mDay[i] < 10) ? "0" + mDay[i] : mDay[i]));
		}else if(i==5)
		{
			CreateTime
			.setText(new StringBuilder()
					.append(mYear[i]).append("-")
					.append((mMonth[i] + 1) < 10 ? "0" + (mMonth[i] + 1)
							: mMonth[i] + 1).append("-")
					.append((mDay[i] < 10) ? "0" + mDay[i] : mDay[i]));
		}
	}

}
