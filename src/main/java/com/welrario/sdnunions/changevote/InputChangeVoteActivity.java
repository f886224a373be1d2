/*
 * Lets a user fill in and submit a union re-election request form, either creating a new record or
 * editing one loaded from the server. init reads the launch extras to choose the mode, binds the
 * views, sets the four date fields to today, and then either prefills from MySharedPreferences or
 * requests the stored record. HttpUtils.postByHttpClient sends each request and hands the reply
 * back to receiveSearchResult, keyed by the same id string, which parses it and updates the form
 * on the UI thread. The confirm button runs checkInputInfo and buildJson before posting, and a
 * reply with Status of 1 or more closes the activity. Date fields are set through pickers: a click
 * or a gain of focus posts a message to the handler, which opens a managed DatePickerDialog whose
 * choice updateDisplay_2 writes back.
 */
package com.welrario.sdnunions.changevote;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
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
import com.welrario.sdnunions.entity.ChangeVoteDetail;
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
 * 录入换届选举请示
 * 
 */
public class InputChangeVoteActivity extends Activity implements CustomHttpClient.DataResultListener {
	/**
	 * Filled only from edit-mode extras. buildJson takes the update row's UnionID from the loaded
	 * record and the insert row's from MySharedPreferences.
	 */
	String UnionID = "";
	/**
	 * seasonNum comes from the extras in edit mode and from MySharedPreferences otherwise.
	 * setViewData shows it as the previous season and seasonNum + 1 as the new one. strID keys the
	 * detail request, and Step is echoed back unchanged in the update row.
	 */
	int seasonNum, Step, State, strID;
	/**
	 * Points at this activity so the anonymous listeners and Runnables can use it as a Context,
	 * call finish on it and pass it to HttpUtils as the result listener.
	 */
	InputChangeVoteActivity mActivity;
	/**
	 * The form fields, all bound in findView. setViewData and setData give the numbered copies of
	 * CompanyName, SeasonNumber and CommitteeSeasonNumber the same value as the unnumbered one,
	 * and buildJson reads only the unnumbered field of each group.
	 */
	EditText LastSeasonNumber, LastFirstMeetingTime, CompanyName,
			CompanyName2, CompanyName3, CompanyName4, CompanyName5, CompanyName6,
			CompanyName7, CompanyName8, CompanyName9,CompanyName10,
			YearNumber, UnionMemberMeetingTime, SeasonNumber, SeasonNumber2,
			SeasonNumber3, SubUnionNumber, TotalMemberNumber,
			FormalCommitteeMemberNumber, SpecialCommitteeMemberNumber,
			AttendenceCommitteeMemberNumber, UnionManagerNumber,
			UnionManagerRate, UnionActivistNumber, UnionActivistRate,
			UnionBestEmployeeNumber, UnionBestEmployeeRate,
			UnionFrontLineWorkersNumber, UnionFrontLineWorkersNumberRate,
			UnionTechnologyEmployeeNumber, UnionTechnologyEmployeeNumberRate,
			UnionElseNumber, UnionElseNumberRate, UnionNotCommunistNumber,
			UnionNotCommunistNumberRate, UnionFemaleNotCommunistNumber,
			UnionFemaleNotCommunistNumberRate, CommitteeSeasonNumber,
			CommitteeSeasonNumber2, CommitteeSeasonNumber3,
			CommitteeSeasonNumber4, UnionThirtyFiveUnderNumber,
			UnionThirtyFiveUnderNumberRate, FundingAuditingCommitteeNumber,
			CommitteeMemberNumber, FinalMeetingTime, CreateTime;
	/**
	 * Two headings that setViewData and setData fill with the same union name as the CompanyName
	 * fields.
	 */
	TextView title_company_name, title_company_name2;
	/**
	 * Declared as an EditText but shows the parent union's name. buildJson sends a parent ID taken
	 * from MySharedPreferences or from the loaded record, never this text.
	 */
	EditText ParentID;

	/**
	 * Set once from the "isEdit" extra. It decides whether init loads a record, which service
	 * upLoadData calls and which row shape buildJson builds.
	 */
	boolean isEdit = false;
	/**
	 * Holds the records parsed from the detail reply. Only element 0 is ever read, by setData and
	 * by the update branch of buildJson.
	 */
	private ArrayList<ChangeVoteDetail> cdList;
	/**
	 * One spinner is shared by the detail load and the submit, and every branch of
	 * receiveSearchResult cancels it.
	 */
	private ProgressDialog myProgress;
	/**
	 * Each constant names one date field and serves at once as the Message.what code, the managed
	 * dialog id and the index into mYear, mMonth and mDay, so the four values must stay 0 to 3.
	 */
	private static final int SHOW_LastFirstMeetingTime = 0, SHOW_UnionMemberMeetingTime = 1, SHOW_FinalMeetingTime = 2, SHOW_CreateTime = 3;
	TwoCommit twoCommit = new TwoCommit();
	private Button btn_cancel, btn_ok;
	/**
	 * One slot per date field, indexed by the SHOW_ constants, holding the last date accepted for
	 * that field. Months are 0-based as in Calendar, so 0 is January.
	 */
	private int mYear[], mMonth[], mDay[];
	/**
	 * The heading that init replaces with the edit title only in edit mode.
	 */
	TextView tv_title;

