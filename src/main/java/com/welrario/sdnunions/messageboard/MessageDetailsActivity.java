/*
 * Shows the full text of one message. MessageBoardActivity passes the text in the intent extra
 * "Contents", taken from the tapped row. The only action on this screen is the back button, which
 * finishes the activity. No request is sent from this screen, so receiveSearchResult has nothing
 * to handle.
 */
package com.welrario.sdnunions.messageboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welrario.sdnunions.R;
import com.welrario.sdnunions.https.CustomHttpClient;

/**
 * 主要實現留言板的詳情頁面
 */
public class MessageDetailsActivity extends Activity implements CustomHttpClient.DataResultListener {

	Button btn_back;
	TextView message_content;
	MessageDetailsActivity mActivity;

	/**
	 * @function 初始化界面
	 *
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivity = this;
		setContentView(R.layout.message_details);
		init();
	}

	/**
	 * function 初始化方法控式
	 *
	 */
	private void init() {
		findView();
		initListener();
		// The extra is put by MessageBoardActivity from mList at the tapped position.
		String contents=getIntent().getExtras().getString("Contents");
		message_content.setText(contents);
	}

	/**
	 * @function 查找
	 *
	 */
	private void findView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		message_content = (TextView) findViewById(R.id.message_content);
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
				mActivity.finish();
			}
		});
	}

	/**
	 * Left empty because this screen posts no request whose reply would arrive here.
	 */
	@Override
	public void receiveSearchResult(String id, String result) {

	}
}
