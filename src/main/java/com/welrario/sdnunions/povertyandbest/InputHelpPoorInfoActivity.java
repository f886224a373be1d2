/*
 * Shows the same layout as the application screen but wires only the cancel and commit buttons.
 * Both buttons just close the activity, without reading input or sending anything.
 */
package com.welrario.sdnunions.povertyandbest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.welrario.sdnunions.R;

public class InputHelpPoorInfoActivity extends Activity {
	Button btn_cancel;
	Button btn_commit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is shared, but its other views, such as the back button and the input field,
		// get no handlers here.
		this.setContentView(R.layout.activity_apply_help_poor);
		init();
	}
	
	private void init() {
		findView();
		setListener();
	}
	
	private void findView() {
		btn_cancel = (Button)findViewById(R.id.btn_cancel);
		btn_commit = (Button)findViewById(R.id.btn_commit);
	}
	
	private void setListener(){
		btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