	// 按消息类型弹出对应的日期选择框
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// showDialog builds a dialog through onCreateDialog only the first time an id is
			// shown, and it runs onPrepareDialog before every showing, so the picker starts from
			// the stored date. Because the listeners post a message instead of calling showDialog,
			// the dialog opens on a later turn of the main looper.
			switch (msg.what) {
			case SHOW_LastFirstMeetingTime:
				showDialog(SHOW_LastFirstMeetingTime);
				break;
			case SHOW_UnionMemberMeetingTime:
				showDialog(SHOW_UnionMemberMeetingTime);
				break;
			case SHOW_FinalMeetingTime:
				showDialog(SHOW_FinalMeetingTime);
				break;
			case SHOW_CreateTime:
				showDialog(SHOW_CreateTime);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because requesting a window feature after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_input_change_vote);
		// mActivity must be set before init runs. loadDetailData passes it to HttpUtils as the
		// listener, and myProgress is built on it.
		mActivity = this;
		init();
	}
	/**
	 * Order matters. getBundle sets isEdit and seasonNum. The date arrays and findView must exist
	 * before setDateTime writes the date fields. myProgress and cdList must exist before
	 * loadDetailData shows the spinner and the response is stored.
	 */
	private void init() {
		// Besides isEdit and seasonNum, getBundle also sets strID, which loadDetailData sends.
		getBundle();
		mYear = new int[4];
		mMonth = new int[4];
		mDay = new int[4];
		findView();
		myProgress = new ProgressDialog(mActivity);
		myProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		cdList = new ArrayList<ChangeVoteDetail>();
		// initListener registers on the bound views directly, so it has to follow findView or it
		// would dereference null fields.
		initListener();
		// The date fields start at today. In edit mode setData later replaces their text but not
		// the arrays, so a picker opened afterwards still starts on today's date.
		setDateTime();
		// In edit mode the form keeps its defaults until the detail reply arrives. Until then
		// checkInputInfo refuses to upload, because it requires a loaded record.
		if (isEdit) {
			tv_title.setText("编辑换届选举请示");
			loadDetailData();
		}
		if(!isEdit){
			// A new request is prefilled only from stored preferences, and nothing is fetched from
			// the server.
			setViewData();
		}
	}

	private void getBundle() {
		// The launching intent must carry extras, because getExtras returns null when there are
		// none and the next call would then throw. A missing "isEdit" key means a new request.
		Bundle bd = getIntent().getExtras();
		isEdit = bd.getBoolean("isEdit", false);
		if (isEdit) {
			// getInt returns 0 for an absent key, so an edit launch without "strID" would request
			// record 0.
			seasonNum = bd.getInt("SeasonNumber");
			Step = bd.getInt("Step");
			State = bd.getInt("State");
			UnionID = bd.getString("UnionID");
			strID = bd.getInt("strID");
		} else {
			// For a new request the stored season number is the one being replaced, and both
			// setViewData and buildJson add 1 to it.
			seasonNum = MySharedPreferences.getSeasonNumber(this);
		}
	}

	private void setDateTime() {
		// Calendar.getInstance gives the current moment in the default time zone, so all four
		// slots get the same date.
		final Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < 4; i++) {
			mYear[i] = calendar.get(Calendar.YEAR);
			mMonth[i] = calendar.get(Calendar.MONTH);
			mDay[i] = calendar.get(Calendar.DAY_OF_MONTH);
			// Writes the date into its field at once, so no date field starts empty.
			updateDisplay_2(i);
		}
	}

	private void findView() {
		// Each lookup must match an id in activity_input_change_vote. findViewById returns null
		// for an id it cannot find, and the first use of that field would then throw.
		this.ParentID = (EditText) this.findViewById(R.id.ParentID);
		this.btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
		this.btn_ok = (Button) this.findViewById(R.id.btn_ok);
		this.title_company_name = (TextView) this.findViewById(R.id.title_company_name);
		this.title_company_name2 = (TextView) this.findViewById(R.id.title_company_name2);
		this.LastSeasonNumber = (EditText) this.findViewById(R.id.LastSeasonNumber);
		this.LastFirstMeetingTime = (EditText) this.findViewById(R.id.LastFirstMeetingTime);
		this.CompanyName = (EditText) this.findViewById(R.id.CompanyName);
		this.CompanyName2 = (EditText) this.findViewById(R.id.CompanyName2);
		this.CompanyName3 = (EditText) this.findViewById(R.id.CompanyName3);
		this.CompanyName4 = (EditText) this.findViewById(R.id.CompanyName4);
		this.CompanyName5 = (EditText) this.findViewById(R.id.CompanyName5);
		this.CompanyName6 = (EditText) this.findViewById(R.id.CompanyName6);
		this.CompanyName7 = (EditText) this.findViewById(R.id.CompanyName7);
		this.CompanyName8 = (EditText) this.findViewById(R.id.CompanyName8);
		this.CompanyName9 = (EditText) this.findViewById(R.id.CompanyName9);
		this.CompanyName10 = (EditText) this.findViewById(R.id.CompanyName10);
		this.YearNumber = (EditText) this.findViewById(R.id.YearNumber);
		this.UnionMemberMeetingTime = (EditText) this.findViewById(R.id.UnionMemberMeetingTime);
		this.SeasonNumber = (EditText) this.findViewById(R.id.SeasonNumber);
		this.SeasonNumber2 = (EditText) this.findViewById(R.id.SeasonNumber2);
		this.SeasonNumber3 = (EditText) this.findViewById(R.id.SeasonNumber3);
		this.SubUnionNumber = (EditText) this.findViewById(R.id.SubUnionNumber);
		this.TotalMemberNumber = (EditText) this.findViewById(R.id.TotalMemberNumber);
		this.FormalCommitteeMemberNumber = (EditText) this.findViewById(R.id.FormalCommitteeMemberNumber);
		this.SpecialCommitteeMemberNumber = (EditText) this.findViewById(R.id.SpecialCommitteeMemberNumber);
		this.AttendenceCommitteeMemberNumber = (EditText) this.findViewById(R.id.AttendenceCommitteeMemberNumber);
		this.UnionManagerNumber = (EditText) this.findViewById(R.id.UnionManagerNumber);
		this.UnionManagerRate = (EditText) this.findViewById(R.id.UnionManagerRate);
		this.UnionActivistNumber = (EditText) this.findViewById(R.id.UnionActivistNumber);
		this.UnionActivistRate = (EditText) this.findViewById(R.id.UnionActivistRate);
		this.UnionBestEmployeeNumber = (EditText) this.findViewById(R.id.UnionBestEmployeeNumber);
		this.UnionBestEmployeeRate = (EditText) this.findViewById(R.id.UnionBestEmployeeRate);
		this.UnionFrontLineWorkersNumber = (EditText) this.findViewById(R.id.UnionFrontLineWorkersNumber);
		this.UnionFrontLineWorkersNumberRate = (EditText) this.findViewById(R.id.UnionFrontLineWorkersNumberRate);
		this.UnionTechnologyEmployeeNumber = (EditText) this.findViewById(R.id.UnionTechnologyEmployeeNumber);
		this.UnionTechnologyEmployeeNumberRate = (EditText) this.findViewById(R.id.UnionTechnologyEmployeeNumberRate);
		this.UnionElseNumber = (EditText) this.findViewById(R.id.UnionElseNumber);
		this.UnionElseNumberRate = (EditText) this.findViewById(R.id.UnionElseNumberRate);
		this.UnionNotCommunistNumber = (EditText) this.findViewById(R.id.UnionNotCommunistNumber);
		this.UnionNotCommunistNumberRate = (EditText) this.findViewById(R.id.UnionNotCommunistNumberRate);
		this.UnionFemaleNotCommunistNumber = (EditText) this.findViewById(R.id.UnionFemaleNotCommunistNumber);
		this.UnionFemaleNotCommunistNumberRate = (EditText) this.findViewById(R.id.UnionFemaleNotCommunistNumberRate);
		this.CommitteeSeasonNumber = (EditText) this.findViewById(R.id.CommitteeSeasonNumber);
		this.CommitteeSeasonNumber2 = (EditText) this.findViewById(R.id.CommitteeSeasonNumber2);
		this.CommitteeSeasonNumber3 = (EditText) this.findViewById(R.id.CommitteeSeasonNumber3);
		this.CommitteeSeasonNumber4 = (EditText) this.findViewById(R.id.CommitteeSeasonNumber4);
		this.UnionThirtyFiveUnderNumber = (EditText) this.findViewById(R.id.UnionThirtyFiveUnderNumber);
		this.UnionThirtyFiveUnderNumberRate = (EditText) this.findViewById(R.id.UnionThirtyFiveUnderNumberRate);
		this.FundingAuditingCommitteeNumber = (EditText) this.findViewById(R.id.FundingAuditingCommitteeNumber);
		this.CommitteeMemberNumber = (EditText) this.findViewById(R.id.CommitteeMemberNumber);
		this.FinalMeetingTime = (EditText) this.findViewById(R.id.FinalMeetingTime);
		this.CreateTime = (EditText) this.findViewById(R.id.CreateTime);
		this.tv_title = (TextView) this.findViewById(R.id.tv_title);
	}
	private void setViewData() {
		// The stored union name goes into all ten CompanyName fields and both headings.
		// buildJson's CompanyName and UnionName therefore match it unless the user edits the
		// field.
		String mUnionName = MySharedPreferences.getUnionName(this);
		this.CompanyName.setText(mUnionName);
		this.CompanyName2.setText(mUnionName);
		this.CompanyName3.setText(mUnionName);
		this.CompanyName4.setText(mUnionName);
		this.CompanyName5.setText(mUnionName);
		this.CompanyName6.setText(mUnionName);
		this.CompanyName7.setText(mUnionName);
		this.CompanyName8.setText(mUnionName);
		this.CompanyName9.setText(mUnionName);
		this.CompanyName10.setText(mUnionName);
		this.title_company_name.setText(mUnionName);
		this.title_company_name2.setText(mUnionName);
		this.ParentID.setText(MySharedPreferences.getParentUnionName(this));
		// Either branch gives the same result. Example: for a seasonNum of 3, the three
		// SeasonNumber and four CommitteeSeasonNumber fields show 4, and LastSeasonNumber shows 3.
		if (this.seasonNum == 1) {
			this.SeasonNumber.setText((this.seasonNum + 1) + "");
			this.SeasonNumber2.setText((this.seasonNum + 1) + "");
			this.SeasonNumber3.setText((this.seasonNum + 1) + "");
			this.CommitteeSeasonNumber.setText((this.seasonNum + 1) + "");
			this.CommitteeSeasonNumber2.setText((this.seasonNum + 1) + "");
			this.CommitteeSeasonNumber3.setText((this.seasonNum + 1) + "");
			this.CommitteeSeasonNumber4.setText((this.seasonNum + 1) + "");
			this.LastSeasonNumber.setText((this.seasonNum) + "");
		} else {
			this.SeasonNumber.setText((this.seasonNum + 1) + "");
			this.SeasonNumber2.setText((this.seasonNum + 1) + "");
			this.SeasonNumber3.setText((this.seasonNum + 1) + "");
			this.CommitteeSeasonNumber.setText((this.seasonNum + 1) + "");
			this.CommitteeSeasonNumber2.setText((this.seasonNum + 1) + "");
			this.CommitteeSeasonNumber3.setText((this.seasonNum + 1) + "");
			this.CommitteeSeasonNumber4.setText((this.seasonNum + 1) + "");
			this.LastSeasonNumber.setText((this.seasonNum) + "");
		}
	}
	/**
	 * Fills the form from the first loaded record only. cdList must hold at least one element, so
	 * receiveSearchResult calls it only then: getJson2 yields an empty list when Status is not 1
	 * or the array is missing.
	 */
	private void setData() {
		// Numbers from the record are shown as text by concatenation with "". Whatever text
		// arrives here is what buildJson later parses back with Integer.parseInt.
		this.LastSeasonNumber.setText(cdList.get(0).getLastSeasonNumber() + "");
		// Dates pass through DateUtil.getDateFromTString for display, while buildJson sends the
		// field text as it stands.
		this.LastFirstMeetingTime.setText(DateUtil.getDateFromTString(cdList.get(0).getLastFirstMeetingTime()));
		this.title_company_name.setText(cdList.get(0).getCompanyName());
		this.title_company_name2.setText(cdList.get(0).getCompanyName());
		this.CompanyName.setText(cdList.get(0).getCompanyName());
		this.CompanyName2.setText(cdList.get(0).getCompanyName());
		this.CompanyName3.setText(cdList.get(0).getCompanyName());
		this.CompanyName4.setText(cdList.get(0).getCompanyName());
		this.CompanyName5.setText(cdList.get(0).getCompanyName());
		this.CompanyName6.setText(cdList.get(0).getCompanyName());
		this.CompanyName7.setText(cdList.get(0).getCompanyName());
		this.CompanyName8.setText(cdList.get(0).getCompanyName());
		this.CompanyName9.setText(cdList.get(0).getCompanyName());
		this.CompanyName10.setText(cdList.get(0).getCompanyName());
		this.YearNumber.setText(cdList.get(0).getYearNumber() + "");
		this.UnionMemberMeetingTime.setText(DateUtil.getDateFromTString(cdList.get(0).getUnionMemberMeetingTime()));
		// One SeasonNumber value from the record fills all three season fields, just as one
		// CommitteeSeasonNumber below fills all four committee fields.
		this.SeasonNumber.setText(cdList.get(0).getSeasonNumber() + "");
		this.SeasonNumber2.setText(cdList.get(0).getSeasonNumber() + "");
		this.SeasonNumber3.setText(cdList.get(0).getSeasonNumber() + "");
		this.SubUnionNumber.setText(cdList.get(0).getSubUnionNumber() + "");
		this.TotalMemberNumber.setText(cdList.get(0).getTotalMemberNumber()
				+ "");
		this.FormalCommitteeMemberNumber.setText(cdList.get(0)
				.getFormalCommitteeMemberNumber() + "");
		this.SpecialCommitteeMemberNumber.setText(cdList.get(0)
				.getSpecialCommitteeMemberNumber() + "");
		this.AttendenceCommitteeMemberNumber.setText(cdList.get(0)
				.getAttendenceCommitteeMemberNumber() + "");
		this.UnionManagerNumber
				.setText(cdList.get(0).getUnionManagerNumber() + "");
		this.UnionManagerRate.setText(cdList.get(0).getUnionManagerRate() + "");
		this.UnionActivistNumber.setText(cdList.get(0)
				.getUnionActivistNumber() + "");
		this.UnionActivistRate
				.setText(cdList.get(0).getUnionActivistRate() + "");
		this.UnionBestEmployeeNumber.setText(cdList.get(0)
				.getUnionBestEmployeeNumber() + "");
		this.UnionBestEmployeeRate.setText(cdList.get(0)
				.getUnionBestEmployeeRate() + "");
		this.UnionFrontLineWorkersNumber.setText(cdList.get(0)
				.getUnionFrontLineWorkersNumber() + "");
		this.UnionFrontLineWorkersNumberRate.setText(cdList.get(0)
				.getUnionFrontLineWorkersNumberRate() + "");
		this.UnionTechnologyEmployeeNumber.setText(cdList.get(0)
				.getUnionTechnologyEmployeeNumber() + "");
		this.UnionTechnologyEmployeeNumberRate.setText(cdList.get(0)
				.getUnionTechnologyEmployeeNumberRate() + "");
		this.UnionElseNumber.setText(cdList.get(0).getUnionElseNumber() + "");
		this.UnionElseNumberRate.setText(cdList.get(0).getUnionElseNumberRate()
				+ "");
		this.UnionNotCommunistNumber.setText(cdList.get(0)
				.getUnionNotCommunistNumber() + "");
		this.UnionNotCommunistNumberRate.setText(cdList.get(0)
				.getUnionNotCommunistNumberRate() + "");
		this.UnionFemaleNotCommunistNumber.setText(cdList.get(0)
				.getUnionFemaleNotCommunistNumber() + "");
		this.UnionFemaleNotCommunistNumberRate.setText(cdList.get(0)
				.getUnionFemaleNotCommunistNumberRate() + "");
		this.CommitteeSeasonNumber.setText(cdList.get(0)
				.getCommitteeSeasonNumber() + "");
		this.CommitteeSeasonNumber2.setText(cdList.get(0)
				.getCommitteeSeasonNumber() + "");
		this.CommitteeSeasonNumber3.setText(cdList.get(0)
				.getCommitteeSeasonNumber() + "");
		this.CommitteeSeasonNumber4.setText(cdList.get(0)
				.getCommitteeSeasonNumber() + "");
		this.UnionThirtyFiveUnderNumber.setText(cdList.get(0)
				.getUnionThirtyFiveUnderNumber() + "");
		this.UnionThirtyFiveUnderNumberRate.setText(cdList.get(0)
				.getUnionThirtyFiveUnderNumberRate() + "");
		this.FundingAuditingCommitteeNumber.setText(cdList.get(0)
				.getFundingAuditingCommitteeNumber() + "");
		this.CommitteeMemberNumber.setText(cdList.get(0)
				.getCommitteeMemberNumber() + "");
		this.FinalMeetingTime.setText(DateUtil.getDateFromTString(cdList.get(0)
				.getFinalMeetingTime()));
		this.CreateTime.setText(DateUtil.getDateFromTString(cdList.get(0)
				.getCreateTime()));
		// Only the parent union's name is shown here. The parent ID sent with an update comes from
		// cdList, not from this field.
		this.ParentID.setText(cdList.get(0).getParentUnionName());
	}

	/**
	 * Serialises the form into one row inside an array under a list key. The key, SPOC_NAME and
	 * DATA_STATE differ between insert and update. On a JSONException or a number that does not
	 * parse it returns an empty string, which checkInputInfo refuses.
	 */
	private String buildJson() {
		String strString = "";
		// Every numeric field goes through Integer.parseInt, rates included, so it must hold plain
		// integer text. Text like "12.5", "1,000" or a number with surrounding spaces throws
		// NumberFormatException, caught below.
		try {
			JSONObject objMain = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonArray_obj = new JSONObject();
			if (isEdit) {
				// The update row takes UnionID, ParentID and AddTime from the loaded record, so
				// checkInputInfo refuses an edit until cdList holds the detail.
				// Step is sent back as the intent gave it, while State is always reset to 1.
				jsonArray_obj
						.put("SPOC_NAME",
								"SP_GH_BI_UNION_NEXT_ELECTION_APPLY_INFO_UPDATE")
						.put("RowNum", 0)
						.put("DATA_STATE", "UPDATE")
						.put("UnionID", cdList.get(0).getUnionID())
						// 上一个组织的ID
						.put("ParentID", cdList.get(0).getParentID())
						.put("UnionName", this.CompanyName.getText().toString())
						.put("LastSeasonNumber",
								Integer.parseInt(this.LastSeasonNumber
										.getText().toString()))
						.put("LastFirstMeetingTime",
								this.LastFirstMeetingTime.getText().toString())
						.put("YearNumber",
								Integer.parseInt(this.YearNumber.getText()
										.toString()))
						.put("UnionMemberMeetingTime",
								this.UnionMemberMeetingTime.getText().toString())
						.put("SeasonNumber",
								Integer.parseInt(this.SeasonNumber.getText()
										.toString()))
						.put("CompanyName",
								this.CompanyName.getText().toString())
						.put("SubUnionNumber",
								Integer.parseInt(this.SubUnionNumber.getText()
										.toString()))
						.put("TotalMemberNumber",
								Integer.parseInt(this.TotalMemberNumber
										.getText().toString()))
						.put("FormalCommitteeMemberNumber",
								Integer.parseInt(this.FormalCommitteeMemberNumber.getText().toString()))
						.put("SpecialCommitteeMemberNumber",
								Integer.parseInt(this.SpecialCommitteeMemberNumber.getText().toString()))
						.put("AttendenceCommitteeMemberNumber",
								Integer.parseInt(this.AttendenceCommitteeMemberNumber.getText().toString()))
						.put("UnionManagerNumber",
								Integer.parseInt(this.UnionManagerNumber.getText().toString()))
						.put("UnionManagerRate",
								Integer.parseInt(this.UnionManagerRate.getText().toString()))
						.put("UnionActivistNumber",
								Integer.parseInt(this.UnionActivistNumber.getText().toString()))
						.put("UnionActivistRate",
								Integer.parseInt(this.UnionActivistRate.getText().toString()))
						.put("UnionBestEmployeeNumber",
								Integer.parseInt(this.UnionBestEmployeeNumber.getText().toString()))
						.put("UnionBestEmployeeRate",
								Integer.parseInt(this.UnionBestEmployeeRate.getText().toString()))
						.put("UnionFrontLineWorkersNumber",
								Integer.parseInt(this.UnionFrontLineWorkersNumber.getText().toString()))
						.put("UnionFrontLineWorkersNumberRate",
								Integer.parseInt(this.UnionFrontLineWorkersNumberRate.getText().toString()))
						.put("UnionTechnologyEmployeeNumber",
								Integer.parseInt(this.UnionTechnologyEmployeeNumber.getText().toString()))
						.put("UnionTechnologyEmployeeNumberRate",
								Integer.parseInt(this.UnionTechnologyEmployeeNumberRate.getText().toString()))
						.put("UnionElseNumber",
								Integer.parseInt(this.UnionElseNumber.getText().toString()))
						.put("UnionElseNumberRate",
								Integer.parseInt(this.UnionElseNumberRate.getText().toString()))
						.put("UnionNotCommunistNumber",
								Integer.parseInt(this.UnionNotCommunistNumber.getText().toString()))
						.put("UnionNotCommunistNumberRate",
								Integer.parseInt(this.UnionNotCommunistNumberRate.getText().toString()))
						.put("UnionFemaleNotCommunistNumber",
								Integer.parseInt(this.UnionFemaleNotCommunistNumber.getText().toString()))
						.put("UnionFemaleNotCommunistNumberRate",
								Integer.parseInt(this.UnionFemaleNotCommunistNumberRate.getText().toString()))
						.put("UnionThirtyFiveUnderNumber",
								Integer.parseInt(this.UnionThirtyFiveUnderNumber.getText().toString()))
						.put("UnionThirtyFiveUnderNumberRate",
								Integer.parseInt(this.UnionThirtyFiveUnderNumberRate.getText().toString()))
						.put("CommitteeSeasonNumber",
								Integer.parseInt(this.CommitteeSeasonNumber.getText().toString()))
						.put("CommitteeMemberNumber",
								Integer.parseInt(this.CommitteeMemberNumber.getText().toString()))
						.put("FundingAuditingCommitteeNumber",
								Integer.parseInt(this.FundingAuditingCommitteeNumber.getText().toString()))
						.put("FinalMeetingTime",
								this.FinalMeetingTime.getText().toString())
						.put("CreateTime",
								this.CreateTime.getText().toString())
						.put("Step",
								Step)
						.put("CommitteStamp",
								"")
						.put("State",
								1)
						.put("Description",
								"手机端更新换届申请")
						.put("AddTime",
								cdList.get(0).getAddTime())
						.put("AddedBy",
								cdList.get(0).getAddedBy())
						.put("isSuccess",
								1)

				;
				// Each request carries exactly one row. upLoadData sends the whole object, array
				// and key included, as strDataIn01.
				jsonArray.put(jsonArray_obj);
				// The update list key ends in _UPDATE, while the insert branch uses the same key
				// without that suffix.
				objMain.put(
						"lstGH_BI_UNION_NEXT_ELECTION_APPLY_INFO_UPDATE_DATA",
						jsonArray);
			} else {
				// The insert row's SeasonNumber is the stored season plus one, not the value of
				// the SeasonNumber field. Example: a stored 3 sends 4 even if the user typed 5.
				// The field must still be non-blank, because checkInputInfo checks it.
				int mSeasonNumber = MySharedPreferences.getSeasonNumber(this);
				mSeasonNumber++;
				// A new request always starts at Step 1 and State 1. AddTime is read from the
				// clock each time buildJson runs, so the value sent comes from the second call, in
				// upLoadData, not the one made inside checkInputInfo.
				jsonArray_obj
						.put("SPOC_NAME",
								"SP_GH_BI_UNION_NEXT_ELECTION_APPLY_INFO_INSERT")
						.put("RowNum", 0)
						.put("DATA_STATE", "")
						.put("UnionID", MySharedPreferences.getUnionID_(this))
						.put("ParentID", MySharedPreferences.getParentUnionID(this))
						.put("UnionName", this.CompanyName.getText().toString())
						.put("LastSeasonNumber",
								Integer.parseInt(this.LastSeasonNumber
										.getText().toString()))
						.put("LastFirstMeetingTime",
								this.LastFirstMeetingTime.getText().toString())
						.put("YearNumber",
								Integer.parseInt(this.YearNumber.getText()
										.toString()))
						.put("UnionMemberMeetingTime",
								this.UnionMemberMeetingTime.getText().toString())
						.put("SeasonNumber",
								mSeasonNumber)
						.put("CompanyName",
								this.CompanyName.getText().toString())
						.put("SubUnionNumber",
								Integer.parseInt(this.SubUnionNumber.getText()
										.toString()))
						.put("TotalMemberNumber",
								Integer.parseInt(this.TotalMemberNumber
										.getText().toString()))
						.put("FormalCommitteeMemberNumber",
								Integer.parseInt(this.FormalCommitteeMemberNumber.getText().toString()))
						.put("SpecialCommitteeMemberNumber",
								Integer.parseInt(this.SpecialCommitteeMemberNumber.getText().toString()))
						.put("AttendenceCommitteeMemberNumber",
								Integer.parseInt(this.AttendenceCommitteeMemberNumber.getText().toString()))
						.put("UnionManagerNumber",
								Integer.parseInt(this.UnionManagerNumber.getText().toString()))
						.put("UnionManagerRate",
								Integer.parseInt(this.UnionManagerRate.getText().toString()))
						.put("UnionActivistNumber",
								Integer.parseInt(this.UnionActivistNumber.getText().toString()))
						.put("UnionActivistRate",
								Integer.parseInt(this.UnionActivistRate.getText().toString()))
						.put("UnionBestEmployeeNumber",
								Integer.parseInt(this.UnionBestEmployeeNumber.getText().toString()))
						.put("UnionBestEmployeeRate",
								Integer.parseInt(this.UnionBestEmployeeRate.getText().toString()))
						.put("UnionFrontLineWorkersNumber",
								Integer.parseInt(this.UnionFrontLineWorkersNumber.getText().toString()))
						.put("UnionFrontLineWorkersNumberRate",
								Integer.parseInt(this.UnionFrontLineWorkersNumberRate.getText().toString()))
						.put("UnionTechnologyEmployeeNumber",
								Integer.parseInt(this.UnionTechnologyEmployeeNumber.getText().toString()))
						.put("UnionTechnologyEmployeeNumberRate",
								Integer.parseInt(this.UnionTechnologyEmployeeNumberRate.getText().toString()))
						.put("UnionElseNumber",
								Integer.parseInt(this.UnionElseNumber.getText().toString()))
						.put("UnionElseNumberRate",
								Integer.parseInt(this.UnionElseNumberRate.getText().toString()))
						.put("UnionNotCommunistNumber",
								Integer.parseInt(this.UnionNotCommunistNumber.getText().toString()))
						.put("UnionNotCommunistNumberRate",
								Integer.parseInt(this.UnionNotCommunistNumberRate.getText().toString()))
						.put("UnionFemaleNotCommunistNumber",
								Integer.parseInt(this.UnionFemaleNotCommunistNumber.getText().toString()))
						.put("UnionFemaleNotCommunistNumberRate",
								Integer.parseInt(this.UnionFemaleNotCommunistNumberRate.getText().toString()))
						.put("UnionThirtyFiveUnderNumber",
								Integer.parseInt(this.UnionThirtyFiveUnderNumber.getText().toString()))
						.put("UnionThirtyFiveUnderNumberRate",
								Integer.parseInt(this.UnionThirtyFiveUnderNumberRate.getText().toString()))
						.put("CommitteeSeasonNumber",
								Integer.parseInt(this.CommitteeSeasonNumber.getText().toString()))
						.put("CommitteeMemberNumber",
								Integer.parseInt(this.CommitteeMemberNumber.getText().toString()))
						.put("FundingAuditingCommitteeNumber",
								Integer.parseInt(this.FundingAuditingCommitteeNumber.getText().toString()))
						.put("FinalMeetingTime",
								this.FinalMeetingTime.getText().toString())
						.put("CreateTime",
								this.CreateTime.getText().toString())
						.put("Step",
								1)
						.put("CommitteStamp",
								"")
						.put("State",
								1)
						.put("Description",
								"手机端插入换届申请")
						.put("AddTime",
								DateUtil.getCurrentDatedetail())
						.put("AddedBy",
								MySharedPreferences.getUserID(this))
						.put("isSuccess",
								1)

				;
				jsonArray.put(jsonArray_obj);
				objMain.put("lstGH_BI_UNION_NEXT_ELECTION_APPLY_INFO_DATA",
						jsonArray);
			}
			// Reached only when every put and every parse succeeded. An exception from any field
			// leaves strString empty.
			strString = objMain.toString();
		} catch (JSONException | NumberFormatException e) {
		}
		return strString;
	}

	/**
	 * Shows the spinner, then posts the record id and the stored credentials. The reply comes back
	 * to receiveSearchResult under "GetUnionReBuildApplyDetail".
	 */
	private void loadDetailData() {
		// runOnUiThread runs the Runnable at once when called from the UI thread, as it is from
		// init, and posts it to the UI thread otherwise.
		this.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				myProgress.show();
			}
		});
		Map<String, String> data = new HashMap<String, String>();
		data.put("strID", strID + "");
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		HttpUtils.postByHttpClient("GetUnionReBuildApplyDetail",
				Constant.GetUnionReBuildApplyDetail, mActivity, data);
	}
	private void upLoadData() {
		// checkInputInfo itself calls buildJson, and a second buildJson call below builds the
		// payload that is actually sent.
		if (checkInputInfo()) {
			// Stays disabled until receiveSearchResult re-enables it, so a second tap cannot post
			// the same request while one is in flight.
			this.btn_ok.setEnabled(false);
			this.mActivity.runOnUiThread(new Runnable() {
				public void run() {
					myProgress.show();
				}
			});
			// The credentials come from MySharedPreferences on every request, and the form goes as
			// one JSON string under strDataIn01.
			Map<String, String> data = new HashMap<String, String>();
			data.put("strDataIn01", buildJson());
			data.put("strUserID", MySharedPreferences.getUserID(this));
			data.put("strPassword", MySharedPreferences.getPassword(this));
			// The id string chosen here is the one receiveSearchResult matches on. isEdit also
			// chose the JSON shape built by buildJson, so the service called and the payload sent
			// always come from the same branch.
			if (isEdit) {
				HttpUtils.postByHttpClient("ChangeUnionRebuildApply",
						Constant.ChangeUnionRebuildApply, mActivity, data);
			} else {
				HttpUtils.postByHttpClient("CreateUnionRebuildApply",
						Constant.CreateUnionRebuildApply, mActivity, data);
			}
		} else {
			// A refused form only shows this toast, without naming the field that failed.
			Toast
					.makeText(this, R.string.error_notice_input_illegel,
							Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Results arrive keyed by the id given to HttpUtils.postByHttpClient, so the strings here must
	 * match those used in loadDetailData and upLoadData. All view work is posted through
	 * runOnUiThread, so this works whichever thread delivers the callback.
	 */
	@Override
	public void receiveSearchResult(String id, String result) {
		if (id.equals("GetUnionReBuildApplyDetail")) {
			// addAll runs on the delivering thread before the UI work is posted. A reply that
			// fails to parse adds nothing, because getJson2 then returns an empty list.
			cdList.addAll(getJson2(result));
			this.mActivity.runOnUiThread(new Runnable() {
				public void run() {
					// The spinner and the views are touched only inside the posted Runnable, so
					// this work happens on the UI thread.
					myProgress.cancel();
					// Detail is requested only from init in edit mode; a reply without a record
					// leaves the form as it is.
					if (isEdit && !cdList.isEmpty())
						setData();
					// The button is enabled even when no record arrived, but checkInputInfo still
					// refuses an edit while cdList is empty.
					btn_ok.setEnabled(true);
				}
			});
		} else if (id.equals("CreateUnionRebuildApply")) {
			this.mActivity.runOnUiThread(new Runnable() {
				public void run() {
					myProgress.cancel();
					// Success means a top-level Status of 1 or more. Any other reply, including
					// one that is not a JSON object, counts as a failure.
					if (judgeSucess(result)) {
						Toast.makeText(mActivity,
								mActivity.getString(R.string.insert_sucess),
								Toast.LENGTH_SHORT).show();
						// On success the refreshCreateUnion flag on MyApp.instance is raised and
						// the activity closes. On failure the form stays open with the user's
						// input, so the user can submit again.
						MyApp.instance.refreshCreateUnion = true;
						mActivity.finish();
					} else {
						Toast.makeText(mActivity,
								mActivity.getString(R.string.insert_fail),
								Toast.LENGTH_SHORT).show();
					}
					btn_ok.setEnabled(true);
				}
			});
		} else if (id.equals("ChangeUnionRebuildApply")) {
			this.mActivity.runOnUiThread(new Runnable() {
				public void run() {
					myProgress.cancel();
					if (judgeSucess(result)) {
						Toast.makeText(mActivity,
								mActivity.getString(R.string.update_sucess),
								Toast.LENGTH_SHORT).show();
						// Same handling as for an insert, apart from the messages: the flag is
						// raised and the activity closes only when judgeSucess accepts the reply.
						MyApp.instance.refreshCreateUnion = true;
						mActivity.finish();

					} else {
						Toast.makeText(mActivity,
								mActivity.getString(R.string.update_fail),
								Toast.LENGTH_SHORT).show();
					}
					btn_ok.setEnabled(true);
				}
			});
		} else if (id.equals("error")) {
			// For the "error" id the result text itself is shown to the user. The spinner is
			// dismissed and the button re-enabled so the form can be sent again.
			this.mActivity.runOnUiThread(new Runnable() {
				public void run() {
					btn_ok.setEnabled(true);
					myProgress.cancel();
					Toast.makeText(mActivity, result, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}

	}
	/**
	 * Returns true only for a JSON object whose Status is an integer of 1 or more. Example:
	 * {"Status":1} gives true and {"Status":0} gives false. A missing Status, malformed text or a
	 * top-level array reaches the catch and gives false.
	 */
	private boolean judgeSucess(String json) {
		JSONTokener jsontokener;
		try {
			jsontokener = new JSONTokener(json);
			// nextValue reads only the first JSON value. If the reply is an array or a plain
			// string, the cast throws ClassCastException, which is caught below.
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			int status = obj.getInt("Status");
			return status >= 1;
		} catch (JSONException | ClassCastException e) {
		}
		return false;
	}
	public ArrayList<OrganizationInfo> getJson(String str) {
		// Parses a parent-union list. Status must be exactly 1, and the array is read from
		// Content.lstGET_PARENT_UNION_LIST_DATA. Any JSONException leaves the empty list created
		// here. Only JSONException is caught, so a reply whose top-level value is not an object
		// lets ClassCastException reach the caller.
		ArrayList<OrganizationInfo> returnInfo = new ArrayList<OrganizationInfo>();
		JSONTokener jsontokener;
		try {
			jsontokener = new JSONTokener(str);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			int status = obj.getInt("Status");

			if (status == 1) {
				JSONObject Content_jsonobj = obj.getJSONObject("Content");

				JSONArray jsonarray = Content_jsonobj
						.getJSONArray("lstGET_PARENT_UNION_LIST_DATA");
				// Gson maps each array element to an OrganizationInfo by matching field names. The
				// TypeToken keeps the element type, which erasure would lose with a plain
				// ArrayList.class.
				Gson g = new Gson();
				Type lt = new TypeToken<ArrayList<OrganizationInfo>>() {
				}.getType();
				returnInfo = g.fromJson(jsonarray.toString(), lt);
			}
		} catch (JSONException e) {
		}

		return returnInfo;
	}
	public ArrayList<ChangeVoteDetail> getJson2(String str) {
		// Follows the same pattern as getJson, but for the detail array under
		// Content.lstGH_BI_UNION_NEXT_ELECTION_APPLY_INFO_DATA, and it also catches
		// ClassCastException, so malformed replies of either kind give an empty list. Example:
		// {"Status":0} gives an empty list, and receiveSearchResult then skips setData.
		ArrayList<ChangeVoteDetail> returnInfo = new ArrayList<ChangeVoteDetail>();
		JSONTokener jsontokener;
		try {
			jsontokener = new JSONTokener(str);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			int status = obj.getInt("Status");

			// Unlike judgeSucess, only a Status of exactly 1 counts here, so a Status of 2 yields
			// no records.
			if (status == 1) {
				JSONObject Content_jsonobj = obj.getJSONObject("Content");

				JSONArray jsonarray = Content_jsonobj
						.getJSONArray("lstGH_BI_UNION_NEXT_ELECTION_APPLY_INFO_DATA");
				Gson g = new Gson();
				Type lt = new TypeToken<ArrayList<ChangeVoteDetail>>() {
				}.getType();
				// Gson builds ChangeVoteDetail objects from the array's text, and an empty array
				// gives an empty list.
				returnInfo = g.fromJson(jsonarray.toString(), lt);
			}
		} catch (JSONException | ClassCastException e) {
		}

		return returnInfo;
	}

	/**
	 * 检查输入的内容是否合法
	 * 
	 * @return
	 */
	private boolean checkInputInfo() {
		// An edit whose record has not loaded is rejected, then blank values, and the first blank
		// field ends the check; last, text that buildJson cannot read as a number. The numbered
		// copies of company name and season numbers are not checked, because buildJson reads only
		// the unnumbered fields.
		if (isEdit && cdList.isEmpty() || this.LastSeasonNumber.getText().toString().trim().equals("")) {
			// && binds tighter than ||, so this test reads (isEdit && cdList.isEmpty()) ||
			// LastSeasonNumber is blank. A new request therefore never fails on the list.
			return false;
		} else if ((this.LastFirstMeetingTime.getText().toString().trim()
				.equals(""))) {
			return false;
		} else if ((this.CompanyName.getText().toString().trim().equals(""))) {
			return false;
		} else if ((this.YearNumber.getText().toString().trim().equals(""))) {
			return false;
		} else if ((this.UnionMemberMeetingTime.getText().toString().trim()
				.equals(""))) {
			return false;
		} else if ((this.SeasonNumber.getText().toString().trim().equals(""))) {
			return false;
		} else if ((this.SubUnionNumber.getText().toString().trim().equals(""))) {
			return false;
		} else if ((this.TotalMemberNumber.getText().toString().trim()
				.equals(""))) {
			return false;
		} else if ((this.FormalCommitteeMemberNumber.getText().toString()
				.trim().equals(""))) {
			return false;
		} else if ((this.SpecialCommitteeMemberNumber.getText().toString()
				.trim().equals(""))) {
			return false;
		} else if ((this.AttendenceCommitteeMemberNumber.getText().toString()
				.trim().equals(""))) {
			return false;
		} else if ((this.UnionManagerNumber.getText().toString().trim()
				.equals(""))) {
			return false;
		} else if ((this.UnionManagerRate.getText().toString().trim()
				.equals(""))) {
			return false;
		} else if ((this.UnionActivistNumber.getText().toString().trim()
				.equals(""))) {
			return false;
		} else if ((this.UnionActivistRate.getText().toString().trim()
				.equals(""))) {
			return false;
		} else if ((this.UnionBestEmployeeNumber.getText().toString().trim()
				.equals(""))) {
			return false;
		} else if ((this.UnionBestEmployeeRate.getText().toString().trim()
				.equals(""))) {
			return false;
		} else if ((this.UnionFrontLineWorkersNumber.getText().toString()
				.trim().equals(""))) {
			return false;
		} else if ((this.UnionFrontLineWorkersNumberRate.getText().toString()
				.trim().equals(""))) {
			return false;
		} else if ((this.UnionTechnologyEmployeeNumber.getText().toString()
				.trim().equals(""))) {
			return false;
		} else if ((this.UnionTechnologyEmployeeNumberRate.getText().toString()
				.trim().equals(""))) {
			return false;
		} else if ((this.UnionElseNumber.getText().toString().trim()
				.equals(""))) {
			return false;
		} else if ((this.UnionElseNumberRate.getText().toString().trim()
				.equals(""))) {
			return false;
		} else if ((this.UnionNotCommunistNumber.getText().toString().trim()
				.equals(""))) {
			return false;
		} else if ((this.UnionNotCommunistNumberRate.getText().toString()
				.trim().equals(""))) {
			return false;
		} else if ((this.UnionFemaleNotCommunistNumber.getText().toString()
				.trim().equals(""))) {
			return false;
		} else if ((this.UnionFemaleNotCommunistNumberRate.getText().toString()
				.trim().equals(""))) {
			return false;
		} else if ((this.UnionThirtyFiveUnderNumber.getText().toString().trim()
				.equals(""))) {
			return false;
		} else if ((this.UnionThirtyFiveUnderNumberRate.getText().toString()
				.trim().equals(""))) {
			return false;
		} else if ((this.CommitteeSeasonNumber.getText().toString().trim()
				.equals(""))) {
			return false;
		} else if ((this.CommitteeMemberNumber.getText().toString().trim()
				.equals(""))) {
			return false;
		} else if ((this.FundingAuditingCommitteeNumber.getText().toString()
				.trim().equals(""))) {
			return false;
		} else if ((this.FinalMeetingTime.getText().toString().trim()
				.equals(""))) {
			return false;
		} else if ((this.CreateTime.getText().toString().trim().equals(""))) {
			return false;
		} else {
			// Example: a UnionManagerRate of " 12 " passes the blank check above, because that
			// check trims. buildJson parses the untrimmed text, however, so it throws, returns ""
			// and the form is refused.
			return !buildJson().isEmpty();
		}
	}
	/**
	 * 监听器
	 */
	private void initListener() {
		// A tap on an EditText that lacks focus in touch mode gives it focus rather than a click.
		// The focus listener therefore handles the first tap, and the click listener handles later
		// taps while the field keeps focus.
		LastFirstMeetingTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Message msg = new Message();
				msg.what = SHOW_LastFirstMeetingTime;
				mActivity.handler.sendMessage(msg);
			}
		});
		LastFirstMeetingTime
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// Hides the soft keyboard that focusing an EditText would raise,
							// before the picker opens.
							hideIM(SHOW_LastFirstMeetingTime);
							Message msg = new Message();
							msg.what = SHOW_LastFirstMeetingTime;
							mActivity.handler.sendMessage(msg);
						}
					}
				});
		FinalMeetingTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Message msg = new Message();
				msg.what = SHOW_FinalMeetingTime;
				mActivity.handler.sendMessage(msg);
			}
		});
		FinalMeetingTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideIM(SHOW_UnionMemberMeetingTime);
					Message msg = new Message();
					msg.what = SHOW_FinalMeetingTime;
					mActivity.handler.sendMessage(msg);
				}
			}
		});
		UnionMemberMeetingTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Message msg = new Message();
				msg.what = SHOW_UnionMemberMeetingTime;
				mActivity.handler.sendMessage(msg);
			}
		});
		UnionMemberMeetingTime
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							hideIM(SHOW_UnionMemberMeetingTime);
							Message msg = new Message();
							msg.what = SHOW_UnionMemberMeetingTime;
							mActivity.handler.sendMessage(msg);
						}
					}
				});
		CreateTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Message msg = new Message();
				msg.what = SHOW_CreateTime;
				mActivity.handler.sendMessage(msg);
			}
		});
		CreateTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideIM(SHOW_UnionMemberMeetingTime);
					Message msg = new Message();
					msg.what = SHOW_CreateTime;
					mActivity.handler.sendMessage(msg);
				}
			}
		});
		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Closes at once without saving or asking, and anything typed is dropped.
				mActivity.finish();
			}
		});
		// 确定
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Every confirm tap goes through upLoadData, whose validation decides whether
				// anything is sent.
				upLoadData();
			}
		});
	}

	/**
	 * 同步各处的委员会届次
	 */
	private void inputOtherCommitteeSeasonNumber(int index) {
		// Copies the field chosen by index into the other three. Index 0 names the unnumbered
		// CommitteeSeasonNumber, and 2 to 4 name the numbered copies. An index of 1 or any other
		// value falls to default and changes nothing.
		String str = "";
		switch (index) {
		case 0:
			str = this.CommitteeSeasonNumber.getText().toString();
			CommitteeSeasonNumber2.setText(str);
			CommitteeSeasonNumber3.setText(str);
			CommitteeSeasonNumber4.setText(str);
			break;
		case 2:
			str = this.CommitteeSeasonNumber2.getText().toString();
			CommitteeSeasonNumber.setText(str);
			CommitteeSeasonNumber3.setText(str);
			CommitteeSeasonNumber4.setText(str);
			break;
		case 3:
			str = this.CommitteeSeasonNumber3.getText().toString();
			CommitteeSeasonNumber.setText(str);
			CommitteeSeasonNumber2.setText(str);
			CommitteeSeasonNumber4.setText(str);
			break;
		case 4:
			str = this.CommitteeSeasonNumber4.getText().toString();
			CommitteeSeasonNumber.setText(str);
			CommitteeSeasonNumber2.setText(str);
			CommitteeSeasonNumber3.setText(str);
			break;

		default:
			break;
		}
	}
	/**
	 * 录入组织换届选举第几届
	 */
	private void inputOtherSeasonNumber(int index) {
		// Index 0 copies SeasonNumber into SeasonNumber2 and SeasonNumber3. Values other than 0, 2
		// and 3 fall to default and change nothing.
		String str = "";
		switch (index) {
		case 0:
			str = this.SeasonNumber.getText().toString();
			SeasonNumber2.setText(str);
			SeasonNumber3.setText(str);
			break;
		case 2:
			str = this.SeasonNumber2.getText().toString();
			CompanyName.setText(str);
			SeasonNumber3.setText(str);
			break;
		case 3:
			str = this.SeasonNumber3.getText().toString();
			CompanyName.setText(str);
			CompanyName2.setText(str);
			break;

		default:
			break;
		}
	}
	/**
	 * 录入单位名称
	 * 
	 * @param index
	 */
	private void inputOtherCompanyName(int index) {
		// Copies one CompanyName field into the nine others. Index 0 names the unnumbered
		// CompanyName and 2 to 10 name the numbered ones, so an index of 1 changes nothing.
		// Example: index 5 reads CompanyName5 and writes CompanyName through CompanyName4 and
		// CompanyName6 through CompanyName10. The two headings are not touched.
		String str = "";
		switch (index) {
		case 0:
			str = this.CompanyName.getText().toString();
			CompanyName2.setText(str);
			CompanyName3.setText(str);
			CompanyName4.setText(str);
			CompanyName5.setText(str);
			CompanyName6.setText(str);
			CompanyName7.setText(str);
			CompanyName8.setText(str);
			CompanyName9.setText(str);
			CompanyName10.setText(str);
			break;
		case 2:
			str = this.CompanyName2.getText().toString();
			CompanyName.setText(str);
			CompanyName3.setText(str);
			CompanyName4.setText(str);
			CompanyName5.setText(str);
			CompanyName6.setText(str);
			CompanyName7.setText(str);
			CompanyName8.setText(str);
			CompanyName9.setText(str);
			CompanyName10.setText(str);
			break;
		case 3:
			str = this.CompanyName3.getText().toString();
			CompanyName.setText(str);
			CompanyName2.setText(str);
			CompanyName4.setText(str);
			CompanyName5.setText(str);
			CompanyName6.setText(str);
			CompanyName7.setText(str);
			CompanyName8.setText(str);
			CompanyName9.setText(str);
			CompanyName10.setText(str);
			break;
		case 4:
			str = this.CompanyName4.getText().toString();
			CompanyName.setText(str);
			CompanyName2.setText(str);
			CompanyName3.setText(str);
			CompanyName5.setText(str);
			CompanyName6.setText(str);
			CompanyName7.setText(str);
			CompanyName8.setText(str);
			CompanyName9.setText(str);
			CompanyName10.setText(str);
			break;
		case 5:
			str = this.CompanyName5.getText().toString();
			CompanyName.setText(str);
			CompanyName2.setText(str);
			CompanyName3.setText(str);
			CompanyName4.setText(str);

			CompanyName6.setText(str);
			CompanyName7.setText(str);
			CompanyName8.setText(str);
			CompanyName9.setText(str);
			CompanyName10.setText(str);
			break;
		case 6:
			str = this.CompanyName6.getText().toString();
			CompanyName.setText(str);
			CompanyName2.setText(str);
			CompanyName3.setText(str);
			CompanyName4.setText(str);
			CompanyName5.setText(str);

			CompanyName7.setText(str);
			CompanyName8.setText(str);
			CompanyName9.setText(str);
			CompanyName10.setText(str);
			break;
		case 7:
			str = this.CompanyName7.getText().toString();
			CompanyName.setText(str);
			CompanyName2.setText(str);
			CompanyName3.setText(str);
			CompanyName4.setText(str);
			CompanyName5.setText(str);
			CompanyName6.setText(str);

			CompanyName8.setText(str);
			CompanyName9.setText(str);
			CompanyName10.setText(str);
			break;
		case 8:
			str = this.CompanyName8.getText().toString();
			CompanyName.setText(str);
			CompanyName2.setText(str);
			CompanyName3.setText(str);
			CompanyName4.setText(str);
			CompanyName5.setText(str);
			CompanyName6.setText(str);
			CompanyName7.setText(str);

			CompanyName9.setText(str);
			CompanyName10.setText(str);
			break;
		case 9:
			str = this.CompanyName9.getText().toString();
			CompanyName.setText(str);
			CompanyName2.setText(str);
			CompanyName3.setText(str);
			CompanyName4.setText(str);
			CompanyName5.setText(str);
			CompanyName6.setText(str);
			CompanyName7.setText(str);
			CompanyName8.setText(str);

			CompanyName10.setText(str);
			break;
		case 10:
			str = this.CompanyName10.getText().toString();
			CompanyName.setText(str);
			CompanyName2.setText(str);
			CompanyName3.setText(str);
			CompanyName4.setText(str);
			CompanyName5.setText(str);
			CompanyName6.setText(str);
			CompanyName7.setText(str);
			CompanyName8.setText(str);
			CompanyName9.setText(str);
			break;

		default:
			break;
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this only the first time an id is shown, and the dialog is kept for
		// reuse after that. Each case passes its id both as the array index and to its listener,
		// so a picker always writes back to the field it was opened for. An id outside 0 to 3
		// returns null, and showDialog then shows nothing.
		Dialog dialog = null;
		switch (id) {
		case SHOW_LastFirstMeetingTime:
			dialog = new DatePickerDialog(this, new MyDateSetListener(id),
					mYear[id], mMonth[id], mDay[id]);
			break;
		case SHOW_UnionMemberMeetingTime:
			dialog = new DatePickerDialog(this, new MyDateSetListener(id),
					mYear[id], mMonth[id], mDay[id]);
			break;
		case SHOW_FinalMeetingTime:
			dialog = new DatePickerDialog(this, new MyDateSetListener(id),
					mYear[id], mMonth[id], mDay[id]);
			break;
		case SHOW_CreateTime:
			dialog = new DatePickerDialog(this, new MyDateSetListener(id),
					mYear[id], mMonth[id], mDay[id]);
			break;
		}
		return dialog;
	}
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		
		// Runs before every showing of a managed dialog. A picker that the user spun and then
		// cancelled would keep the spun values, so resetting it from the arrays makes it reopen on
		// the last accepted date.
		switch (id) {
		case SHOW_LastFirstMeetingTime:
			((DatePickerDialog) dialog).updateDate(mYear[id], mMonth[id],
					mDay[id]);
			break;
		case SHOW_UnionMemberMeetingTime:
			((DatePickerDialog) dialog).updateDate(mYear[id], mMonth[id],
					mDay[id]);
			break;
		case SHOW_FinalMeetingTime:
			((DatePickerDialog) dialog).updateDate(mYear[id], mMonth[id],
					mDay[id]);
			break;
		case SHOW_CreateTime:
			((DatePickerDialog) dialog).updateDate(mYear[id], mMonth[id],
					mDay[id]);
			break;
		}
	}
	// 当DatePickerDialog关闭的时候，更新日期显示
	private class MyDateSetListener implements DatePickerDialog.OnDateSetListener {
		/**
		 * Set at construction to one SHOW_ constant, which names both the slot and the field this
		 * listener writes.
		 */
		int index = 0;
		public MyDateSetListener(int index) {
			super();
			this.index = index;
		}
		@Override
		public void onDateSet(DatePicker view, int year, int month,
				int dayOfMonth) {
			// Only a confirmed choice reaches here, so the arrays hold the last accepted date. The
			// month arrives 0-based, as in Calendar.
			mYear[index] = year;
			mMonth[index] = month;
			mDay[index] = dayOfMonth;
			// The text field is updated right away, because buildJson reads the field text, not
			// the arrays.
			updateDisplay_2(index);
		}
	}
	private void hideIM(int index) {
		InputMethodManager imInputMethodManager;
		// Hides the soft keyboard for the window that holds the chosen field, and any index not
		// matched below falls to CreateTime. A null token, as before the view is attached, skips
		// the call. Any exception is swallowed, so the caller still posts its message and the
		// picker opens.
		try {
			imInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = null;
			if (index == SHOW_LastFirstMeetingTime) {
				windowToken = this.LastFirstMeetingTime.getWindowToken();
			} else if (index == SHOW_UnionMemberMeetingTime) {
				windowToken = this.UnionMemberMeetingTime.getWindowToken();
			} else if (index == SHOW_FinalMeetingTime) {
				windowToken = FinalMeetingTime.getWindowToken();
			} else {
				windowToken = this.CreateTime.getWindowToken();
			}
			if (windowToken != null) {
				imInputMethodManager.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 更新日期显示
	 */
	private void updateDisplay_2(int index) {
		// Writes the slot as year-month-day, padding month and day to two digits after raising the
		// 0-based month by one. Example: an mMonth of 2 with an mDay of 5 gives "-03-05" after the
		// year, and an mMonth of 11 with an mDay of 20 gives "-12-20". An index outside 0 to 3
		// writes nothing.
		if (index == SHOW_LastFirstMeetingTime) {
			LastFirstMeetingTime.setText(new StringBuilder()
					// Month is 0 based so add 1
					.append(mYear[index] + "-")
					.append(
							(mMonth[index] + 1) < 10 ? "0" + (mMonth[index] + 1)
									: (mMonth[index] + 1)).append("-")
					.append((mDay[index] < 10) ? "0" + mDay[index] : mDay[index]));
		} else if (index == SHOW_UnionMemberMeetingTime) {
			UnionMemberMeetingTime.setText(new StringBuilder()
			// Month is 0 based so add 1
					.append(mYear[index] + "-")
					.append(
							(mMonth[index] + 1) < 10 ? "0" + (mMonth[index] + 1)
									: (mMonth[index] + 1)).append("-")
					.append((mDay[index] < 10) ? "0" + mDay[index] : mDay[index]));
		} else if (index == SHOW_FinalMeetingTime) {
			FinalMeetingTime.setText(new StringBuilder()
			// Month is 0 based so add 1
					.append(mYear[index] + "-")
					.append(
							(mMonth[index] + 1) < 10 ? "0" + (mMonth[index] + 1)
									: (mMonth[index] + 1)).append("-")
					.append((mDay[index] < 10) ? "0" + mDay[index] : mDay[index]));
		} else if (index == SHOW_CreateTime) {
			CreateTime.setText(new StringBuilder()
			// Month is 0 based so add 1
					.append(mYear[index] + "-")
					.append(
							(mMonth[index] + 1) < 10 ? "0" + (mMonth[index] + 1)
									: (mMonth[index] + 1)).append("-")
					.append((mDay[index] < 10) ? "0" + mDay[index] : mDay[index]));
		}
	}
}
