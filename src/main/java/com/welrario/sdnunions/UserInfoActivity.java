/*
 * Displays the user profile stored in shared preferences, read through MySharedPreferences, and
 * links to the settings screen. onCreate binds every view field before initListener and initData
 * run, because both of them use those fields. Settings is opened for a result, and when it comes
 * back with result code 10 for request 100 this screen closes as well.
 */
package com.welrario.sdnunions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.UserInfoEntity;

public class UserInfoActivity extends Activity {

	private Button btn_back;
	private Button btn_setting;
	private TextView txt_userNumber;
	private TextView txt_userName;
	private TextView txt_userUnion;
	private TextView txt_userUpUnion;
	private TextView txt_userStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_info);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_setting = (Button) findViewById(R.id.btn_setting);
		txt_userNumber = (TextView) findViewById(R.id.txt_userNumber);
		txt_userName = (TextView) findViewById(R.id.txt_userName);
		txt_userUnion = (TextView) findViewById(R.id.txt_userUnion);
		txt_userUpUnion = (TextView) findViewById(R.id.txt_userUpUnion);
		txt_userStatus = (TextView) findViewById(R.id.txt_userStatus);
		initListener();
		initData();
	}

	private void initData() {
		UserInfoEntity mInfoEntity = new UserInfoEntity();
		mInfoEntity = MySharedPreferences.getUserInfo(UserInfoActivity.this);
		// String.valueOf writes a null value as the text "null", so a missing field shows as
		// that word.
		txt_userNumber.setText(String.valueOf(mInfoEntity.getUserID()));
		txt_userName.setText(String.valueOf(mInfoEntity.getUserName()));
		txt_userUnion.setText(String.valueOf(mInfoEntity.getUnionName()));
		txt_userUpUnion.setText(String.valueOf(mInfoEntity.getParentUnionName()));
		// State 0 and state 1 map to two fixed labels; any other state leaves the status view
		// showing whatever text the layout gave it.
		if(mInfoEntity.getState() == 0){
			txt_userStatus.setText("停用");
		}else if(mInfoEntity.getState() == 1){
			txt_userStatus.setText("启用");
		}
	}

	private void initListener() {
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserInfoActivity.this.finish();
			}
		});
		btn_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UserInfoActivity.this,
						SettingsActivity.class);
				// Request code 100 is the value onActivityResult checks for.
				startActivityForResult(intent, 100);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must match, so a plain back press from settings, which returns a different
		// result code, keeps this screen open.
		if (requestCode == 100 && resultCode == 10) {
			finish();
		}

	}

}
