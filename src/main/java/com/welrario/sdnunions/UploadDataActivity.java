/*
 * Shows an upload screen with a single button and registers itself as a
 * CustomHttpClient.DataResultListener so that it can receive results. A click on the button builds
 * a string-to-string parameter map keyed by strUserID, and results arrive through
 * receiveSearchResult.
 */
package com.welrario.sdnunions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.welrario.sdnunions.https.CustomHttpClient;

import java.util.HashMap;
import java.util.Map;

public class UploadDataActivity extends Activity implements CustomHttpClient.DataResultListener{
	Button btn_upload_data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android throws once the
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.upload_data);
		btn_upload_data = (Button) findViewById(R.id.btn_upload_data);
		btn_upload_data.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("strUserID", "");
			}
		});
	}
	@Override
	public void receiveSearchResult(String type, String result) {
		
	}
}
