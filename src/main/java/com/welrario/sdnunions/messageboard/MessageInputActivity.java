/*
 * Lets the user enter a title and content and post them as a new board message. A submit click
 * runs checkInput, then upLoadData. upLoadData disables the submit control, shows the progress
 * dialog, and posts buildJson's payload tagged "AddLeaveMessageToDB". receiveSearchResult checks
 * the reply with judgeSucess. Every reply branch re-enables submit and cancels the dialog. On
 * success it also sets MyApp.instance.refreshMessageboard, so the board reloads when it resumes,
 * and finishes this screen.
 */
package com.welrario.sdnunions.messageboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.utils.DateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MessageInputActivity extends Activity implements CustomHttpClient.DataResultListener {

	Button btn_back;
	MessageInputActivity mActivity;
	TextView txt_summit, message_content;
	EditText message_title;
	ProgressDialog myProgress;

	/**
	 * @function 初始化界面
	 *
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_input);
		mActivity = this;
		init();
	}

	/**
	 * 初始化控式方法
	 * 
	 * @function
	 *
	 */
	private void init() {
		findView();
		initListener();
		myProgress = new ProgressDialog(this);
	}

	/**
	 * @function 查找
	 *
	 */
	private void findView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		txt_summit = (TextView) findViewById(R.id.txt_summit);
		message_content = (EditText) findViewById(R.id.message_content);
		message_title = (EditText) findViewById(R.id.message_title);
	}

	/**
	 * @function 初始化控件監聽方法
	 *
	 */
	private void initListener() {
		// 監聽返回按鈕
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(10);
				mActivity.finish();
			}
		});
		txt_summit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput()) {
					upLoadData();
				}
			}
		});
	}

	/**
	 * 函數功能：檢查輸入的內容 留言內容和標題不能爲空
	 * 
	 * @function
	 * @return boolean 是否合法
	 *
	 */
	private boolean checkInput() {
		// Both checks always run. When both fields are empty, both toasts are queued and false is
		// returned.
		boolean isCan = true;
		if (message_content.getText().toString().equals("")) {
			// This is called from a click handler, already on the UI thread, so the Runnable runs
			// at once.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(mActivity, "留言内容不能为空", Toast.LENGTH_SHORT).show();
				}
			});
			isCan = false;
		}
		if (message_title.getText().toString().equals("")) {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(mActivity, "留言标题不能为空", Toast.LENGTH_SHORT).show();	
				}
			});
			isCan = false;
		}
		return isCan;
	}
	
	/**
	 * @function 向伺服器上傳信息
	 *
	 */
	private void upLoadData() {
		if(checkInputInfo()){
			// Disabling submit blocks a second post while one is in flight. Each branch of
			// receiveSearchResult enables it again.
			txt_summit.setEnabled(false);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					myProgress.show();
				}
			});

			Map<String, String> data = new HashMap<String, String>();
			// If building the JSON threw, buildJson returns an empty string, and that is what is
			// sent here.
			data.put("strDataIn", buildJson());
			data.put("strUserID", MySharedPreferences.getUserID(this));
			data.put("strPassword", MySharedPreferences.getPassword(this));
			HttpUtils.postByHttpClient("AddLeaveMessageToDB", Constant.AddLeaveMessageToDB, mActivity, data);
		}else{
			Toast.makeText(this, R.string.error_notice_input_illegel, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 處理上傳留言的返回結果
	 * 
	 * @param id
	 * @param result
	 */
	@Override
	public void receiveSearchResult(String id, final String result) {
		// Matches the id passed with the post in upLoadData.
		if (id.equals("AddLeaveMessageToDB")) {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (judgeSucess(result)) {
						txt_summit.setEnabled(true);
						myProgress.cancel();
						// MessageBoardActivity.onResume reads this flag, reloads once, and clears
						// it.
						MyApp.instance.refreshMessageboard = true;
						mActivity.finish(); // Return.
						Toast.makeText(mActivity, mActivity.getString(R.string.update_sucess), Toast.LENGTH_SHORT).show();
					} else {
						txt_summit.setEnabled(true);
						myProgress.cancel();
						Toast.makeText(mActivity, mActivity.getString(R.string.update_fail), Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else if (id.equals("error")) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					txt_summit.setEnabled(true);
					myProgress.cancel();
					Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 判斷返回的Status是否表示成功
	 * 
	 * @param json
	 * @return
	 */
	private boolean judgeSucess(String json) {
		boolean isSucess = false;
		try {
			JSONTokener jsontokener = new JSONTokener(json);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			// A Status of 1 or more counts as success. A Status of 0 or below, a missing Status,
			// or text that fails to parse leaves the result false.
			if (obj.getInt("Status") >=1) {
				isSucess = true;
			} else {
				isSucess = false;
			}
		} catch (JSONException ex) {

		}
		return isSucess;
	}

	/**
	 * 輸入信息的合法判斷
	 * 
	 * @function
	 * @return boolean合法結果
	 * 
	 */
	private boolean checkInputInfo() {
		return true;
	}
	
	/**
	 * Builds {"lstGH_BI_LEAVE_MESSAGE_DATA":[row]} with one row object. The title and content are
	 * trimmed, and AddedBy is the stored user id. Returns an empty string if any put throws
	 * JSONException.
	 */
	private String buildJson(){
		String strString = "";
		try {
			JSONObject objMain = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonArray_obj = new JSONObject();

			// CreateTime, ChangeTime and AddTime each call DateUtil.getCurrentDatedetail
			// separately.
			jsonArray_obj.put("SPOC_NAME", "SP_GH_BI_LEAVE_MESSAGE_INSERT").put("RowNum", 0).put("DATA_STATE", "")
					.put("Title", message_title.getText().toString().trim())
					.put("Contents", message_content.getText().toString().trim()).put("Description", "").put("IsRead", 0)
					.put("CreateTime", DateUtil.getCurrentDatedetail()).put("ChangeTime", DateUtil.getCurrentDatedetail())
					.put("ChangedBy", "").put("AddTime", DateUtil.getCurrentDatedetail())
					.put("AddedBy", MySharedPreferences.getUserID(mActivity)).put("Disable", 0).put("isSuccess", 0);
			jsonArray.put(jsonArray_obj);

			objMain.put("lstGH_BI_LEAVE_MESSAGE_DATA", jsonArray);
			strString = objMain.toString();
		} catch (JSONException e) {
		}
		return strString;
	}
}
