/*
 * Settings screen opened from UserInfoActivity. It shows MyApp.getVersionName() and has two
 * buttons. Back just finishes. Logout clears the stored login, stores 1 under "key" through
 * MyApp.instance, sets result 10 and finishes.
 */
package com.welrario.sdnunions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welrario.sdnunions.commons.MySharedPreferences;

/**
 * Shows the app version and logs the user out. After logging out the result is 10, which closes
 * UserInfoActivity as well.
 */
public class SettingsActivity extends Activity {

	private Button btn_back;
	private Button btn_exit_login;
	private TextView txt_vertion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android refuses window features once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_exit_login = (Button) findViewById(R.id.btn_exit_login);
		txt_vertion = (TextView) findViewById(R.id.txt_vertion);
		txt_vertion.setText(MyApp.getVersionName());

		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SettingsActivity.this.finish();
			}
		});
		btn_exit_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 与 MainActivity 强制下线时相同的注销步骤
				MySharedPreferences.loginOff(SettingsActivity.this);
				MyApp.instance.save("key", 1);
				// Set before finish so that the code goes back with the finishing activity. The
				// back button sets no result, so its caller gets RESULT_CANCELED.
				setResult(10);
				SettingsActivity.this.finish();
			}
		});
	}

}
