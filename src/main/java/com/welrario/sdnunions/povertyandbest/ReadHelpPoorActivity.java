/*
 * Shows one record, fetched by the strID extra, in an editable text box, and lets the user send it
 * back marked with state 2. init reads the extras, finds the views, sets the title and hint by the
 * function extra, then starts loadData. Each HTTP reply comes back through receiveSearchResult,
 * routed by the tag given to postByHttpClient. A load reply is parsed by getJson and shown by
 * setData. A read reply is checked by judgeSucess, which ends the activity with result 20 on
 * success.
 */
package com.welrario.sdnunions.povertyandbest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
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
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ReadHelpPoorActivity extends Activity  implements CustomHttpClient.DataResultListener{

	Button btn_back;
	TextView txt_title;
	ProgressDialog mProgress;
	Button button_read;
	EditText txt_content;
	
	/**
	 * Set from the "function" extra. Values 1 to 6 only pick the title and input hint in init; any
	 * other value leaves the layout's own text.
	 */
	int function = 1; //1 扶贫帮困 2 劳模待遇申办 3 届中选举 4 法人更名 5 文件公示 6 会员评家
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activtiy_read_help_poor);
        
        init();
    }
    
    private void init(){
    	// Runs first because the title branch and loadData below both read function and strID,
    	// which it fills.
    	getBundle();
    	findView();
    	initListener();
    	// Created before loadData, which shows it straight away.
    	mProgress = new ProgressDialog(this);
		mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if(function == 1){
    		 txt_title.setText("扶贫帮困");
    		 txt_content.setHint("此处为扶贫帮困填写处，目前无具体格式，请提供！");
    	}else if(function == 2){
    		txt_title.setText("劳模待遇申办");
    		txt_content.setHint("此处为劳模待遇申办填写处，目前无具体格式，请提供！");
    	}else if(function == 3){
    		txt_title.setText("届中选举");
    		txt_content.setHint("此处为届中选举填写处，目前无具体格式，请提供！");
    	}else if(function == 4){
    		txt_title.setText("法人更名");
    		txt_content.setHint("此处为法人更名填写处，目前无具体格式，请提供！");
    	}else if(function == 5){
    		txt_title.setText("文件公示");
    		txt_content.setHint("此处为文件公示填写处，目前无具体格式，请提供！");
    	}else if(function == 6){
    		txt_title.setText("会员评家");
    		txt_content.setHint("此处为会员评家填写处，目前无具体格式，请提供！");
    	}
    	// Runs last, once the views exist, because its reply writes into txt_content.
    	loadData();
    }
    
    private void findView(){
    	btn_back = (Button) findViewById(R.id.btn_back);
    	txt_title = (TextView) findViewById(R.id.txt_title);
    	button_read = (Button) findViewById(R.id.button_read);
    	txt_content = (EditText) findViewById(R.id.txt_content);
    }
    
    private void getBundle(){
    	Bundle extras = getIntent().getExtras();
        // A missing key reads as 0. Function 0 matches no title branch, and strID 0 is still
        // posted to the server.
        function = extras.getInt("function");
        strID = extras.getInt("strID",0);
    }
    
    private void initListener(){
    	btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	button_read.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadData();
			}
		});
    }
    
    private void setData(){
    	// Replaces whatever the user typed; the hint shows only while the box is empty.
    	txt_content.setText(povertyAndBest.getDescription());
    }
    
    /////////////////////////////////////////////////////////获取数据开始
    int strID = 0;
    PovertyAndBest povertyAndBest = new PovertyAndBest();
    /**
     * Shows the spinner and posts the record id with the stored credentials. The reply arrives at
     * receiveSearchResult under the tag "GetPovertyAndBestInfoByID".
     */
    private void loadData(){
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgress.show();
			}
		});
		Map<String, String> params = new HashMap<String, String>();  
		params.put("strID", strID+"");
		params.put("strUserID", MySharedPreferences.getUserID(this));
		params.put("strPassword", MySharedPreferences.getPassword(this));
	    HttpUtils.postByHttpClient("GetPovertyAndBestInfoByID",Constant.GetPovertyAndBestInfoByID,this,params);
    } 

    @Override
    public void receiveSearchResult(String tag,final String result) {
    	if(tag.equals("UndoAndReadPovertyAndBestInfo")){	    	  
    		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgress.cancel();
					button_read.setEnabled(true);
					if(judgeSucess(result)){
						Toast.makeText(ReadHelpPoorActivity.this, getString(R.string.insert_sucess), Toast.LENGTH_SHORT).show();
						// Result code 20 is set only on success, so the caller sees it only when
						// the record changed.
						ReadHelpPoorActivity.this.setResult(20);
						ReadHelpPoorActivity.this.finish();
					}else{
						Toast.makeText(ReadHelpPoorActivity.this, getString(R.string.insert_fail), Toast.LENGTH_SHORT).show();
					}
				}
			});
    	}else if(tag.equals("GetPovertyAndBestInfoByID")){
    		  // Parsing happens on the calling thread; only the view update is posted to the UI
    		  // thread.
    		  povertyAndBest = getJson(result);
    		  runOnUiThread(new Runnable() {
  				@Override
  				public void run() {
  					mProgress.cancel();
  					setData();
  				}
  			});
    	}else if(tag.equals("error")){
    		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgress.cancel();
					button_read.setEnabled(true);
					Toast.makeText(ReadHelpPoorActivity.this, result, Toast.LENGTH_SHORT).show();
				}
			});
    	}
    }
    /**
     * Reads Status and, when it is above 0, converts Content.lstGH_BI_POVERTY_BEST_APPLY_DATA to a
     * list with Gson. For example, Status 1 with two entries yields the first entry. Parse errors
     * are swallowed and leave the list empty.
     */
    private PovertyAndBest getJson(String result) {
		PovertyAndBest povertyAndBest;
		ArrayList<PovertyAndBest> list = new ArrayList<PovertyAndBest>();
		JSONTokener jsontokener;
		try {
			jsontokener = new JSONTokener(result);
			JSONObject jsonobject;
			jsonobject = (JSONObject) jsontokener.nextValue();
			int status = jsonobject.getInt("Status");

			if (status > 0) {
				JSONObject mJSONObject = jsonobject.getJSONObject("Content");
				JSONArray mJSONArray = mJSONObject.getJSONArray("lstGH_BI_POVERTY_BEST_APPLY_DATA");
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<PovertyAndBest>>() {
				}.getType();
				list = gson.fromJson(mJSONArray.toString(), listType);
			}

		} catch (JSONException | ClassCastException | JsonSyntaxException e) {
		}

		// An empty list returns the current field, so a failed load keeps the previous record; at
		// first that is a fresh PovertyAndBest.
		if (list.size() > 0)
			povertyAndBest = list.get(0);
		else
			povertyAndBest = this.povertyAndBest;

		return povertyAndBest;

	}
    /////////////////////////////////////////////////////////获取数据结束
    
    /////////////////////////////////////////////////////////处理逻辑开始
    private void uploadData(){
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgress.show();
			}
		});
		Map<String, String> params = new HashMap<String, String>();  
		// The same user id goes in as both strChangeBy and strUserID. The reply arrives under the
		// tag "UndoAndReadPovertyAndBestInfo".
		params.put("strState", 2+"");
		params.put("strChangeBy", MySharedPreferences.getUserID(this));
		params.put("strID", strID+"");
		params.put("strUserID", MySharedPreferences.getUserID(this));
		params.put("strPassword", MySharedPreferences.getPassword(this));
	    HttpUtils.postByHttpClient("UndoAndReadPovertyAndBestInfo",Constant.UndoAndReadPovertyAndBestInfo,this,params);
    } 
    
    /**
     * Returns true only when the reply is a JSON object whose Status is 1 or more. {"Status":0}, a
     * missing Status or a non-object reply all give false.
     */
    private boolean judgeSucess(String result) {
		JSONTokener jsontokener;
		try {
			jsontokener = new JSONTokener(result);
			JSONObject jsonobject;
			jsonobject = (JSONObject) jsontokener.nextValue();
			int status = jsonobject.getInt("Status");
			if(status >= 1)
				return true;
			else
				return false;
		} catch (JSONException | ClassCastException e) {
		}
		return false;
	}
}
