/*
 * Lets a user reject a pending request by entering a reason and sending it to the server. onCreate
 * reads the request's identifiers from the launching Intent into fields and wires two buttons. The
 * reject button checks that the reason is non-empty, then picks one of three loaders by
 * `function`. Each loader posts two JSON payloads, an agreements record and a state update, with
 * the stored user credentials. The server's reply comes back through receiveSearchResult, which
 * reads `Status` into Pass_state and, when it is 1, sets the app-wide refresh flag and closes the
 * screen.
 */
package com.welrario.sdnunions.createunion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.utils.DateUtil;
import com.welrario.sdnunions.utils.StringUtils;
import com.welrario.sdnunions.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the DataResultListener passed to HttpUtils.postByHttpClient, so replies to
 * all three requests arrive in receiveSearchResult.
 */
public class RejectActivity extends Activity implements CustomHttpClient.DataResultListener{

	private Activity mActivity;
	private ProgressDialog myProgress;
	/**
	 * Filled once by getBundle and then copied into every payload the loaders build.
	 */
	private String UnionID = "";
	private int SeasonNumber =  0;
	private int Step =  0;
	private int State =  0;
	/**
	 * Set from the text box just before a loader runs, so all three loaders send the text as it
	 * was at the moment of the click.
	 */
	private String Reseaon = "";
	/**
	 * Selects the loader: 0, 1 or 2. Any other value makes the reject button do nothing after
	 * validation.
	 */
	private int function = 0;
	/**
	 * Written by receiveSearchResult and read on the UI thread. It starts at 0, so a reply that
	 * fails to parse before any earlier success is reported as a failure.
	 */
	private int Pass_state = 0;
	int RequestID = 0;
	
