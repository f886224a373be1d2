/*
 * Screen without a title bar that holds a title, a text input, and cancel and commit buttons.
 * onCreate sets the layout, then looks up the views and attaches the button listeners, and cancel
 * simply closes the screen.
 */
package com.welrario.sdnunions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class InputMiddleVoteActivity extends Activity {
	Button btn_cancel,btn_commit;
	TextView txt_title;
	EditText edt_input;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_input_middle_vote);
	    init();
	}

	/**
	 * findView must run before setListener, since the listeners attach to the views it looks up.
	 */
	private void init(){
		findView();
		setListener();
	}
	
	private void findView(){
		btn_cancel=(Button) findViewById(R.id.btn_cancel);
		btn_commit=(Button) findViewById(R.id.btn_commit);
		txt_title=(TextView) findViewById(R.id.txt_title);
		edt_input=(EditText) findViewById(R.id.edt_input);
	}
	
	private void setListener(){
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

}
