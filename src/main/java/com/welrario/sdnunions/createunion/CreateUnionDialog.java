/*
 * Screen with no title that lets the user start a new union application or a second committee
 * application. On creation it reads the stored user info and enables each button according to its
 * right flags. Each button opens its input screen in create mode and closes this screen.
 */
package com.welrario.sdnunions.createunion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.UserInfoEntity;
import com.welrario.sdnunions.https.CustomHttpClient;

@SuppressLint("NewApi")
public class CreateUnionDialog extends Activity implements CustomHttpClient.DataResultListener {

	private Button btn_createUnion;
	private Button btn_secondMemberSelect;
	private RelativeLayout relativelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_create_dialog);
		btn_createUnion = (Button) findViewById(R.id.btn_createUnion);
		btn_secondMemberSelect = (Button) findViewById(R.id.btn_secondMemberSelect);
		relativelayout = (RelativeLayout) findViewById(R.id.relativelayout);
		initBtnEnable();
		initListener();
	}

	/**
	 * Enabled buttons get dark gray (128,128,128) and disabled ones light gray (191,191,191). The
	 * flags are compared with equals, so each flag that is checked must be non-null.
	 */
	private void initBtnEnable() {
		UserInfoEntity userInfoEntity = MySharedPreferences.getUserInfo(this);
		if (userInfoEntity.getHasBuildUnionRight().equals("1")) {
			btn_createUnion.setEnabled(true);
			btn_createUnion.setBackgroundColor(Color.rgb(128, 128, 128));

			// This flag is only checked when the union right is "1". For example, union right "1"
			// and committee right "0" enable only the create button.
			if (userInfoEntity.getHasBuildTwoCommitteRight().equals("1")) {
				btn_secondMemberSelect.setBackgroundColor(Color.rgb(128, 128, 128));
				btn_secondMemberSelect.setEnabled(true);
			} else {
				btn_secondMemberSelect.setBackgroundColor(Color.rgb(191, 191, 191));
				btn_secondMemberSelect.setEnabled(false);
			}
		} else {
			// Without the union right, both buttons are disabled, whatever the committee flag
			// holds.
			btn_createUnion.setBackgroundColor(Color.rgb(191, 191, 191));
			btn_createUnion.setEnabled(false);
			btn_secondMemberSelect.setBackgroundColor(Color.rgb(191, 191, 191));
			btn_secondMemberSelect.setEnabled(false);
		}
	}

	@Override
	public void receiveSearchResult(String id, String result) {

	}

	private void initListener() {
		btn_createUnion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CreateUnionDialog.this, InputUnionInfoActivity.class);
				// Create mode passes no record extras, unlike the edit path in EditApplyActivity,
				// which sends the full record with isEdit true.
				intent.putExtra("isEdit", false);
				startActivity(intent);
				// Finishing here means Back from the input screen does not return to this chooser.
				finish();
			}
		});

		btn_secondMemberSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CreateUnionDialog.this, InputTwoCommitActivity.class);
				intent.putExtra("isEdit", false);
				startActivity(intent);
				finish();
			}
		});
	}
}
