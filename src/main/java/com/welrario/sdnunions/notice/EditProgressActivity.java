/*
 * Collects a written feedback reply to a notice, plus photos taken with the camera or picked from
 * the gallery, and submits them in two stages. Commit first posts the text record. When that reply
 * reports success, the returned feedback id is written into one attachment post per photo, each
 * sent with a numeric tag. mList_url and mList_imgName are parallel lists indexed alike, and the
 * adapter shows mList_url itself, so adding or removing a photo must touch both lists at the same
 * index. Network replies arrive through receiveSearchResult and are moved onto the UI thread,
 * where the reply counter and failure flag live.
 */
package com.welrario.sdnunions.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.utils.BitmapUtil;
import com.welrario.sdnunions.utils.DateUtil;
import com.welrario.sdnunions.utils.PhotoUtils;
import com.welrario.sdnunions.utils.UploadPicture;
import com.welrario.sdnunions.view.HorizontalListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EditProgressActivity extends Activity implements
		CustomHttpClient.DataResultListener, UploadPicture.OnUploadProcessListener {
	/**
	 * 上传初始化
	 */
	private static final int UPLOAD_INIT_PROCESS = 4;
	/**
	 * 上传中
	 */
	private static final int UPLOAD_IN_PROCESS = 5;

	/**
	 * Handler message codes: UPLOAD_FEDDBACK starts the text post, and TO_UPLOAD_FILE starts the
	 * per-image posts once the text record is stored.
	 */
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2; // 上传文件完成
	public static final int TO_SELECT_PHOTO = 3;
	/** * 提交反馈 **/
	protected static final int UPLOAD_FEDDBACK = 6;
	private HorizontalListView listView;
	private TextView btn_take_photo;
	private TextView btn_pick_photo;
	Button btn_back;
	TextView btn_commit;
	private Activity mActivity;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private HorizontalListViewAdapter mAdapter;
	/**
	 * Request codes that onActivityResult uses to tell camera, gallery and inline-bitmap results
	 * apart.
	 */
	private static int TAKE_PHOTO = 1;
	private static int PICK_PHOTO = 2;
	private static int UPDADA_PHOTO = 3;
	private ProgressBar progressBar; // 进度条
	/**
	 * Incremented after each stored photo and appended to new file names, so two photos named with
	 * the same timestamp and random draw still get different names.
	 */
	int pinID = 0;
	/**
	 * Full file paths of the attached photos, in display and upload order; this same list object
	 * is the adapter's data.
	 */
	private List<String> mList_url = new ArrayList<String>();
	/**
	 * File names sent as strFileName and as the attachment Url, one for each entry of mList_url at
	 * the same index.
	 */
	private List<String> mList_imgName = new ArrayList<String>();
	LinearLayout lin_bottom;
	EditText edt_input;
	int NoticeID;
	/**
	 * Stays -1 until the text record is stored; it is then set from that reply and written into
	 * every attachment record.
	 */
	int NoticeFeedbackID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_progress);
		mActivity = this;
		init();
	}

	private ProgressDialog myProgress;

	private void init() {
		// The adapter keeps mList_url itself rather than a copy, so list changes appear after
		// notifyDataSetChanged.
		mAdapter = new HorizontalListViewAdapter(mActivity, mList_url);
		myProgress = new ProgressDialog(this);
		myProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		findView();
		getBundle();
		listView.setAdapter(mAdapter);
		initListener();
		progressDialog = new ProgressDialog(this);
	}

	private void getBundle() {
		// Requires the starting intent to carry extras; a missing NoticeID key yields 0, which is
		// then sent as the notice this feedback belongs to.
		NoticeID = getIntent().getExtras().getInt("NoticeID", 0);
	}

	/**
	 * 实例化控件
	 */
	private void findView() {
		listView = (HorizontalListView) findViewById(R.id.hlv_photos);
		btn_take_photo = (TextView) findViewById(R.id.btn_photo);
		btn_pick_photo = (TextView) findViewById(R.id.btn_take);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_commit = (TextView) findViewById(R.id.btn_commit);
		lin_bottom = (LinearLayout) findViewById(R.id.lin_bottom);
		edt_input = (EditText) findViewById(R.id.edt_input);
	}

	/**
	 * 监听
	 */
	private void initListener() {
		btn_pick_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for any image from external media; the chosen Uri returns in
				// onActivityResult under PICK_PHOTO, where its name and path are recorded.
				Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT,
						null); // "android.intent.action.GET_CONTENT"
				innerIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				startActivityForResult(innerIntent, PICK_PHOTO);
			}
		});
		btn_take_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name and path are recorded before the camera starts because the camera
				// writes straight to that file through EXTRA_OUTPUT; onActivityResult drops this
				// last entry if the shot is cancelled.
				String picName = "/N"
						+ DateUtil.getCurrentDate_digit()
						+ (int) Math.floor(Math.random() * 1000) + pinID
						+ ".jpg";
				mList_imgName.add(picName);
				mList_url.add(Environment.getExternalStorageDirectory()
						+ picName);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						Environment.getExternalStorageDirectory(), picName)));
				startActivityForResult(intent, TAKE_PHOTO);
			}
		});
		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routed through the handler; the image posts start only after the text record's
				// reply, never here.
				handler.sendEmptyMessage(UPLOAD_FEDDBACK);
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public class HorizontalListViewAdapter extends BaseAdapter {
		private int selectIndex = -1;
		Bitmap iconBitmap;
		private Context mContext;
		private List<String> mPaths;
		private LayoutInflater mInflater;

		public HorizontalListViewAdapter(Context context, List<String> paths) {
			this.mContext = context;
			this.mPaths = paths;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Copied to a final local so the click listeners below use the position this row was
			// bound to.
			final int index = position;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.horizontal_list_item,
						null);
				holder.iv_photo = (ImageView) convertView
						.findViewById(R.id.iv_photo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Decodes the full file and crops a new thumbnail on every bind; nothing is cached
			// between calls.
			iconBitmap = getPropThumnail(mPaths.get(position));
			holder.iv_photo.setImageBitmap(iconBitmap);
			holder.iv_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							ImageViewerActivity.class);
					Bundle b = new Bundle();
					b.putString("image_path", mPaths.get(index));
					intent.putExtras(b);
					startActivity(intent);
				}
			});
			holder.iv_photo.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					new AlertDialog.Builder(mActivity).setTitle("温馨提示：")
							.setMessage("是否删除此图片？")
							.setPositiveButton("删除", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// mPaths is mList_url, so this also drops the path from the
									// upload list; the name at the same index is removed next to
									// keep the two lists aligned.
									mPaths.remove(index);
									// 文件名列表与路径列表保持一致
									if (index < mList_imgName.size()) {
										mList_imgName.remove(index);
									}
									mAdapter.notifyDataSetChanged();
								}
							}).setNegativeButton("取消", null).show();
					return true;
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private ImageView iv_photo;
		}

		/**
		 * extractThumbnail scales and center-crops to exactly w by h, here a 150 by 150 square.
		 */
		private Bitmap getPropThumnail(String path) {
			Bitmap b = BitmapFactory.decodeFile(path);
			int w = 150;
			int h = w;
			return ThumbnailUtils.extractThumbnail(b, w, h);
		}

		public void setSelectIndex(int i) {
			selectIndex = i;
		}
	}

	/**
	 * 处理网络请求返回结果
	 */
	@Override
	public void receiveSearchResult(String id, final String result) {
		if (id.equals("CommitNoticeFecdbackDataToDB")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (judgeSucess(result)) {
						// With no photos, no image reply will arrive to close the dialog, so it is
						// closed here; toUploadFile then finishes the screen.
						if (mList_url.size() == 0) {
							myProgress.cancel();
						}
						// Counts image responses, and any failure among them, from zero for this
						// submission.
						repliedImages = 0;
						imageFailed = false;
						MyApp.instance.refreshFeedBackList = true;
						// A successful reply carries the new record's id in Content; getFeedBackId
						// yields 0 if it cannot read it.
						NoticeFeedbackID = getFeedBackId(result);
						handler.sendEmptyMessage(TO_UPLOAD_FILE);
					} else {
						// Re-enabled so the user can send the submission again after the text
						// record fails.
						btn_commit.setEnabled(true);
						myProgress.cancel();
						Toast.makeText(EditProgressActivity.this,
								getString(R.string.insert_fail),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else if (id.matches("[0-9]+")) {
			// Image i's reply is tagged i + 1. The submission ends when every image has replied,
			// and succeeds only if each of them was stored.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Example: with three photos, tags 1, 2 and 3 each add one; on the third, 3
					// equals mList_url.size() and the outcome is decided. One failed reply sets
					// imageFailed, and the |= keeps it set.
					repliedImages++;
					btn_commit.setEnabled(true);
					imageFailed |= !judgeSucess(result);
					if (repliedImages == mList_url.size()) {
						myProgress.cancel();
						if (!imageFailed) {
							Toast.makeText(EditProgressActivity.this,
									getString(R.string.insert_sucess),
									Toast.LENGTH_SHORT).show();
							MyApp.instance.refreshFeedBackList = true;
							// The screen closes only when every image was stored; otherwise it
							// stays open with its photos and text.
							finish();
						} else
							Toast.makeText(EditProgressActivity.this,
									getString(R.string.insert_fail),
									Toast.LENGTH_SHORT).show();
					}
				}
			});

		} else if (id.equals("error")) {
			// Tag used for request failures; result is shown to the user as the message itself.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					btn_commit.setEnabled(true);
					myProgress.cancel();
					Toast.makeText(mActivity, result, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}

	/**
	 * Reads Content as an int only when Status is 1 or more; it returns 0 when Status is lower or
	 * the JSON cannot be read.
	 */
	private int getFeedBackId(String str) {
		int n = 0;
		try {
			JSONTokener jsontokener = new JSONTokener(str);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			if (obj.getInt("Status") >= 1)
				n = obj.getInt("Content");
		} catch (JSONException e) {
		}
		return n;
	}

	/**
	 * Success means a JSON object whose Status is at least 1; a JSONException leaves the result
	 * false.
	 */
	private boolean judgeSucess(String str) {
		boolean success = false;
		try {
			JSONTokener jsontokener = new JSONTokener(str);
			JSONObject obj = (JSONObject) jsontokener.nextValue();
			if (obj.getInt("Status") >= 1)
				success = true;
			else
				success = false;
		} catch (JSONException e) {
		}
		return success;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results skip all handling, so a cancelled pick adds no entries; a cancelled
		// camera drops the name and path recorded before it ran, as it wrote no file. A screen
		// recreated meanwhile has recorded none.
		if (resultCode == RESULT_CANCELED && requestCode == TAKE_PHOTO && !mList_url.isEmpty()) {
			mList_imgName.remove(mList_imgName.size() - 1);
			mList_url.remove(mList_url.size() - 1);
		}
		if (resultCode != RESULT_CANCELED) { // RESULT_OK=-1,CANCELED=0
			// The camera already wrote to the path recorded before launch, so only the display and
			// the name counter need updating.
			if (requestCode == TAKE_PHOTO) {
				mAdapter.notifyDataSetChanged();
				pinID++;
			}
			if (data != null) {
				// 选择图片
				if (requestCode == PICK_PHOTO) {
					Bitmap bitmap = null;
					try {
						// The picked image is decoded from its Uri and saved again under a
						// generated name, so the upload reads a local file as it does for camera
						// photos.
						bitmap = MediaStore.Images.Media.getBitmap(
								mActivity.getContentResolver(), data.getData());
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					String picName = "/N"
							+ DateUtil.getCurrentDate_digit()
							+ (int) Math.floor(Math.random() * 1000) + pinID
							+ ".jpg";
					mList_imgName.add(picName);
					// The path kept for upload is Constant.IMAGE_PATH plus the same name passed to
					// saveBitmap2file.
					String filePath = Constant.IMAGE_PATH + picName;
					mList_url.add(filePath);
					if (bitmap != null) {
						BitmapUtil.saveBitmap2file(bitmap, picName);
						mAdapter.notifyDataSetChanged();
						pinID++;
					}
				}
				if (requestCode == UPDADA_PHOTO) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The bitmap comes inline under the "data" extra; its saved location is
						// then read back from BitmapUtil.path.
						Bitmap photo = extras.getParcelable("data");
						String picName = "N"
								+ DateUtil.getCurrentDate_digit()
								+ (int) Math.floor(Math.random() * 1000)
								+ pinID + ".jpg";
						mList_imgName.add(picName);
						boolean saved = BitmapUtil.saveBitmap2file(photo, picName);
						pinID++;
						if (saved) {
							Toast.makeText(getApplicationContext(),
									R.string.photo_success, Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(getApplicationContext(),
									R.string.photo_failure, Toast.LENGTH_SHORT)
									.show();
						}
						mList_url.add(BitmapUtil.path);
						mAdapter.notifyDataSetChanged();
					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		// Each upload callback is forwarded as a Message, so the handler deals with it on the main
		// thread, where it was created.
		progressDialog.dismiss();
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		handler.sendMessage(msg);
	}

	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}

	boolean isuploadpic = false;
	private ProgressDialog progressDialog;
	/**
	 * Counts replies from the per-image posts of the current submission; reset to zero when the
	 * text record succeeds.
	 */
	int repliedImages = 0;
	boolean imageFailed = false;

	/**
	 * Created while the activity is built on the main thread, so every message here is handled
	 * there in the order sent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_UPLOAD_FILE:
				toUploadFile();
				break;
			case UPLOAD_INIT_PROCESS:
				progressBar.setMax(msg.arg1);
				break;

			case UPLOAD_IN_PROCESS:
				progressBar.setProgress(msg.arg1);
				break;

			case UPLOAD_FEDDBACK:
				upLoadData1();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void toUploadFile() {
		// With no photos there is nothing to attach and the submission is complete; the loop below
		// then runs zero times.
		if (mList_url.size() == 0) {
			mActivity.finish();
		}
		for (int i = 0; i < mList_url.size();i++) {
			isuploadpic = true;
			Map<String, String> data = new HashMap<String, String>();
			// The image at this path is read through PhotoUtils.getImageByte and sent as strImage;
			// every post starts without waiting for earlier replies.
			String image = PhotoUtils.getImageByte(mList_url.get(i));
			data.put("strDataIn", buildJson2(i));
			data.put("strFileName", mList_imgName.get(i));
			data.put("strImage", image);
			data.put("strUserID", MySharedPreferences.getUnionID_(this));
			data.put("strPassword", MySharedPreferences.getPassword(this));
			// Tag i + 1 numbers the image's reply, which receiveSearchResult counts.
			HttpUtils.postByHttpClient(i + 1 + "", Constant.CommitNoticeFecdbackDataToDB,
					this, data);
		}
	}

	private void upLoadData1() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Disabled so another tap cannot start a second submission while this one runs;
				// failures and image replies enable it again.
				btn_commit.setEnabled(false);
				myProgress.show();
			}
		});
		Map<String, String> data = new HashMap<String, String>();
		// The text record goes out with empty file and image fields; attachments follow separately
		// once its id is known.
		data.put("strDataIn", buildJson1());
		data.put("strFileName", "");
		data.put("strImage", "");
		data.put("strUserID", MySharedPreferences.getUnionID_(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		HttpUtils.postByHttpClient("CommitNoticeFecdbackDataToDB", Constant.CommitNoticeFecdbackDataToDB,
				this, data);
	}

	private String buildJson1() {
		String strString = "";
		try {
			JSONObject objMain = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonArray_obj = new JSONObject();
			// One feedback row naming the insert procedure, the notice and the typed text, with an
			// empty attachment list; if a JSONException occurs, an empty string is returned.
			jsonArray_obj
					.put("SPOC_NAME",
							"SP_GH_BI_NOTICES_FEEDBACK_INFO_INSERT")
					.put("RowNum", 0)
					.put("DATA_STATE", "")
					.put("NoticeID", NoticeID + "")
					.put("UnionID", MySharedPreferences.getUnionID_(this))
					.put("UnionName",
							MySharedPreferences.getUnionName(this))
					.put("Contents", edt_input.getText().toString())
					.put("Description", "")
					.put("State", 1)
					.put("CreateTime",
							DateUtil.getCurrentDatedetail())
					.put("ChangeTime", DateUtil.getCurrentDatedetail())
					.put("ChangedBy", MySharedPreferences.getUserID(this))
					.put("AddTime", DateUtil.getCurrentDatedetail())
					.put("AddedBy", MySharedPreferences.getUserID(this))
					.put("Disable", 1).put("isSuccess", 0);
			jsonArray.put(jsonArray_obj);
			objMain.put("lstGH_BI_NOTICES_FEEDBACK_INFO_DATA", jsonArray);
			objMain.put("lstGH_BI_NOTICES_FEEDBACK_ATTACHEMENT_INFO_DATA", new JSONArray());
			strString = objMain.toString();
		} catch (JSONException e) {
		}
		return strString;
	}

	private String buildJson2(int i) {
		String strString = "";
		try {
			JSONObject objMain = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			objMain.put("lstGH_BI_NOTICES_FEEDBACK_INFO_DATA", new JSONArray());
			JSONObject jsonArray_obj = new JSONObject();
			// One attachment row for image i, tied to the stored feedback by NoticeFeedbackID and
			// naming its file through mList_imgName.get(i); the feedback list is sent empty.
			jsonArray_obj
					.put("SPOC_NAME",
							"SP_GH_BI_NOTICES_FEEDBACK_ATTACHEMENT_INFO_INSERT")
					.put("RowNum", 0)
					.put("DATA_STATE", 0)
					.put("NoticeFeedbackID", NoticeFeedbackID)
					.put("Title", "反馈图片")// title, text, isFileOrPhoto均为固定值
					.put("Url", mList_imgName.get(i))
					.put("Text", "执行反馈提交图片")
					.put("IsFileOrPhoto", 1).put("State", 1)
					.put("Description", "执行反馈提交图片")
					.put("CreateTime",
							DateUtil.getCurrentDatedetail())
					.put("ChangeTime", DateUtil.getCurrentDatedetail())
					.put("ChangedBy", MySharedPreferences.getUserID(this))
					.put("AddTime", DateUtil.getCurrentDatedetail())
					.put("AddedBy", MySharedPreferences.getUserID(this))
					.put("Disable", 1).put("isSuccess", 0);
			jsonArray.put(jsonArray_obj);
			objMain.put("lstGH_BI_NOTICES_FEEDBACK_ATTACHEMENT_INFO_DATA", jsonArray);
			strString = objMain.toString();
		} catch (JSONException e) {
		}
		return strString;
	}

}