	private ImageView btn_back;
	private TextView btn_bohui;
	private EditText edt_reseaon;
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before init, because findView inside it looks the views up in
        // this layout.
        setContentView(R.layout.avtivity_reject);
        mActivity = this;
        init();
        
    }
	private void init() {
		myProgress = new ProgressDialog(mActivity);
		myProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Extras are read before the listeners are attached, so the click handlers always see the
		// Intent values.
		getBundle();
		findView();
		setOnclick();
	}
	private void getBundle() {
		// getInt falls back to 0 when a key is missing. getString has no default, so a missing
		// UnionID leaves the field null. The request id is read from the "strID" key.
		Bundle bundle = getIntent().getExtras();
		UnionID = bundle.getString("UnionID");
		SeasonNumber = bundle.getInt("SeasonNumber", 0);
		Step = bundle.getInt("Step", 0);
		State = bundle.getInt("State", 0);
		function = bundle.getInt("function", 0);
		RequestID = bundle.getInt("strID", 0);
	}
	private void findView() {
		btn_back = (ImageView)findViewById(R.id.btn_showMenu);
		btn_bohui = (TextView)findViewById(R.id.btn_bohui);
		edt_reseaon = (EditText)findViewById(R.id.edt_reseaon);
	}
	private void setOnclick() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mActivity.finish();
			}
		});
		btn_bohui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Only a non-empty reason, as judged by StringUtils.isEmpty, leads to a network
				// call. Otherwise a toast asks for the reason and nothing is sent.
				if (condition() == true) {
					Reseaon = edt_reseaon.getText().toString();
					if (function == 0) {
						loadDataPass();
					}else if (function == 1) {
						loadDataPass2();
					}else if (function == 2) {
						loadDataPass3();
					}
				}else {
					UIHelper.showToast(mActivity, "请输入驳回理由！");
				}
				
			}
		});
	}
	/**
	 * Re-reads the text box itself instead of using Reseaon, because the field is only updated
	 * after this check passes.
	 */
	private Boolean condition() {
		String reseaon = edt_reseaon.getText().toString();
		if (!StringUtils.isEmpty(reseaon)) {
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Handles function 0. It sends the agreements record together with a state update for the
	 * union build application, tagged "AgreeOrRejectBuildApply".
	 */
	private void loadDataPass() {
		myProgress.show();

		JSONObject json = new JSONObject();
		JSONObject jsonStr = new JSONObject();
		JSONArray json_arry = new JSONArray();
		// The state sent depends on the stored user type. For example, a user of type "REVIEWER"
		// sends 6, and every other type sends 3. The same value goes into both payloads.
		int mstate = 3;
		if (MySharedPreferences.getUserType(mActivity).equals("REVIEWER")) {
			mstate = 6;
		}else {
			mstate = 3;
		}
		try {
			json.put("SPOC_NAME", "SP_GH_BI_UNION_BUILD_APPLY_AGREEMENTS_INSERT");
			json.put("RowNum", "0");
			// org.json's put with a null value removes the key, so DATA_STATE does not appear in
			// the serialized record.
			json.put("DATA_STATE", null);
			json.put("RequestID", RequestID);
			json.put("UnionID", UnionID);
			json.put("Step", Step);
			json.put("SeasonNumber", SeasonNumber);
			// IsAgree is 0 in all three loaders, which marks the record as a rejection rather than
			// an approval.
			json.put("IsAgree", 0);
			json.put("State", mstate);
			json.put("Description", Reseaon);
			json.put("ChangeTime", DateUtil.getCurrentDatedetail());
			json.put("ChangedBy", MySharedPreferences.getUserID(RejectActivity.this));
			json.put("AddTime", DateUtil.getCurrentDatedetail());
			json.put("AddedBy", MySharedPreferences.getUserID(RejectActivity.this));
			json.put("isSuccess", 0);
			json_arry.put(json);
			// The server expects each record wrapped in a one-element array under a list key, not
			// as a bare object.
			jsonStr.put("lstGH_BI_UNION_BUILD_APPLY_AGREEMENTS_DATA", json_arry);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JSONObject json2 = new JSONObject();
		JSONObject jsonStr2 = new JSONObject();
		JSONArray json_arry2 = new JSONArray();
		try {
			// This second payload names a different stored procedure in each loader. The
			// agreements payload above is identical across all three loaders.
			json2.put("SPOC_NAME", "SP_GH_BI_UNION_BUILD_APPLY_INFO_STATE_UPDATE");
			json2.put("RowNum", "0");
			json2.put("DATA_STATE", null);
			json2.put("UnionID", UnionID);
			json2.put("State", mstate);
			json2.put("ChangedBy", MySharedPreferences.getUserID(RejectActivity.this));
			json2.put("Description", Reseaon);
			json2.put("CommitStamp", "");
			json2.put("isSuccess", 0);
			json_arry2.put(json2);
			jsonStr2.put("lstGH_BI_UNION_BUILD_APPLY_INFO_STATE_UPDATE_DATA", json_arry2);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// strDataIn01 and strDataIn02 carry the two serialized payloads, and the user id and
		// password from shared preferences go alongside them.
		Map<String, String> data = new HashMap<String, String>();
		data.put("strDataIn01", jsonStr.toString());
		data.put("strDataIn02", jsonStr2.toString());
		data.put("strUserID", MySharedPreferences.getUserID(RejectActivity.this));
		data.put("strPassword", MySharedPreferences.getPassword(RejectActivity.this));
		
		// The first argument is the id that receiveSearchResult matches on to know which request
		// answered.
		HttpUtils.postByHttpClient("AgreeOrRejectBuildApply", Constant.AgreeOrRejectBuildApply, this, data);
	}
	/**
	 * Handles function 1. It uses the same agreements record, but its state update also carries
	 * SeasonNumber and Step and is tagged "AgreeOrRejectTwoCommitteApply".
	 */
	private void loadDataPass2() {
		myProgress.show();

		JSONObject json = new JSONObject();
		JSONObject jsonStr = new JSONObject();
		JSONArray json_arry = new JSONArray();
		int mstate = 3;
		if (MySharedPreferences.getUserType(mActivity).equals("REVIEWER")) {
			mstate = 6;
		}else {
			mstate = 3;
		}
		try {
			json.put("SPOC_NAME", "SP_GH_BI_UNION_BUILD_APPLY_AGREEMENTS_INSERT");
			json.put("RowNum", "0");
			json.put("DATA_STATE", null);
			json.put("RequestID", RequestID);
			json.put("UnionID", UnionID);
			json.put("Step", Step);
			json.put("SeasonNumber", SeasonNumber);
			json.put("IsAgree", 0);
			json.put("State", mstate);
			json.put("Description", Reseaon);
			json.put("ChangeTime", DateUtil.getCurrentDatedetail());
			json.put("ChangedBy", MySharedPreferences.getUserID(RejectActivity.this));
			json.put("AddTime", DateUtil.getCurrentDatedetail());
			json.put("AddedBy", MySharedPreferences.getUserID(RejectActivity.this));
			json.put("isSuccess", 0);
			json_arry.put(json);
			jsonStr.put("lstGH_BI_UNION_BUILD_APPLY_AGREEMENTS_DATA", json_arry);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JSONObject json2 = new JSONObject();
		JSONObject jsonStr2 = new JSONObject();
		JSONArray json_arry2 = new JSONArray();
		try {
			json2.put("SPOC_NAME", "SP_GH_BI_TWOCOMMITTE_APPLY_INFO_STATE_UPDATE");
			json2.put("RowNum", "0");
			json2.put("DATA_STATE", null);
			json2.put("UnionID", UnionID);
			json2.put("CommitStamp", "");
			json2.put("State", mstate);
			json2.put("SeasonNumber", SeasonNumber);
			json2.put("Step", Step);
			json2.put("ChangedBy", MySharedPreferences.getUserID(RejectActivity.this));
			json2.put("Description", Reseaon);
			json2.put("isSuccess", 0);
			json_arry2.put(json2);
			jsonStr2.put("lstGH_BI_TWOCOMMITTE_APPLY_INFO_STATE_UPDATE_DATA", json_arry2);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Map<String, String> data = new HashMap<String, String>();
		data.put("strDataIn01", jsonStr.toString());
		data.put("strDataIn02", jsonStr2.toString());
		data.put("strUserID", MySharedPreferences.getUserID(RejectActivity.this));
		data.put("strPassword", MySharedPreferences.getPassword(RejectActivity.this));
		
		HttpUtils.postByHttpClient("AgreeOrRejectTwoCommitteApply", Constant.AgreeOrRejectTwoCommitteApply, this, data);
	}
	/**
	 * Handles function 2. Its state update goes to the next-election procedure with SeasonNumber
	 * and Step, and the request is tagged "AgreeOrRejectRebuildApply".
	 */
	private void loadDataPass3() {
		myProgress.show();
		
		JSONObject json = new JSONObject();
		JSONObject jsonStr = new JSONObject();
		JSONArray json_arry = new JSONArray();
		int mstate = 3;
		if (MySharedPreferences.getUserType(mActivity).equals("REVIEWER")) {
			mstate = 6;
		}else {
			mstate = 3;
		}
		try {
			json.put("SPOC_NAME", "SP_GH_BI_UNION_BUILD_APPLY_AGREEMENTS_INSERT");
			json.put("RowNum", "0");
			json.put("DATA_STATE", null);
			json.put("RequestID", RequestID);
			json.put("UnionID", UnionID);
			json.put("Step", Step);
			json.put("SeasonNumber", SeasonNumber);
			json.put("IsAgree", 0);
			json.put("State", mstate);
			json.put("Description", Reseaon);
			json.put("ChangeTime", DateUtil.getCurrentDatedetail());
			json.put("ChangedBy", MySharedPreferences.getUserID(RejectActivity.this));
			json.put("AddTime", DateUtil.getCurrentDatedetail());
			json.put("AddedBy", MySharedPreferences.getUserID(RejectActivity.this));
			json.put("isSuccess", 0);
			json_arry.put(json);
			jsonStr.put("lstGH_BI_UNION_BUILD_APPLY_AGREEMENTS_DATA", json_arry);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JSONObject json2 = new JSONObject();
		JSONObject jsonStr2 = new JSONObject();
		JSONArray json_arry2 = new JSONArray();
		try {
			json2.put("SPOC_NAME", "SP_GH_BI_UNION_NEXT_ELECTION_APPLY_INFO_STATE_UPDATE");
			json2.put("RowNum", "0");
			json2.put("DATA_STATE", null);
			json2.put("UnionID", UnionID);
			json2.put("State", mstate);
			json2.put("ChangedBy", MySharedPreferences.getUserID(RejectActivity.this));
			json2.put("SeasonNumber", SeasonNumber);
			json2.put("Step", Step);
			// This payload uses the key "CommitteStamp", while the other two loaders send
			// "CommitStamp".
			json2.put("CommitteStamp", "");
			json2.put("Description", Reseaon);
			json2.put("isSuccess", 0);
			json_arry2.put(json2);
			jsonStr2.put("lstGH_BI_UNION_NEXT_ELECTION_APPLY_INFO_STATE_UPDATE_DATA", json_arry2);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Map<String, String> data = new HashMap<String, String>();
		data.put("strDataIn01", jsonStr.toString());
		data.put("strDataIn02", jsonStr2.toString());
		data.put("strUserID", MySharedPreferences.getUserID(RejectActivity.this));
		data.put("strPassword", MySharedPreferences.getPassword(RejectActivity.this));
		
		HttpUtils.postByHttpClient("AgreeOrRejectRebuildApply", Constant.AgreeOrRejectRebuildApply, this, data);
	}
	/**
	 * Receives the reply for whichever request was tagged with `id`. Each of the three known ids
	 * parses the body the same way. optInt returns 0 when "Status" is absent, which is then shown
	 * as a failure.
	 */
	@Override
	public void receiveSearchResult(String id, String result) {
        // "&nbsp;" entities are turned into spaces before the reply is parsed as JSON.
        final String str = result.replaceAll("&nbsp;", " ");
        System.out.println("-------str------->>" + str);
		
		if (id.equals("AgreeOrRejectBuildApply")) {
			try {
				JSONObject json = new JSONObject(str);
				Pass_state = json.optInt("Status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (id.equals("AgreeOrRejectTwoCommitteApply")) {
			try {
				JSONObject json = new JSONObject(str);
				Pass_state = json.optInt("Status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (id.equals("AgreeOrRejectRebuildApply")) {
			try {
				JSONObject json = new JSONObject(str);
				Pass_state = json.optInt("Status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// UI work is posted to the main thread, so the toast, dialog and finish run there whatever
		// thread delivers the reply.
		runOnUiThread(new Runnable() {
			public void run() {
				// Status 1 sets MyApp's refreshCreateUnion flag before finishing the screen.
				// Status 0 shows a retry toast and keeps the screen open so the user can send
				// again. Any other value shows no toast.
				if (Pass_state == 1) {
					UIHelper.showToast(mActivity, "操作成功，已驳回！");
		        	MyApp.instance.refreshCreateUnion = true;
					mActivity.finish();
				}else if (Pass_state == 0) {
					UIHelper.showToast(mActivity, "操作失败，请重试！");
				}
				
				// The spinner is cancelled in every branch, including unknown status values, so
				// the screen is never left blocked by the dialog.
				myProgress.cancel();
			}
		});
	}
}
