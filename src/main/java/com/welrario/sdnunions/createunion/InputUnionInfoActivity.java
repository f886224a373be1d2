/*
 * Shows a form for a union's founding application and posts it to the server as JSON, either as a
 * new application or as an update to an existing one. onCreate runs init, which reads the intent
 * extras (filling mUnion in edit mode), binds the views, sets the listeners, fills both date
 * fields with today, and then fills the form from shared preferences (create) or from mUnion
 * (edit). The OK button runs upLoadData, which validates with checkInputInfo, serialises with
 * buildJson and posts through HttpUtils with a tag. The reply comes back through
 * receiveSearchResult, keyed by that tag. The two date fields open DatePickerDialogs through two
 * Handlers, each with its own year, month and day fields.
 */
package com.welrario.sdnunions.createunion;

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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.OrganizationInfo;
import com.welrario.sdnunions.entity.UnionInfoPart1;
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

public class InputUnionInfoActivity extends Activity implements
		CustomHttpClient.DataResultListener {
	/**
	 * Self reference, so the anonymous listeners, runnables and handlers can reach the activity.
	 */
	InputUnionInfoActivity mActivity;
	/**
	 * Set from the intent's "isEdit" extra; it picks the edit or create path in init, upLoadData
	 * and buildJson.
	 */
	boolean isEdit = false;
	boolean dataChanged = false;

	private EditText edt_union_name, edt_union_name2, edt_union_name3,
			edt_union_name4;
	private EditText spinner_input_up_union_name;

	private EditText edit_input_time, edit_approved_by, edit_employee_number,
			edit_femalMemberNumber, edit_preparatoryGroupMembersNumber,
			edit_preparatoryGroupMembers, edit_leader, edit_deputyLeader,
			edit_input_time2;
	private Button btn_cancel, btn_ok;

	String strMemberType, strUnionID, intSeasonNumber, intStep;

	/**
	 * Filled only in edit mode by getBundle; in create mode it keeps its defaults, and buildJson's
	 * edit path reads only its step and description.
	 */
	private UnionInfoPart1 mUnion = new UnionInfoPart1();

	// 设置时间选择
	private static final int DATE_DIALOG_ID = 1;
	/**
	 * Dialog ids for showDialog: DATE_DIALOG_ID belongs to the approval date field and
	 * DATE_DIALOG_ID2 to the creation date field.
	 */
	private static final int DATE_DIALOG_ID2 = 2;
	/**
	 * Message code that both handlers turn into showDialog.
	 */
	private static final int SHOW_DATAPICK = 0;
	/**
	 * The picker state for each date field; months are zero-based, as Calendar and DatePicker give
	 * them.
	 */
	private int mYear, mYear2;
	private int mMonth, mMonth2;
	private int mDay, mDay2;
	/**
	 * Spinner shown while a request is in flight; it is created in init before anything can call
	 * show.
	 */
	private ProgressDialog myProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature cannot be set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
		setContentView(R.layout.activity_input_union_info);
		mActivity = this;
		init();
	}

	/**
	 * The order matters: the views must be bound before the listeners and dates are set, and
	 * setDateTime runs before setData, so in edit mode the stored dates replace the default of
	 * today.
	 */
	private void init() {
		getBundle();
		findView();
		myProgress = new ProgressDialog(mActivity);
		myProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		initListener();
		setDateTime();
		if (!isEdit) {
			setViewData();
		} else {
			setData();
		}
	}

	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt returns 0 for any missing count key, so a partial extras bundle leaves
		// those counts at zero.
		isEdit = bundle.getBoolean("isEdit", false);
		if (isEdit) {
			mUnion.setAddedBy(bundle.getString("AddedBy"));
			mUnion.setAddTime(bundle.getString("AddTime"));
			mUnion.setApprovedBy(bundle.getString("ApprovedBy"));
			mUnion.setApproveTime(bundle.getString("ApproveTime"));
			mUnion.setChangeTime(bundle.getString("ChangeTime"));
			mUnion.setChangedBy(bundle.getString("ChangedBy"));
			mUnion.setCompanyName(bundle.getString("CompanyName"));
			mUnion.setCreateTime(bundle.getString("CreateTime"));
			mUnion.setDeputyLeader(bundle.getString("DeputyLeader"));
			mUnion.setDescription(bundle.getString("Description"));
			mUnion.setEmployeeNumber(bundle.getInt("EmployeeNumber"));
			mUnion.setFemalMemberNumber(bundle.getInt("FemalMemberNumber"));
			mUnion.setLeader(bundle.getString("Leader"));
			mUnion.setParentID(bundle.getString("ParentID"));
			mUnion.setPreparatoryGroupMembers(bundle
					.getString("PreparatoryGroupMembers"));
			mUnion.setPreparatoryGroupMembersNumber(bundle
					.getInt("PreparatoryGroupMembersNumber"));
			mUnion.setUnionID(bundle.getString("UnionID"));
			mUnion.setParentUnionName(bundle.getString("ParentUnionName"));
			mUnion.setUnionName(bundle.getString("UnionName"));
			mUnion.setStep(bundle.getInt("Step"));
			mUnion.setState(bundle.getInt("State"));
		}
	}

	private void findView() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_ok = (Button) findViewById(R.id.btn_ok);

		edt_union_name = (EditText) findViewById(R.id.edt_union_name);
		edt_union_name2 = (EditText) findViewById(R.id.edt_union_name2);
		edt_union_name3 = (EditText) findViewById(R.id.edt_union_name3);
		edt_union_name4 = (EditText) findViewById(R.id.edt_union_name4);
		
		spinner_input_up_union_name = (EditText) findViewById(R.id.spinner_input_up_union_name);

		edit_input_time = (EditText) findViewById(R.id.edit_input_time);
		edit_input_time2 = (EditText) findViewById(R.id.edit_input_time2);
		edit_approved_by = (EditText) findViewById(R.id.edit_approved_by);
		edit_employee_number = (EditText) findViewById(R.id.edit_employee_number);
		edit_femalMemberNumber = (EditText) findViewById(R.id.edit_femalMemberNumber);
		edit_preparatoryGroupMembersNumber = (EditText) findViewById(R.id.edit_preparatoryGroupMembersNumber);
		edit_preparatoryGroupMembers = (EditText) findViewById(R.id.edit_preparatoryGroupMembers);
		edit_leader = (EditText) findViewById(R.id.edit_leader);
		edit_deputyLeader = (EditText) findViewById(R.id.edit_deputyLeader);
	}

	private void setViewData() {
		// In create mode every name field shows the same union name taken from shared preferences.
		String mUnionName = MySharedPreferences.getUnionName(this);
		edt_union_name.setText(mUnionName);
		edt_union_name2.setText(mUnionName);
		edt_union_name3.setText(mUnionName);
		edt_union_name4.setText(mUnionName);
		spinner_input_up_union_name.setText(MySharedPreferences
				.getParentUnionName(this));
	}

	private void setData() {
		edt_union_name.setText(mUnion.getUnionName());
		edt_union_name2.setText(mUnion.getUnionName());
		edt_union_name3.setText(mUnion.getUnionName());
		edt_union_name4.setText(mUnion.getUnionName());
		
		spinner_input_up_union_name.setText(mUnion.getParentUnionName());
		// The fields show the stored dates, but mYear/mMonth/mDay keep today's values, so each
		// picker still opens on today rather than on the shown date.
		edit_input_time
				.setText(DateUtil.getDateFromTString(mUnion.getApproveTime()));
		edit_input_time2
				.setText(DateUtil.getDateFromTString(mUnion.getCreateTime()));

		edit_approved_by.setText(mUnion.getApprovedBy());

		// String.valueOf renders the int's decimal text, as setText(int) would treat the number as
		// a resource id.
		edit_employee_number
				.setText(String.valueOf(mUnion.getEmployeeNumber()));
		edit_femalMemberNumber.setText(String.valueOf(mUnion.getFemalMemberNumber()));
		edit_preparatoryGroupMembersNumber.setText(String.valueOf(
				mUnion.getPreparatoryGroupMembersNumber()));

		edit_preparatoryGroupMembers.setText(mUnion
				.getPreparatoryGroupMembers());
		edit_leader.setText(mUnion.getLeader());
		edit_deputyLeader.setText(mUnion.getDeputyLeader());
	}

	private void loadData() {
		// The OK button is disabled while the request runs and re-enabled in every handled branch
		// of receiveSearchResult.
		btn_ok.setEnabled(false);
		myProgress.show();
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUserID",
				MySharedPreferences.getUserID(this));
		data.put("strPassword",
				MySharedPreferences.getPassword(this));
		HttpUtils.postByHttpClient("loadOrganizations",
				Constant.GetOrganizations, mActivity, data);
	}

	private void upLoadData() {
		// If validation fails, nothing is sent; the user sees only a toast and the button stays
		// enabled.
		if (checkInputInfo()) {
			// 上传数据
			btn_ok.setEnabled(false);
			// runOnUiThread runs the runnable at once when called on the UI thread, as it is from
			// the click handler.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					myProgress.show();
				}
			});
			
			Map<String, String> data = new HashMap<String, String>();

			// buildJson must run after checkInputInfo has passed, because it parses the three
			// count fields as integers.
			data.put("strDataIn", buildJson());
			data.put("strUserID",
					MySharedPreferences.getUserID(this));
			data.put("strPassword",
					MySharedPreferences.getPassword(this));
			// The tag chosen here is the one receiveSearchResult switches on, so the two must stay
			// in step.
			if (isEdit) {
				HttpUtils.postByHttpClient("uploadUpdateUnionData",Constant.ChangeUnionBuildApply, mActivity,data);
			} else {
				HttpUtils.postByHttpClient("uploadCreateUnionData",
						Constant.CreateUnion, mActivity, data);
			}

		} else {
			Toast.makeText(this, R.string.error_notice_input_illegel,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void receiveSearchResult(String tag, final String result) {
		// The listener may be called from any thread, so every branch moves its UI work onto the
		// main thread. Replies with other tags are ignored.
		if (tag.equals("uploadCreateUnionData")) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					myProgress.cancel();
					btn_ok.setEnabled(true);
					if (judgeSucess(result)) {
						Toast.makeText(
								mActivity,
								mActivity.getString(R.string.insert_sucess),
								Toast.LENGTH_SHORT).show();
						// After a successful create, this stores "1" under this preference and
						// raises the app-wide refresh flag before the screen closes.
						MySharedPreferences.saveHasBuildTwoCommitteRight(
								mActivity, "1");
						MyApp.instance.refreshCreateUnion = true;
						mActivity.finish();
					} else {

						Toast.makeText(mActivity,
								mActivity.getString(R.string.insert_fail),
								Toast.LENGTH_SHORT).show();
					}
				}
			});

		} else if (tag.equals("uploadUpdateUnionData")) {
			
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Set on every update reply, whatever the outcome, before the success check.
					dataChanged = true;
					myProgress.cancel();
					btn_ok.setEnabled(true);
					if (judgeSucess(result)) {
						Toast.makeText(
								mActivity,
								mActivity.getString(R.string.update_sucess),
								Toast.LENGTH_SHORT).show();
						// 通知主界面刷新
						MyApp.instance.refreshCreateUnion = true;
						mActivity.finish();
					} else {
						Toast.makeText(mActivity,
								mActivity.getString(R.string.update_fail),
								Toast.LENGTH_SHORT).show();
					}
				}
			});

		} else if (tag.equals("error")) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					myProgress.cancel();
					btn_ok.setEnabled(true);
					// For the "error" tag, the result string is itself the message shown to the
					// user.
					Toast.makeText(mActivity, result, Toast.LENGTH_SHORT)
							.show();
				}
			});

		}
	}

	/**
	 * Succeeds when the reply is a JSON object whose integer "Status" is 1 or more. For example,
	 * Status 2 counts as success, while Status 0 or -1 does not. A missing Status, or a top-level
	 * array or string (ClassCastException), leaves success at false.
	 */
	private boolean judgeSucess(String str) {
		boolean success = false;
		JSONObject jsonObj;
		try {
			JSONTokener jsonParser = new JSONTokener(str);
			jsonObj = (JSONObject) jsonParser.nextValue();
			int Status = jsonObj.getInt("Status");
			if (Status >= 1) {
				success = true;
			} else {
				success = false;
			}
		} catch (JSONException | ClassCastException e) {
		}
		return success;

	}

	// 上传数据时组装 Json数据
	private String buildJson() {
		// If any put throws JSONException, the method returns this initial empty string.
		String strLoc = "";

		JSONObject objMain;
		try {
			objMain = new JSONObject();
			JSONArray jsonArray = new JSONArray();

			JSONObject jsonItem = new JSONObject();
			// Both branches send one object inside a one-element array, next to an empty members
			// array. Edit sends a stored-procedure name, the UPDATE state, the stored step and
			// description, and the current time as ChangeTime. Create sends empty name and state,
			// step 1, an empty description, the approval date as ChangeTime and AddTime, and the
			// extra AddedBy and Disable keys. UnionID and ParentID come from shared preferences in
			// both branches.
			if (isEdit) {
				jsonItem.put("SPOC_NAME", "SP_GH_BI_UNION_BUILD_APPLY_INFO_UPDATE").put("RowNum", 0)
						.put("DATA_STATE", "UPDATE")
						.put("UnionID", MySharedPreferences.getUnionID_(this))
						.put("ParentID",
								MySharedPreferences.getParentUnionID(this))
						.put("ApproveTime",
								edit_input_time.getText().toString())
						.put("ApprovedBy",
								edit_approved_by.getText().toString())
						.put("EmployeeNumber",
								Integer.parseInt(edit_employee_number.getText()
										.toString().trim()))
						.put("FemalMemberNumber",
								Integer.parseInt(edit_femalMemberNumber
										.getText().toString().trim()))
						.put("CompanyName",
								edt_union_name.getText().toString())
						.put("PreparatoryGroupMembers",
								edit_preparatoryGroupMembers.getText()
										.toString())
						.put("PreparatoryGroupMembersNumber",
								Integer.parseInt(edit_preparatoryGroupMembersNumber
										.getText().toString().trim()))
						.put("Leader", edit_leader.getText().toString())
						.put("DeputyLeader",
								edit_deputyLeader.getText().toString())
						.put("UnionName", edt_union_name2.getText().toString())
						.put("CreateTime",
								edit_input_time2.getText().toString())
						.put("Step", mUnion.getStep())
						.put("State", 1)
						.put("Description", mUnion.getDescription())
						.put("ChangeTime",
								DateUtil.getCurrentDatedetail())
						.put("ChangedBy",
								MySharedPreferences.getUserID(this))
						.put("isSuccess", 1);
				jsonArray.put(jsonItem);
				objMain.put("lstGH_BI_UNION_BUILD_APPLY_INFO_UPDATE_DATA",
						jsonArray);
				objMain.put("lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_UPDATE_DATA",
						new JSONArray());
				strLoc = objMain.toString();
			} else {
				jsonItem.put("SPOC_NAME", "").put("RowNum", 0)
						.put("DATA_STATE", "")
						.put("UnionID", MySharedPreferences.getUnionID_(this))
						.put("ParentID",
								MySharedPreferences.getParentUnionID(this))
						.put("ApproveTime",
								edit_input_time.getText().toString())
						.put("ApprovedBy",
								edit_approved_by.getText().toString())
						.put("EmployeeNumber",
								Integer.parseInt(edit_employee_number.getText()
										.toString().trim()))
						.put("FemalMemberNumber",
								Integer.parseInt(edit_femalMemberNumber
										.getText().toString().trim()))
						.put("CompanyName",
								edt_union_name.getText().toString())
						.put("PreparatoryGroupMembers",
								edit_preparatoryGroupMembers.getText()
										.toString())
						.put("PreparatoryGroupMembersNumber",
								Integer.parseInt(edit_preparatoryGroupMembersNumber
										.getText().toString().trim()))
						.put("Leader", edit_leader.getText().toString())
						.put("DeputyLeader",
								edit_deputyLeader.getText().toString())
						.put("UnionName", edt_union_name2.getText().toString())
						.put("CreateTime",
								edit_input_time2.getText().toString())
						.put("Step", 1).put("State", 1).put("Description", "")
						.put("ChangeTime", edit_input_time.getText().toString())
						.put("ChangedBy", MySharedPreferences.getUserID(this))
						.put("AddTime", edit_input_time.getText().toString())
						.put("AddedBy", MySharedPreferences.getUserID(this))
						.put("Disable", "1").put("isSuccess", 1);
				jsonArray.put(jsonItem);
				objMain.put("lstGH_BI_UNION_BUILD_APPLY_INFO_DATA", jsonArray);
				objMain.put("lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_DATA",
						new JSONArray());
				strLoc = objMain.toString();
			}

		} catch (JSONException e) {
		}
		return strLoc;
	}

	private boolean checkInputInfo() {
		// The first failing check decides the result; later checks are then skipped.
		boolean valid = true;

		// Checks that fields are non-empty after trimming, and that the count fields hold digits.
		// The name fields are not checked.
		if (edit_input_time.getText().toString().trim().equals("")) {
			valid = false;
		} else if (edit_approved_by.getText().toString().trim().equals("")) {
			valid = false;
		} else if (!edit_employee_number.getText().toString().trim().matches("\\d+")) {
			valid = false;
		} else if (!edit_femalMemberNumber.getText().toString().trim().matches("\\d+")) {
			valid = false;
		} else if (!edit_preparatoryGroupMembersNumber.getText().toString().trim().matches("\\d+")) {
			valid = false;
		} else if (edit_preparatoryGroupMembers.getText().toString().trim().equals("")) {
			valid = false;
		} else if (edit_leader.getText().toString().trim().equals("")) {
			valid = false;
		} else if (edit_deputyLeader.getText().toString().trim().equals("")) {
			valid = false;
		} else if (edit_input_time2.getText().toString().trim().equals("")) {
			valid = false;
		} else if (edit_input_time.getText().toString().trim().equals("")) {
			valid = false;
		}

		return valid;
	}

	/**
	 * Unlike judgeSucess, this needs Status to be exactly 1. It then maps the Content object's
	 * lstGET_PARENT_UNION_LIST_DATA array into OrganizationInfo objects with Gson. Any other
	 * status, or a JSONException, returns the empty list it starts with.
	 */
	public ArrayList<OrganizationInfo> getJson(String str) {
		ArrayList<OrganizationInfo> returnInfo = new ArrayList<OrganizationInfo>();
		JSONObject jsonObj;
		try {
			JSONTokener jsonParser = new JSONTokener(str);
			jsonObj = (JSONObject) jsonParser.nextValue();
			int Status = jsonObj.getInt("Status");
			if (Status == 1) {
				JSONObject contentObj = jsonObj.getJSONObject("Content");
				JSONArray jsonarray = contentObj
						.getJSONArray("lstGET_PARENT_UNION_LIST_DATA");
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<OrganizationInfo>>() {
				}.getType();
				returnInfo = gson.fromJson(jsonarray.toString(), listType);
			}
		} catch (JSONException e) {
		}
		return returnInfo;
	}

	private void initListener() {
		// The click listener covers taps on a field that already has focus, which do not fire a
		// focus change; the focus listener covers the first entry.
		edit_input_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.what = SHOW_DATAPICK;
				mActivity.handler.sendMessage(msg);
			}
		});

		edit_input_time.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The keyboard is hidden before the picker opens, so it does not stay open
					// over a date field that takes no typing.
					hideIM(0);
					Message msg = new Message();
					msg.what = SHOW_DATAPICK;
					mActivity.handler.sendMessage(msg);
				}
			}
		});
		edit_input_time2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.what = SHOW_DATAPICK;
				// The second date field posts to handler2, which opens the dialog with the second
				// id and the second set of date fields.
				mActivity.handler2.sendMessage(msg);
			}
		});

		edit_input_time2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideIM(1);
					Message msg = new Message();
					msg.what = SHOW_DATAPICK;
					mActivity.handler2.sendMessage(msg);
				}
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				upLoadData();
			}
		});

	}

	/**
	 * An order of 0 picks the first date field's window token, and any other value picks the
	 * second. Any exception is swallowed, and a null token skips the hide.
	 */
	private void hideIM(int order) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder binder = null;
			if (order == 0) {
				binder = edit_input_time.getWindowToken();

			} else {
				binder = edit_input_time2.getWindowToken();

			}
			if (binder != null) {
				imm.hideSoftInputFromWindow(binder, 0);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		case DATE_DIALOG_ID2:
			return new DatePickerDialog(this, mDateSetListener2, mYear2,
					mMonth2, mDay2);

		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		case DATE_DIALOG_ID2:
			((DatePickerDialog) dialog).updateDate(mYear2, mMonth2, mDay2);
			break;
		}
	}

	// 更新日期显示
	private void updateDisplay_2(int id) {
		if (id == 0) {
			edit_input_time.setText(new StringBuilder()
					.append(mYear)
					.append("-")
					.append(
							((mMonth + 1) < 10) ? ("0" + (mMonth + 1))
									: (mMonth + 1)).append("-").append(
							(mDay < 10) ? "0" + mDay : mDay));

		} else {
			edit_input_time2.setText(new StringBuilder()
					.append(mYear2)
					.append("-")
					.append(
							((mMonth2 + 1) < 10) ? ("0" + (mMonth2 + 1))
									: (mMonth2 + 1)).append("-").append(
							(mDay2 < 10) ? "0" + mDay2 : mDay2));
		}
	}

	/**
	 * 设置日期 利用handler
	 */

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;

			}
		}
	};
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID2);
				break;

			}
		}
	};

	// 设置时间选择框
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Stores the chosen date so onPrepareDialog reopens at it, then rewrites the first
			// field.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay_2(0);
		}
	};

	// 设置时间选择框
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Same as the first listener, but for the second set of date fields and the creation
			// date field.
			mYear2 = year;
			mMonth2 = monthOfYear;
			mDay2 = dayOfMonth;
			updateDisplay_2(1);
		}
	};

	private void setDateTime() {
		// Reads both default dates from one Calendar instance, so the two fields show the same
		// day.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		mYear2 = c.get(Calendar.YEAR);
		mMonth2 = c.get(Calendar.MONTH);
		mDay2 = c.get(Calendar.DAY_OF_MONTH);

		// Both fields show today; in edit mode setData then replaces the shown text.
		updateDisplay_2(0);
		updateDisplay_2(1);

	}

}
