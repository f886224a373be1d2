/*
 * Screen for posting a member comment: it only inflates its layout without a title bar, finds the
 * back and cancel buttons, and makes both close the screen. findView must run before initListener,
 * because the listeners are attached to the buttons it looks up.
 */
package com.welrario.sdnunions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/*
 * 发表会员评论界面
 */
public class MemberCommentActivity extends Activity{

	Button btn_back;
	Button btn_cancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		 setContentView(R.layout.activity_member_comment);
		 
		 init();
	}
	
	private void init(){
		findView();
		initListener();
	}
	
	private void findView(){
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
	}
	
	private void initListener(){
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
