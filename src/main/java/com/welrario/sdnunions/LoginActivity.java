/*
 * Signs a user in by posting the trimmed user name and password to the server, then reacting to
 * the status code that comes back. Clicking the login button checks both fields, shows a spinner
 * and sends the request tagged "LoginActivity". The reply arrives through receiveSearchResult,
 * which parses it with getJson, hides the spinner and picks a message from the content code. On
 * success it saves the credentials, sets result 20 and finishes. The back button finishes with
 * result 10, and the settings button only stays visible once a login has been stored.
 */
package com.welrario.sdnunions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.ReturnInfo;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginActivity extends Activity implements CustomHttpClient.DataResultListener{

	/**
	 * Holds this activity so the anonymous listeners and runnables can use it as a Context; it is
	 * set in onCreate before any listener exists.
	 */
	LoginActivity mActivity;
	
	private Button btn_login;
	private Button btn_setting;
	private Button btn_back;

	private EditText edt_username;
	private EditText edt_password;
	
	/**
	 * Spinner shown while a login request is in flight; both the success and the error branches of
	 * receiveSearchResult cancel it.
	 */
	private ProgressDialog myProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.avtivity_login);
		
		mActivity = this;
		
		this.btn_login = (Button) findViewById(R.id.button_login);
		this.btn_setting = (Button)findViewById(R.id.btn_setting);
		
		this.edt_username = (EditText) findViewById(R.id.edt_username);
		this.edt_password = (EditText) findViewById(R.id.edt_password);
		
		edt_username.setCursorVisible(true);
		edt_password.setCursorVisible(true);
		
		this.btn_back = (Button) findViewById(R.id.btn_back);
		
		myProgress = new ProgressDialog(mActivity);
		myProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		// Users who are not yet logged in cannot reach the settings screen, so its button is
		// removed from the layout instead of only being disabled.
		if ( !MySharedPreferences.isLogin(mActivity) ){
			btn_setting.setVisibility(View.GONE);
		}
		
		// Listeners are attached last because they use every view and the dialog found above.
		initListener();
	}
	
	private void initListener(){
		
		btn_login.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Both inputs are trimmed, so a field holding only spaces counts as empty and
				// stray edge spaces are never sent.
				final String struser  = edt_username.getText().toString().trim();
				final String strpass  = edt_password.getText().toString().trim();
				
				if ( struser.equals("") ) {
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(mActivity, mActivity.getString(R.string.login_username_notice), Toast.LENGTH_SHORT)
							.show();							
						}
					});
					// Returning here skips the request, so at most one notice is shown per click,
					// and the user name is checked first.
					return;
				}
				
				if ( strpass.equals("") ) {
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(mActivity, mActivity.getString(R.string.login_password_notice), Toast.LENGTH_SHORT)
							.show();					
						}
					});
					return;
				}
	
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						myProgress.show();						
					}
				});
				
				// The map keys are the form field names the server reads, and the "LoginActivity"
				// tag is the id that receiveSearchResult matches to route the reply.
				Map<String,String> data = new HashMap<String, String>();
				data.put("strUserID", struser);
				data.put("strPassword", strpass);
				HttpUtils.postByHttpClient("LoginActivity", Constant.HasAccessRight, mActivity, data);					
			}
		});
		
		btn_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, SettingsActivity.class);
				mActivity.startActivity(intent);
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Result code 10 tells the caller the user backed out; a successful login uses 20
				// instead.
				setResult(10);
				mActivity.finish();
			}
		});		
	}
	
	//转化json
	public ReturnInfo getJson(String json){
		ReturnInfo returnInfo = new ReturnInfo();
		try{
			JSONTokener jsontokener = new JSONTokener(json);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			Gson g = new Gson();
			Type lt = new TypeToken<ReturnInfo>() {
			}.getType();
			returnInfo = g.fromJson(obj.toString(), lt);    
		} catch(JSONException e){
		
		}
		return returnInfo;
	}

	@Override
	public void receiveSearchResult(String id, final String result) {	
		if ( id.equals("LoginActivity") ) {
			final String info = getJson(result).getContent();
		
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					myProgress.cancel();
				
					// The content field carries a status code. For example, a reply whose content
					// is "2" saves the login, while "1" only reports a wrong password.
					if ( info.equals("2") ) {
						// The fields are read again here rather than captured at click time, then
						// trimmed the same way before saving them with the logged-in flag set to
						// true.
						MySharedPreferences.saveLoginInfo(edt_username.getText().toString().trim(), 
								edt_password.getText().toString().trim(), true, mActivity);
						Toast.makeText(mActivity, mActivity.getString(R.string.login_sucess), Toast.LENGTH_SHORT).show();
						setResult(20);
						// Resets the shared pageIndex to 0 before finishing with result 20.
						MyApp.instance.pageIndex = 0;
						mActivity.finish();	
					}
					else if ( info.equals("1") ) {
						Toast.makeText(mActivity, mActivity.getString(R.string.login_password_fail), Toast.LENGTH_SHORT).show();	
					}
					else if ( info.equals("-1") ) {
						Toast.makeText(mActivity, mActivity.getString(R.string.login_user_not_exist), Toast.LENGTH_SHORT).show();
					}
					else if ( info.equals("-2") ) {
						Toast.makeText(mActivity, "用户被停用", Toast.LENGTH_SHORT).show();
					}
					else if ( info.equals("-3") ) {
						Toast.makeText(mActivity, "工会不存在", Toast.LENGTH_SHORT).show();
					}
					else if ( info.equals("-4") ) {
						Toast.makeText(mActivity, "工会被停用", Toast.LENGTH_SHORT).show();
					}
					else {
						Toast.makeText(mActivity, "error", Toast.LENGTH_SHORT).show();
					}												
				}
			});
		}
		else if ( id.equals("error") ) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {					
					myProgress.cancel();			
					Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
