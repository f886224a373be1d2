/*
 * Lets a union user file a text application for one of six request types, or view an existing one,
 * through requests sent with HttpUtils. The Intent extras choose the type, which sets the title in
 * init, and an optional record ID. An ID above zero triggers loadData; otherwise the user types a
 * description and commit calls uploadData. Both requests report back through receiveSearchResult,
 * keyed by request ID, which hides the spinner, fills the form or checks the JSON reply, and
 * updates the commit button.
 */
package com.welrario.sdnunions.povertyandbest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.PovertyAndBest;
import com.welrario.sdnunions.https.CustomHttpClient.DataResultListener;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.utils.DateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApplyHelpPoorActivity extends Activity implements DataResultListener{
	Button btn_back;//返回
	TextView txt_title;
	EditText edt_input;
	Button btn_commit;
	Button btn_cancel;
	ProgressDialog mProgress;
	//功能
	int function = 1;	//1:扶贫帮困,2:劳模待遇申办,3:届中选举,4:法人更名,5:文件公示,6:会员评家
	PovertyAndBest povertyAndBest = new PovertyAndBest();
	/**
	 * ID of an existing application to show; 0, the default when the extra is absent, means a new
	 * application.
	 */
	int strID = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_apply_help_poor);
		init();
	}
	
	private void init() {
		// getBundle must run first, because the title choice and the strID check below read the
		// fields it sets.
		getBundle();
		findView();
		initListener();
		mProgress = new ProgressDialog(this);
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if(function == 1){
			txt_title.setText("扶贫帮困");
		}else if(function == 2){
			txt_title.setText("劳模待遇申办");
		}else if(function == 3){
			txt_title.setText("届中选举");
		}else if(function == 4){
			txt_title.setText("法人更名");
		}else if(function == 5){
			txt_title.setText("文件公示");
		}else if(function == 6){
			txt_title.setText("会员评家");
		}
		// Viewing an existing record disables commit; of the callbacks, only a save reply or an
		// error turns it back on.
		if(strID > 0){
			btn_commit.setEnabled(false);
			loadData();
		}
	}
	
	private void findView() {
		btn_back = (Button)findViewById(R.id.btn_back);
		txt_title = (TextView)findViewById(R.id.txt_title);
		edt_input = (EditText)findViewById(R.id.edt_input);
		btn_commit = (Button)findViewById(R.id.btn_commit);
		btn_cancel = (Button)findViewById(R.id.btn_cancel);
	}
	
	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		// getInt without a default yields 0 when the key is missing, and 0 matches no title.
		function = bundle.getInt("function");
		strID = bundle.getInt("strID",0);
	}
	
	private void initListener() {
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Commit stays disabled until the save reply or an error arrives, so repeated taps
				// do not send duplicate inserts.
				btn_commit.setEnabled(false);
				uploadData();
			}
		});
	}
	
	private void setData(){
		edt_input.setText(povertyAndBest.getDescription());
	}
	
	/**
	 * 加载数据
	 */
	private void loadData(){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mProgress.show();
			}
		});
		Map<String,String> datas = new HashMap<String,String>();
		datas.put("strID", String.valueOf(strID));
		// The stored credentials go with each request; the first argument to postByHttpClient is
		// the request ID that receiveSearchResult matches on.
		datas.put("strUserID", MySharedPreferences.getUserID(this));
		datas.put("strPassword", MySharedPreferences.getPassword(this));
		HttpUtils.postByHttpClient("GetPovertyAndBestInfoByID", Constant.GetPovertyAndBestInfoByID, ApplyHelpPoorActivity.this, datas);
	}
	
	/**
	 * 上传数据
	 */
	private void uploadData() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mProgress.show();
			}
		});
		Map<String,String> datas = new HashMap<String,String>();
		// The whole record goes as one JSON string in strDataIn01.
		datas.put("strDataIn01", buildJson());
		datas.put("strUserID", MySharedPreferences.getUserID(this));
		datas.put("strPassword", MySharedPreferences.getPassword(this));
		HttpUtils.postByHttpClient("AddPovertyAndBestDataToDB", Constant.AddPovertyAndBestDataToDB, ApplyHelpPoorActivity.this, datas);
	}

	@Override
	public void receiveSearchResult(String requestId, final String result) {
		if(requestId.equals("AddPovertyAndBestDataToDB")){	//保存
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mProgress.cancel();
					btn_commit.setEnabled(true);
					if(judgeSucess(result)){
						Toast.makeText(ApplyHelpPoorActivity.this, getString(R.string.insert_sucess), Toast.LENGTH_SHORT).show();
						// Result code 20 tells the launching activity that an application was
						// saved.
						setResult(20);
						finish();
					}else{
						Toast.makeText(ApplyHelpPoorActivity.this, getString(R.string.insert_fail), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else if(requestId.equals("GetPovertyAndBestInfoByID")){
			povertyAndBest = getJson(result);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mProgress.cancel();
					setData();
				}
			});
		}else if(requestId.equals("error")){
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mProgress.cancel();
					btn_commit.setEnabled(true);
					Toast.makeText(ApplyHelpPoorActivity.this, result, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	/**
	 * Returns the first record under Content.lstGH_BI_POVERTY_BEST_APPLY_DATA when Status is above
	 * 0. For a status of 0 or less, an empty array or a parse error, it returns the current
	 * povertyAndBest unchanged; for example {"Status":0} leaves the form blank.
	 */
	private PovertyAndBest getJson(String json){
		ArrayList<PovertyAndBest> list = new  ArrayList<PovertyAndBest>();
		try{
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			int status = jsonObject.getInt("Status");
			if(status>0){
				JSONArray jsonarray = jsonObject.getJSONObject("Content").getJSONArray("lstGH_BI_POVERTY_BEST_APPLY_DATA");
				Gson gson = new Gson();
				Type type=new TypeToken<ArrayList<PovertyAndBest>>(){}.getType();
				list=gson.fromJson(jsonarray.toString(), type);
			}
		}catch(JSONException | ClassCastException | JsonSyntaxException ex){
			
		}
		return list.size()>0?list.get(0):povertyAndBest;
	}
	/**
	 * Treats a Status of 1 or more as success; a missing Status, a non-object reply or malformed
	 * JSON count as failure, so {"Status":0} and "[]" both give false.
	 */
	private boolean judgeSucess(String json){
		boolean success = false;
		try{
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			int status = jsonObject.getInt("Status");
			if(status>=1)
				success = true;
			else
				success = false;
		}catch(JSONException | ClassCastException ex){
			success = false;
		}
		return success;
	}
	/**
	 * Wraps one insert row in an array under lstGH_BI_POVERTY_BEST_APPLY_DATA. SPOC_NAME names the
	 * stored procedure, and the union and user fields come from shared preferences. ApplyType
	 * carries function, so an application opened as type 3 is stored as 3. Returns "" if building
	 * fails.
	 */
	private String buildJson(){
		String strString = "";
		try {
			JSONObject objMain = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("SPOC_NAME", "SP_GH_BI_POVERTY_BEST_APPLY_INSERT")
			.put("RowNum", 0)
			.put("DATA_STATE", "")
			.put("UnionID", MySharedPreferences.getUnionID_(this))
			.put("UnionName", MySharedPreferences.getUnionName(this))
			.put("ParentID",MySharedPreferences.getParentUnionID(this))
			.put("EmployeeNames", "")
			.put("MoneyNumber", 0)
			.put("SignedUnionName", MySharedPreferences.getUnionName(this))
			.put("CreateTime", DateUtil.getCurrentDatedetail())
			.put("Stamp", "")
			.put("ApplyType", function)
			.put("State", 1)
			.put("Description", edt_input.getText().toString())
			.put("AddTime", DateUtil.getCurrentDatedetail())
			.put("AddedBy", MySharedPreferences.getUserID(this))
			.put("Disable", 1)
			.put("isSuccess", 0);
			jsonArray.put(jsonObj);
			objMain.put("lstGH_BI_POVERTY_BEST_APPLY_DATA", jsonArray);
			strString = objMain.toString();
		} catch (JSONException e) {

		}
		return strString;
	}
}
