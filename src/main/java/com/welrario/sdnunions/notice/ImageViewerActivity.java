/*
 * Shows one image at full size, decoded from the file path passed in the "image_path" extra; the
 * back button closes the screen.
 */
package com.welrario.sdnunions.notice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.welrario.sdnunions.R;

public class ImageViewerActivity extends Activity {
	private ImageView btn_bar_back;
	private ImageView iv_image;
	private String mPath;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mPath = bundle.getString("image_path");
		}
		setContentView(R.layout.activity_image_viewer);
		btn_bar_back = (ImageView) findViewById(R.id.btn_bar_back);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		btn_bar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The whole file is decoded at full resolution, unlike the 150-pixel thumbnails in the
		// photo list.
		Bitmap bmp = BitmapFactory.decodeFile(mPath);
        iv_image.setImageBitmap(bmp);
	}
}
