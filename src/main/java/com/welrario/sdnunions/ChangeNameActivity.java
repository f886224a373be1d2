/*
 * Shows the rename form without a title bar. Both the back and the cancel buttons just close the
 * activity and return to the screen that started it, so nothing typed on the form is kept or sent.
 */
package com.welrario.sdnunions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

public class ChangeNameActivity extends Activity{
	Button btn_back;
	Button btn_cancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_name);
		init();
	}
	
	private void init(){
		findView();
		initListener();
	}
	private void findView(){
		btn_back=(Button)findViewById(R.id.btn_back);
		btn_cancel=(Button)findViewById(R.id.btn_cancel);
	}
	
	private void initListener(){
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeNameActivity.this.finish();
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				ChangeNameActivity.this.finish();
			}
		});
	}

}
