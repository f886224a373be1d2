/*
 * Shows one union establishment request as a formatted letter and lets its submitter edit or
 * withdraw it. init reads the request keys from the intent extras, binds the views and posts a
 * detail request. receiveSearchResult strips markup from the reply, parses it into mUnion and
 * fills the letter. The cancel link opens a dialog whose buttons depend on State and on whether
 * the current user is AddedBy. Edit forwards every mUnion field to InputUnionInfoActivity.
 * Withdraw posts two JSON payloads, and on success it sets the shared refresh flag and closes;
 * onResume reloads whenever that flag is set.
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
import com.welrario.sdnunions.entity.UnionInfoPart1;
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

public class EditApplyActivity extends Activity implements CustomHttpClient.DataResultListener {

	/**
	 * Taken from the "ID" extra and sent only as RequestID in the withdraw agreement row.
	 */
	int RequestID;
	Button btn_back;
	private ProgressDialog mProgress;

	private TextView tv_title, txt_CompanyName, txt_CreateTime;
	private TextView union_name, union_to, union_content;
	TextView txt_cancle;

	private String UnionID = "";
	/**
	 * Sent with UnionID and Step to load the detail, and echoed in both withdraw payloads.
	 */
	private int SeasonNumber = 0;
	private int Step = 0;
	/**
	 * Starts from the extras and is replaced by the loaded record's state. It decides the link
	 * visibility once in init and the dialog buttons each time the dialog opens.
	 */
	private int State = 0;

	/**
	 * Starts empty, so choosing edit before a load finishes forwards this empty object's values.
	 */
	private UnionInfoPart1 mUnion = new UnionInfoPart1();

	String AddedBy = "";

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
				finish();
			}
		});
	}

	/**
	 * getBundle must run before loadData because the request is built from UnionID, SeasonNumber
	 * and Step. findView must run before the listeners and the visibility switch use the views.
	 */
	private void init() {
		mProgress = new ProgressDialog(this);
		mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		getBundle();

		findView();
		setClickListener();
		loadData();

		// Uses the State from the extras. The link shows for states 1, 3, 4 and 6 and is hidden
		// for 2, 5 and any other value, and it is not updated after the reload.
		if (State == 1) {
			txt_cancle.setVisibility(View.VISIBLE);
		} else if (State == 2) {
			txt_cancle.setVisibility(View.GONE);
		} else if (State == 3) {
			txt_cancle.setVisibility(View.VISIBLE);
		} else if (State == 4) {
			txt_cancle.setVisibility(View.VISIBLE);
		} else if (State == 5) {
			txt_cancle.setVisibility(View.GONE);
		} else if (State == 6) {
			txt_cancle.setVisibility(View.VISIBLE);
		} else {
			txt_cancle.setVisibility(View.GONE);
		}
	}

	private void findView() {
		txt_cancle = (TextView) findViewById(R.id.txt_cancle);

		union_name = (TextView) findViewById(R.id.union_name);
		union_to = (TextView) findViewById(R.id.union_to);
		union_content = (TextView) findViewById(R.id.union_content);
		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_back = (Button) findViewById(R.id.btn_back);

		txt_CompanyName = (TextView) findViewById(R.id.txt_CompanyName);
		txt_CreateTime = (TextView) findViewById(R.id.txt_CreateTime);

	}

	private void getBundle() {

		Bundle bundle = this.getIntent().getExtras();

		// getExtras returns null when the intent has no extras, so the launcher must always supply
		// them. A missing UnionID becomes null.
		UnionID = bundle.getString("UnionID");
		SeasonNumber = bundle.getInt("SeasonNumber", 0);
		Step = bundle.getInt("Step", 0);
		State = bundle.getInt("State", 0);
		RequestID = bundle.getInt("ID", 0);

		AddedBy = this.getIntent().getExtras().getString("AddedBy");

	}

	/**
	 * The dialog is shown first, and then its window's content is replaced by the custom layout,
	 * so the buttons are looked up in that window.
	 */
	private void showAlertDialog() {
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.cancel_dialog);
		Button btn_edit = (Button) window.findViewById(R.id.btn_edit);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		Button btn_exit = (Button) window.findViewById(R.id.btn_exit);

		// Withdraw is enabled only for states 1, 3 and 6. State 4 shows the link in init but
		// leaves withdraw disabled here.
		if (State == 1) {
			btn_cancel.setEnabled(true);
		} else if (State == 2) {
			btn_cancel.setEnabled(false);
			btn_cancel.setBackgroundColor(Color.GRAY);
		} else if (State == 3) {
			btn_cancel.setEnabled(true);
		} else if (State == 4) {
			btn_cancel.setEnabled(false);
			btn_cancel.setBackgroundColor(Color.GRAY);
		} else if (State == 5) {
			btn_cancel.setEnabled(false);
			btn_cancel.setBackgroundColor(Color.GRAY);
		} else if (State == 6) {
			btn_cancel.setEnabled(true);
		} else {
			btn_cancel.setEnabled(false);
			btn_cancel.setBackgroundColor(Color.GRAY);
		}

		// Users other than the submitter get both edit and withdraw disabled whatever the state.
		// For example, State 1 viewed by another user shows both buttons gray.
		if (!MySharedPreferences.getUserID(this).equals(AddedBy)) {
			btn_edit.setEnabled(false);
			btn_cancel.setEnabled(false);
			btn_edit.setBackgroundColor(Color.GRAY);
			btn_cancel.setBackgroundColor(Color.GRAY);
		}

		btn_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Passes every field of the loaded record plus isEdit true, so the input screen
				// opens prefilled. This activity stays open underneath.
				Intent intent = new Intent(EditApplyActivity.this, InputUnionInfoActivity.class);

				intent.putExtra("UnionID", UnionID);
				intent.putExtra("ParentID", mUnion.getParentID());
				intent.putExtra("ParentUnionName", mUnion.getParentUnionName());
				intent.putExtra("ApproveTime", mUnion.getApproveTime());
				intent.putExtra("ApprovedBy", mUnion.getApprovedBy());
				intent.putExtra("EmployeeNumber", mUnion.getEmployeeNumber());
				intent.putExtra("FemalMemberNumber", mUnion.getFemalMemberNumber());
				intent.putExtra("CompanyName", mUnion.getCompanyName());
				intent.putExtra("PreparatoryGroupMembers", mUnion.getPreparatoryGroupMembers());
				intent.putExtra("PreparatoryGroupMembersNumber", mUnion.getPreparatoryGroupMembersNumber());
				intent.putExtra("Leader", mUnion.getLeader());
				intent.putExtra("DeputyLeader", mUnion.getDeputyLeader());
				intent.putExtra("UnionName", mUnion.getUnionName());
				intent.putExtra("CreateTime", mUnion.getCreateTime());
				intent.putExtra("Step", mUnion.getStep());
				intent.putExtra("State", mUnion.getState());
				intent.putExtra("Description", mUnion.getDescription());
				intent.putExtra("ChangeTime", mUnion.getChangeTime());
				intent.putExtra("ChangedBy", mUnion.getChangedBy());
				intent.putExtra("AddTime", mUnion.getAddTime());
				intent.putExtra("AddedBy", mUnion.getAddedBy());
				intent.putExtra("isEdit", true);

				startActivity(intent);
				dlg.cancel();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The request only starts here; the result arrives later in receiveSearchResult
				// under the "UndoBuildApply" id.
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
		// A successful withdraw on this screen sets this flag and then finishes, so it is checked
		// here on every resume.
		if (MyApp.instance.refreshCreateUnion) {
			loadData();
		}
	}

	private void cancelData() {
		// Posting to the UI thread lets this method run from any thread; the spinner is closed in
		// receiveSearchResult.
		runOnUiThread(new Runnable() { // UI thread
			@Override
			public void run() {
				mProgress.show();
			}
		});

		Map<String, String> data = new HashMap<String, String>();
		data.put("strDataIn01", buildJson1());
		data.put("strDataIn02", buildJson2());
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		// The first argument is the id that receiveSearchResult matches to pick the withdraw
		// branch.
		HttpUtils.postByHttpClient("UndoBuildApply", Constant.UndoBuildApply, this, data);

	}

	/**
	 * Builds one agreement row with IsAgree 0 and State 4, dated now and recorded as by the
	 * current user. If a JSONException occurs, an empty string is sent instead.
	 */
	private String buildJson1() {
		String strString = "";
		try {
			JSONObject objMain = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonArray_obj = new JSONObject();
			jsonArray_obj.put("SPOC_NAME", "SP_GH_BI_UNION_BUILD_APPLY_AGREEMENTS_INSERT").put("RowNum", 0)
					.put("DATA_STATE", "").put("RequestID", RequestID).put("UnionID", UnionID).put("Step", Step)
					.put("SeasonNumber", SeasonNumber).put("IsAgree", 0).put("State", 4)
					.put("Description", "提交人手机端自己撤销").put("ChangeTime", DateUtil.getCurrentDatedetail())
					.put("ChangedBy", MySharedPreferences.getUserID(this)).put("AddTime", DateUtil.getCurrentDatedetail())
					.put("AddedBy", MySharedPreferences.getUserID(this)).put("isSuccess", "1");

			jsonArray.put(jsonArray_obj);
			objMain.put("lstGH_BI_UNION_BUILD_APPLY_AGREEMENTS_DATA", jsonArray);
			strString = objMain.toString();
		} catch (JSONException e) {
		}
		return strString;
	}

	/**
	 * Builds one state update row that sets the request to State 4 for the same UnionID, season
	 * and step.
	 */
	private String buildJson2() {
		String strString = "";
		try {
			JSONObject objMain = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonArray_obj = new JSONObject();
			jsonArray_obj.put("SPOC_NAME", "").put("RowNum", 0).put("DATA_STATE", "").put("UnionID", UnionID)
					.put("CommitStamp", "").put("State", 4).put("SeasonNumber", SeasonNumber).put("Step", Step)
					.put("ChangedBy", MySharedPreferences.getUserID(this)).put("Description", "申请人手机端自己撤销")
					.put("isSuccess", "1");

			jsonArray.put(jsonArray_obj);
			objMain.put("lstGH_BI_UNION_BUILD_APPLY_INFO_STATE_UPDATE_DATA", jsonArray);
			strString = objMain.toString();
		} catch (JSONException e) {
		}
		return strString;
	}

	private void loadData() {
		runOnUiThread(new Runnable() { // UI thread
			@Override
			public void run() {
				mProgress.show();
			}
		});

		Map<String, String> data = new HashMap<String, String>();

		data.put("strUnionID", UnionID);
		// The form carries only strings, so the ints are joined to "" (SeasonNumber 2 is sent as
		// "2").
		data.put("intSeasonNumber", SeasonNumber + "");
		data.put("intStep", Step + "");
		data.put("strMemberType", "");
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		HttpUtils.postByHttpClient("GetUnionOrTwoCommitteApplyDetail", Constant.GetUnionOrTwoCommitteApplyDetail,
				this, data);
	}

	/**
	 * Fills the letter's title, addressee, body, signature and date from mUnion.
	 */
	private void setData() {
		union_name.setText("关于成立" + mUnion.getUnionName() + "工会组织的请示");
		union_to.setText(mUnion.getParentUnionName() + ":");

		// Shows the date part of ApproveTime, or nothing when it is missing.
		union_content.setText("        我单位于" + DateUtil.getDateFromTString(mUnion.getApproveTime()) + "经" + mUnion.getApprovedBy()
				+ "批准成立，现有职工" + mUnion.getEmployeeNumber() + "名，其中女职工" + mUnion.getFemalMemberNumber()
				+ "名。为更好地维护职工的合法权益，调动职工的工作积极性和创造性，促进企业（事业）的发展，根据中国《工会法》和《中国工会章程》的规定，本单位职工希望尽快成立工会组织。经研究，拟先成立"
				+ mUnion.getUnionName() + "工会筹备组，由" + mUnion.getPreparatoryGroupMembers() + "等"
				+ mUnion.getPreparatoryGroupMembersNumber() + "位同志组成筹备组，由" + mUnion.getLeader()
				+ "同志任组长（" + mUnion.getDeputyLeader() + "同志任副组长）。" + "\n\n以上请示妥否，请批复。");

		txt_CompanyName.setText(mUnion.getUnionName() + "工会委员会");
		// The two trailing line breaks add blank space below the date.
		txt_CreateTime.setText(DateUtil.getDateFromTString(mUnion.getCreateTime()) + "\n\n");

		// An empty company name keeps the title that the layout already shows.
		if (!StringUtils.isEmpty(mUnion.getCompanyName())) {
			tv_title.setText(mUnion.getCompanyName());
		}
	}

	@Override
	public void receiveSearchResult(String id, String result) {
		if (id.equals("GetUnionOrTwoCommitteApplyDetail")) {
			// Removes every tag and turns &nbsp; into spaces, so a reply such as
			// <string>{"Status":1}</string> becomes {"Status":1} before parsing.
			String str = result.replaceAll("(<[^>]*>)", "").replaceAll("&nbsp;", " ");

			final ArrayList<UnionInfoPart1> list = getJson(str);
			// An empty list keeps the previous mUnion, and the letter is left as it is.
			if (list.size() > 0) {
				mUnion = list.get(0);
			}

			// mUnion is assigned on the calling thread before the views are updated on the UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgress.cancel();

					if (list.size() > 0) {
						setData();

						// Keeps the dialog's button rules in step with the server's current state.
						State = mUnion.getState();
					}
				}
			});
		} else if (id.equals("UndoBuildApply")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgress.cancel();
					// The withdraw reply is parsed raw, without the tag stripping used for the
					// detail reply.
					if (judgeSucess(result)) {
						Toast.makeText(EditApplyActivity.this, "撤销成功", Toast.LENGTH_SHORT).show();
						MyApp.instance.refreshCreateUnion = true;
						finish();
					} else {
						Toast.makeText(EditApplyActivity.this, "撤销失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * Success means a top-level Status of 1 or more. Status 0 or -1, a missing Status or a reply
	 * that is not a JSON object all give false.
	 */
	private boolean judgeSucess(final String json) {
		boolean success = false;
		try {
			JSONTokener jsontokener = new JSONTokener(json);
			JSONObject jsonobject = (JSONObject) jsontokener.nextValue();
			int status = jsonobject.getInt("Status");
			if (status >= 1) {
				success = true;
			} else {
				success = false;
			}
		} catch (JSONException | ClassCastException e) {
			return success;
		}
		return success;
	}

	/**
	 * Expects Content.lstGH_BI_UNION_BUILD_APPLY_INFO_DATA as an array that Gson maps to
	 * UnionInfoPart1 by field name. Any JSONException, or a reply that is not a JSON object, yields
	 * an empty list.
	 */
	private ArrayList<UnionInfoPart1> getJson(final String json) {
		ArrayList<UnionInfoPart1> list = new ArrayList<UnionInfoPart1>();
		try {
			JSONTokener jsontokener = new JSONTokener(json);
			JSONObject jsonobject = (JSONObject) jsontokener.nextValue();
			// The array sits under Content, and a missing key at either level throws a
			// JSONException, which gives an empty list.
			JSONArray jsonarray = jsonobject.getJSONObject("Content").getJSONArray("lstGH_BI_UNION_BUILD_APPLY_INFO_DATA");
			Gson g = new Gson();
			Type lt = new TypeToken<ArrayList<UnionInfoPart1>>() {
			}.getType();
			list = g.fromJson(jsonarray.toString(), lt);
		} catch (JSONException | ClassCastException e) {
			return list;
		}
		return list;
	}
}
