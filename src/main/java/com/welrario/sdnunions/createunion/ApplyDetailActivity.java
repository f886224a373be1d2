/*
 * Shows one union-building application, picked by the intent extras, and lets the current user act
 * on it. init reads the extras, binds views, posts a detail request and sets button visibility
 * from the State that came with the intent. Each HTTP response comes back through
 * receiveSearchResult, keyed by the id string given to HttpUtils.postByHttpClient. A detail
 * response replaces mUnion and State, then redraws the text and buttons. A successful agree or
 * undo post sets MyApp.instance.refreshCreateUnion and closes the screen; onResume reloads
 * whenever that flag is set.
 */
package com.welrario.sdnunions.createunion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.MyApp;
import com.welrario.sdnunions.R;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.UnionInfoPart1;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.utils.DateUtil;
import com.welrario.sdnunions.utils.StringUtils;
import com.welrario.sdnunions.utils.UIHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApplyDetailActivity extends Activity implements CustomHttpClient.DataResultListener {

	public static final String Tag = "ApplyDetailFragment";

	/**
	 * Request id for the detail load; receiveSearchResult gets it back and uses it to route the
	 * response to the parsing branch.
	 */
	private static final String ID_LOAD_DATA = "0";

	/**
	 * Request id for the agree post, matched in receiveSearchResult to show the result toast and
	 * finish.
	 */
	private static final String ID_AGREE = "agree";

	/**
	 * Action that opens the undo dialog or the edit-and-undo dialog, depending on the user type
	 * and on whether the user added the record.
	 */
	private TextView txt_cancle;

	private ImageView btnShowMenu;

	private TextView union_name;
	private TextView union_to;
	private TextView union_content;

	/**
	 * btn_bohui opens RejectActivity and btn_tongguo posts the agree request; both sit inside
	 * btns_bottom and are shown or hidden together.
	 */
	private TextView btn_bohui, btn_tongguo;

	private TextView tv_title;

	private TextView txt_CompanyName;

	/**
	 * Container for btn_bohui and btn_tongguo; setButtonsEnable shows or hides it as one unit.
	 */
	RelativeLayout btns_bottom;

	/**
	 * One spinner shared by every request: it is shown before each post and cancelled in each
	 * known response branch.
	 */
	private ProgressDialog mProgress;
	private String UnionID = "";
	private int SeasonNumber = 0;

	private int Step = 0;

	/**
	 * Starts as the "State" extra and is overwritten by the server's value after each successful
	 * load; every visibility and enable rule below branches on it.
	 */
	private int State = 0;

	/**
	 * Empty until the first load returns at least one row; the edit button copies its fields, so
	 * an edit started before that forwards the values of a fresh UnionInfoPart1.
	 */
	private UnionInfoPart1 mUnion = new UnionInfoPart1();

	ApplyDetailActivity mActivity;

	/**
	 * Taken only from the extras and never refreshed from mUnion; it is compared with the stored
	 * user ID to decide whether the user owns the record.
	 */
	String AddedBy = "";
	/**
	 * When true, the undo action is hidden for STREET users who are not the owner and for all
	 * REVIEWER users, whatever the State.
	 */
	boolean closeUndoCreateUnion=false;
	
	/**
	 * Sent as RequestID in the undo payload and passed on to RejectActivity.
	 */
	int strID = 0;

	private TextView txt_CreateTime;


	private TextView txt_zhang;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this line
		// must stay first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_detail_apply);

		mActivity = this;
		init();
	}

	/**
	 * Order matters: getBundle fills the fields that loadData and setButtonsEnable read, and
	 * findView must run before any view is touched.
	 */
	private void init() {
		mProgress = new ProgressDialog(this);
		mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		getBundle();
		findView();
		setClickListen();
		loadData();
		// loadData only starts an asynchronous request, so this first pass uses the State from the
		// extras; it runs again once the server's State arrives.
		setButtonsEnable();
	}

	/**
	 * USER never sees btns_bottom, and the undo action appears only to the owner at State 1, 3, 4
	 * or 6. For example, a STREET user who is not the owner gets btns_bottom at State 1 and the
	 * undo action at State 2. States not named in a branch leave both views as they were.
	 */
	private void setButtonsEnable() {

		if (MySharedPreferences.getUserType(mActivity).equals("USER")) {
			btns_bottom.setVisibility(RelativeLayout.GONE);

			if (MySharedPreferences.getUserID(mActivity).equals(AddedBy)) {
				// The same owner rule is repeated in the STREET owner branch below.
				if (State == 1 || State == 3 || State == 4 || State == 6) {
					txt_cancle.setVisibility(TextView.VISIBLE);
				} else {
					txt_cancle.setVisibility(TextView.GONE);
				}
			} else {
				txt_cancle.setVisibility(TextView.GONE);
			}
		} else if (MySharedPreferences.getUserType(mActivity).equals("STREET")) {// 街道

			if (MySharedPreferences.getUserID(mActivity).equals(AddedBy)) {
				btns_bottom.setVisibility(RelativeLayout.GONE);
				if (State == 1 || State == 3 || State == 4 || State == 6) {
					txt_cancle.setVisibility(TextView.VISIBLE);
				} else {
					txt_cancle.setVisibility(TextView.GONE);
				}
			} else {
				if (State == 1) {
					btns_bottom.setVisibility(RelativeLayout.VISIBLE);
					txt_cancle.setVisibility(TextView.GONE);
				} else if (State == 2) {
					txt_cancle.setVisibility(TextView.VISIBLE);
					btns_bottom.setVisibility(RelativeLayout.GONE);
				} else if (State == 4 || State == 5 || State == 6 || State==3) {
					txt_cancle.setVisibility(TextView.GONE);
					btns_bottom.setVisibility(RelativeLayout.GONE);
				}
				// 调用方要求隐藏撤销按钮
				if(closeUndoCreateUnion){
					txt_cancle.setVisibility(TextView.GONE);
				}
				
			}

		} else if (MySharedPreferences.getUserType(mActivity).equals("REVIEWER")) {
			// A REVIEWER gets the bottom buttons at State 1 or 2 and the undo action only at State
			// 5. Other user types fall through and keep the layout's visibility.
			if (State == 1 || State == 2) {
				txt_cancle.setVisibility(TextView.GONE);
				btns_bottom.setVisibility(RelativeLayout.VISIBLE);
			} else if (State == 3 || State == 4 || State == 6) {
				txt_cancle.setVisibility(TextView.GONE);
				btns_bottom.setVisibility(RelativeLayout.GONE);
			} else if (State == 5) {
				txt_cancle.setVisibility(TextView.VISIBLE);
				btns_bottom.setVisibility(RelativeLayout.GONE);
			}
			// 调用方要求隐藏撤销按钮
			if(closeUndoCreateUnion){
				txt_cancle.setVisibility(TextView.GONE);
			}

		}

	}

	/**
	 * Missing int extras default to 0 and the missing boolean to false; a missing AddedBy stays
	 * null, which makes every equals check against the user ID false.
	 */
	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		UnionID = bundle.getString("UnionID");
		SeasonNumber = bundle.getInt("SeasonNumber", 0);
		Step = bundle.getInt("Step", 0);
		State = bundle.getInt("State", 0);
		strID=bundle.getInt("strID",0);
		AddedBy=bundle.getString("AddedBy");
		closeUndoCreateUnion=bundle.getBoolean("closeUndoCreateUnion");

	}

	private void findView() {
		txt_cancle = (TextView) findViewById(R.id.txt_cancle);
		btnShowMenu = (ImageView) findViewById(R.id.btn_showMenu);
		union_name = (TextView) findViewById(R.id.union_name);
		union_to = (TextView) findViewById(R.id.union_to);
		union_content = (TextView) findViewById(R.id.union_content);

		btn_bohui = (TextView) findViewById(R.id.btn_bohui);
		btn_tongguo = (TextView) findViewById(R.id.btn_tongguo);

		tv_title = (TextView) findViewById(R.id.tv_title);
		txt_CompanyName = (TextView) findViewById(R.id.txt_CompanyName);
		btns_bottom = (RelativeLayout) findViewById(R.id.btns_bottom);

		txt_CreateTime=(TextView)  findViewById(R.id.txt_CreateTime);

		txt_zhang=(TextView)  findViewById(R.id.txt_zhang);

	}

	private void setClickListen() {

		// btnShowMenu only closes this screen.
		btnShowMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btn_bohui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ApplyDetailActivity.this,
						RejectActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("UnionID", UnionID);
				bundle.putInt("SeasonNumber", SeasonNumber);
				bundle.putInt("Step", Step);
				bundle.putInt("State", State);
				// function 0 and the identifying values tell RejectActivity which application and
				// which step is being answered.
				bundle.putInt("function", 0);
				bundle.putInt("strID", strID);
				intent.putExtras(bundle);

				startActivity(intent);

			}
		});

		btn_tongguo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Agreeing posts at once with no confirmation dialog.
				loadDataAgree();
			}
		});

		txt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// USER, and a STREET owner, get the dialog with edit and undo. A STREET non-owner
				// and a REVIEWER get the undo-only dialog; other user types get nothing.
				if (MySharedPreferences.getUserType(mActivity).equals("USER")) {
					//只有自己创建数据的时候，才能编辑
						showAlertDialog2();
					
				} else if (MySharedPreferences.getUserType(mActivity).equals("STREET")) {
					if(MySharedPreferences.getUserID(mActivity).equals(AddedBy)){
						//只有自己创建的数据才能编辑
						showAlertDialog2();
					}	else{
						//其他人只能进行撤销操作
						showAlertDialog();
					}
					
				} else if (MySharedPreferences.getUserType(mActivity).equals("REVIEWER")) {
					showAlertDialog();
				}

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is not cleared here, so every resume reloads while it stays true, including the
		// first resume right after onCreate has already loaded.
		if (MyApp.instance.refreshCreateUnion) {// 更新数据
			loadData();
		}
	}


	/**
	 * Builds the undo-only dialog. The custom layout is set after show() so it replaces the
	 * dialog's default content.
	 */
	private void showAlertDialog() {
		// 创建对话框
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// 显示对话框
		dlg.show();
		// 获得对话框的window界面
		Window window = dlg.getWindow();
		// 为window设置布局界面
		window.setContentView(R.layout.cancel_dialog2);
		// 处理布局中的控件
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		Button btn_exit = (Button) window.findViewById(R.id.btn_exit);

		// STREET can undo only at State 2 or 3, and REVIEWER only at State 5 or 6. Otherwise the
		// button is disabled and greyed, and other user types keep it enabled.
		if (MySharedPreferences.getUserType(mActivity).equals("STREET")) {
			if( State != 2 && State != 3){
				btn_cancel.setEnabled(false);
				btn_cancel.setBackgroundColor(Color.GRAY);
			}
			
		} else if (MySharedPreferences.getUserType(mActivity).equals("REVIEWER")) {
			if(State != 5 && State != 6){
				btn_cancel.setEnabled(false);
				btn_cancel.setBackgroundColor(Color.GRAY);
			}
		}

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The dialog closes right after the request is sent; the result arrives later
				// under the "UndoBuildApply" id.
				cancelData();

				dlg.cancel();
			}
		});
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});

	}

	/**
	 * Builds the dialog with edit, undo and exit, shown to record owners.
	 */
	private void showAlertDialog2() {
		// 创建对话框
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// 显示对话框
		dlg.show();
		// 获得对话框的window界面
		Window window = dlg.getWindow();
		// 为window设置布局界面
		window.setContentView(R.layout.cancel_dialog);
		// 处理布局中的控件
		Button btn_edit = (Button) window.findViewById(R.id.btn_edit);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		Button btn_exit = (Button) window.findViewById(R.id.btn_exit);
		
		//判断按钮是否激活
		if(State ==1){
			btn_cancel.setEnabled(true);
		}else if(State == 2){
			btn_cancel.setEnabled(false);
			btn_cancel.setBackgroundColor(Color.GRAY);
		}else if(State ==3){
			btn_cancel.setEnabled(true);
		}else if(State == 4){
			btn_cancel.setEnabled(false);
			btn_cancel.setBackgroundColor(Color.GRAY);
		}else if(State == 5){
			btn_cancel.setEnabled(false);
			btn_cancel.setBackgroundColor(Color.GRAY);
		}else if(State ==6) {
			btn_cancel.setEnabled(true);
		}else{
			btn_cancel.setEnabled(false);
			btn_cancel.setBackgroundColor(Color.GRAY);
		}
		
		// A user who is not the owner can neither edit nor undo, whatever the State decided above.
		if(!MySharedPreferences.getUserID(this).equals(AddedBy)){
			btn_edit.setEnabled(false);
			btn_cancel.setEnabled(false);
			btn_edit.setBackgroundColor(Color.GRAY);
			btn_cancel.setBackgroundColor(Color.GRAY);
		}
		

		btn_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Forwards every loaded field of mUnion with isEdit true. Step and State here come
				// from mUnion, not from this activity's fields.
				Intent intent = new Intent(mActivity,
						InputUnionInfoActivity.class);
				intent.putExtra("UnionID", UnionID);
				intent.putExtra("ParentID", mUnion.getParentID());
				intent.putExtra("ParentUnionName", mUnion.getParentUnionName());
				intent.putExtra("ApproveTime", mUnion.getApproveTime());
				intent.putExtra("ApprovedBy", mUnion.getApprovedBy());
				intent.putExtra("EmployeeNumber", mUnion.getEmployeeNumber());
				intent.putExtra("FemalMemberNumber",
						mUnion.getFemalMemberNumber());
				intent.putExtra("CompanyName", mUnion.getCompanyName());
				intent.putExtra("PreparatoryGroupMembers",
						mUnion.getPreparatoryGroupMembers());
				intent.putExtra("PreparatoryGroupMembersNumber",
						mUnion.getPreparatoryGroupMembersNumber());
				intent.putExtra("Leader", mUnion.getLeader());
				intent.putExtra("DeputyLeader", mUnion.getDeputyLeader());
				intent.putExtra("UnionName", mUnion.getUnionName());
				intent.putExtra("CreateTime", mUnion.getCreateTime());
				intent.putExtra("Step", mUnion.getStep());
				intent.putExtra("State", mUnion.getState());
				intent.putExtra("Description", mUnion.getDescription());
				intent.putExtra("ChangeTime", mUnion.getChangeTime());
				intent.putExtra("ChangedBy", mUnion.getChangedBy());
				intent.putExtra("AddTime", mUnion.getAddTime());
				intent.putExtra("AddedBy", mUnion.getAddedBy());
				intent.putExtra("isEdit", true);

				mActivity.startActivity(intent);

				dlg.cancel();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				cancelData();

				dlg.cancel();
			}
		});

		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});

	}

	/**
	 * 撤销申请
	 */

	private void cancelData() {

		// The spinner is shown through runOnUiThread, and the post follows without waiting for it.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mProgress.show();
			}
		});

		// Both payloads and the stored credentials go out under the id "UndoBuildApply", which
		// receiveSearchResult matches by that literal.
		Map<String, String> data = new HashMap<String, String>();
		data.put("strDataIn01", buildJson1());
		data.put("strDataIn02", buildJson2());
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		HttpUtils.postByHttpClient("UndoBuildApply", Constant.UndoBuildApply,
				mActivity, data);
	}

	/**
	 * Builds the agreement record for an undo: IsAgree 0, State 4, RequestID from strID, and the
	 * current user with the current time as both changer and adder. If a JSONException occurs, an
	 * empty string is returned and still sent.
	 */
	private String buildJson1() {
		String strString = "";
		JSONObject object;
		try {
			object = new JSONObject();

			JSONArray array = new JSONArray();
			JSONObject jsonobj = new JSONObject();

			jsonobj.put("SPOC_NAME", "SP_GH_BI_UNION_BUILD_APPLY_AGREEMENTS_INSERT").put("RowNum", 0)
					.put("DATA_STATE", "").put("RequestID", strID)
					.put("UnionID", UnionID).put("Step", Step)
					.put("SeasonNumber", SeasonNumber).put("IsAgree", 0)
					.put("State", 4)
					.put("Description", "").put("ChangeTime", DateUtil.getCurrentDatedetail())
					.put("ChangedBy", MySharedPreferences.getUserID(this)).put("AddTime", DateUtil.getCurrentDatedetail())
					.put("AddedBy", MySharedPreferences.getUserID(this)).put("isSuccess", "1");

			array.put(jsonobj);

			object.put("lstGH_BI_UNION_BUILD_APPLY_AGREEMENTS_DATA", array);
			strString = object.toString();

		} catch (JSONException e) {
		}

		return strString;
	}

	/**
	 * Builds the matching state-update record that moves the application to State 4; like
	 * buildJson1, it returns an empty string on a JSONException.
	 */
	private String buildJson2() {
		String strString = "";
		JSONObject object;
		try {
			object = new JSONObject();

			JSONArray array = new JSONArray();
			JSONObject jsonobj = new JSONObject();

			jsonobj.put("SPOC_NAME", "").put("RowNum", 0)
					.put("DATA_STATE", "").put("UnionID", UnionID)
					.put("CommitStamp", "").put("State", 4)
					.put("SeasonNumber", SeasonNumber)
					.put("Step", Step)
					.put("ChangedBy", MySharedPreferences.getUserID(this))
					.put("Description", "").put("isSuccess", "1");

			array.put(jsonobj);

			object.put("lstGH_BI_UNION_BUILD_APPLY_INFO_STATE_UPDATE_DATA", array);

			strString = object.toString();

		} catch (JSONException e) {
		}

		return strString;
	}




	/**
	 * Ints are sent as text by concatenation, so SeasonNumber 3 becomes "3". The response is
	 * parsed by getJson in receiveSearchResult.
	 */
	private void loadData() {
		mProgress.show();

		Map<String, String> data = new HashMap<String, String>();

		data.put("strUnionID", UnionID);
		data.put("intSeasonNumber", SeasonNumber + "");
		data.put("intStep", Step + "");
		data.put("strMemberType", "");
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));

		HttpUtils.postByHttpClient(ID_LOAD_DATA,
				Constant.GetUnionOrTwoCommitteApplyDetail, this, data);
	}

	private void loadDataAgree() {
		mProgress.show();

		// REVIEWER moves the application to State 5 and anyone else to State 2. Since USER never
		// sees btns_bottom, "anyone else" here is a STREET user.
		int mstate=0;
		if(MySharedPreferences.getUserType(mActivity).equals("REVIEWER")){
		  mstate=5;
		}else{
		  mstate=2;
		};

		JSONObject json = new JSONObject();
        JSONObject jsonStr= new JSONObject();
		JSONArray json_arry=new JSONArray();

		try{
			// org.json drops a key when put is given a null value, so DATA_STATE, Description,
			// ChangedBy and AddedBy are left out of the JSON sent.
			json.put("SPOC_NAME", "SP_GH_BI_UNION_BUILD_APPLY_AGREEMENTS_INSERT");
			json.put("RowNum", "0");
			json.put("DATA_STATE", null);
			json.put("RequestID", 0);
			json.put("UnionID", UnionID);
			json.put("Step", Step);
			json.put("SeasonNumber", SeasonNumber);
			json.put("IsAgree", 2);
			json.put("State", mstate);
			json.put("Description", null);
			json.put("ChangeTime", "0001-01-01T00:00:00");
			json.put("ChangedBy", null);
			json.put("AddTime", "0001-01-01T00:00:00");
			json.put("AddedBy", null);
			json.put("isSuccess", 0);

			json_arry.put(json);
			jsonStr.put("lstGH_BI_UNION_BUILD_APPLY_AGREEMENTS_DATA", json_arry);

		}catch(JSONException e){
			e.printStackTrace();
		}

		JSONObject json2 = new JSONObject();
		JSONObject jsonStr2 =new JSONObject();
		JSONArray json_arry2=new JSONArray();

		try{
			json2.put("SPOC_NAME", "SP_GH_BI_UNION_BUILD_APPLY_INFO_STATE_UPDATE");
			json2.put("RowNum", "0");
			json2.put("DATA_STATE",null);
			json2.put("UnionID", UnionID);
			json2.put("State", mstate);
			json2.put("ChangedBy", null);
			json2.put("Description", null);
			json2.put("isSuccess", 0);
			json_arry2.put(json2);

			jsonStr2.put("lstGH_BI_UNION_BUILD_APPLY_INFO_STATE_UPDATE_DATA", json_arry2);
		}catch (JSONException e){
			e.printStackTrace();
		}

		UIHelper.printLog("---strDataIn01----" + jsonStr);
		UIHelper.printLog("---strDataIn02----" + jsonStr2);

		Map<String, String> data = new HashMap<String, String>();

		data.put("strDataIn01", jsonStr.toString());
		data.put("strDataIn02", jsonStr2.toString());

		data.put("strUserID", "");
		data.put("strPassword", "");
		HttpUtils.postByHttpClient(ID_AGREE, Constant.AgreeOrRejectBuildApply,
				this, data);
	}

	/**
	 * All view work is posted through runOnUiThread. Ids not matched below are ignored, and the
	 * spinner then stays visible.
	 */
	@Override
	public void receiveSearchResult(String id, final String result) {
		// Only the agree and undo branches check this cleaned copy; the load branch parses the raw
		// result.
		final String str = result.replaceAll("&nbsp;", " ");
		if (id.equals(ID_LOAD_DATA)) {
			final ArrayList<UnionInfoPart1> list = getJson(result);
			// An empty list means nothing was parsed: mUnion and the screen stay as they were, and
			// only the spinner is dismissed.
			if (list.size() > 0) {
				mUnion = list.get(0);
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgress.cancel();
					if (list.size() > 0) {
						// The server's State replaces the one from the intent before the text and
						// buttons are redrawn.
						State = mUnion.getState();
						setData();
						setButtonsEnable();
					}

				}
			});

		} else if (id.equals(ID_AGREE)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgress.cancel();
					if (judgeSucess(str)) {
						UIHelper.showToast(ApplyDetailActivity.this, "操作成功！");
						MyApp.instance.refreshCreateUnion = true;
						finish();
					} else {
						UIHelper.showToast(ApplyDetailActivity.this, "操作失败，请重试！");
					}
				}
			});
		}else if (id.equals("UndoBuildApply")) {
			
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mProgress.cancel();
						}
					});
					// On failure the toast names the required prior step instead of a generic
					// retry message.
					if (judgeSucess(str)) {
						UIHelper.showToast(ApplyDetailActivity.this, "操作成功！");
						MyApp.instance.refreshCreateUnion = true;
						finish();
					} else {
						UIHelper.showToast(ApplyDetailActivity.this, "请先撤销两委选举申请！");
					}
				}
			});


			
		} else if (id.equals("error")) {

			// On an "error" id the result text itself is shown as the toast message.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgress.cancel();
					Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
				}
			});

		}
	}

	/**
	 * Succeeds only when the top-level value is an object whose integer Status is at least 1. For
	 * example {"Status":1} gives true, {"Status":0} gives false, and a missing Status or a
	 * non-object gives false.
	 */
	private boolean judgeSucess(String str) {
		boolean success = false;
		try {
			JSONTokener jsontokener = new JSONTokener(str);
			JSONObject jsonobject = (JSONObject) jsontokener.nextValue();

			int Status = jsonobject.getInt("Status");

			if (Status >= 1) {
				success = true;
			} else {
				success = false;
			}
		} catch (JSONException | ClassCastException e) {
		}
		return success;
	}

	private void setData() {

		// At State 3 or 6 only the labelled Description is shown, the letter views are hidden, and
		// the title is set even if the name is empty.
		if (mUnion.getState() == 3 || mUnion.getState() == 6) {
			union_name.setText("驳回理由："+mUnion.getDescription());

			txt_zhang.setVisibility(TextView.GONE);
			union_content.setVisibility(TextView.GONE);

			txt_CompanyName.setVisibility(TextView.GONE);
			txt_CreateTime.setVisibility(TextView.GONE);
			union_to.setVisibility(TextView.GONE);

			tv_title.setText(mUnion.getUnionName());
		} else {
			txt_zhang.setVisibility(TextView.VISIBLE);
			union_content.setVisibility(TextView.VISIBLE);

			txt_CompanyName.setVisibility(TextView.VISIBLE);
			txt_CreateTime.setVisibility(TextView.VISIBLE);
			union_to.setVisibility(TextView.VISIBLE);

			// Otherwise the request letter is assembled from the loaded fields; ApproveTime and
			// CreateTime are formatted through DateUtil.getDateFromTString.
			union_name.setText("关于成立" + mUnion.getUnionName() + "工会组织的请示");
			union_to.setText(mUnion.getParentUnionName() + "工会：");

			union_content
					.setText("        我单位于"
							+ DateUtil.getDateFromTString(mUnion.getApproveTime())
							+ "经"
							+ mUnion.getApprovedBy()
							+ "批准成立，现有职工"
							+ mUnion.getEmployeeNumber()
							+ "名，其中女职工"
							+ mUnion.getFemalMemberNumber()
							+ "名。为更好地维护职工的合法权益，调动职工的工作积极性和创造性，促进企业（事业）的发展，根据中国《工会法》和《中国工会章程》的规定，本单位职工希望尽快成立工会组织。经研究，拟先成立"
							+ mUnion.getUnionName() + "工会筹备组，由"
							+ mUnion.getPreparatoryGroupMembers() + "等"
							+ mUnion.getPreparatoryGroupMembersNumber() + "位同志组成筹备组，由"
							+ mUnion.getLeader() + "同志任组长（"
							+ mUnion.getDeputyLeader()
							+ "同志任副组长）。\n" + "      以上请示妥否，请批复。\n");

			// The title keeps its earlier text when the loaded union name is empty.
			if (!StringUtils.isEmpty(mUnion.getUnionName())) {
				tv_title.setText(mUnion.getUnionName());
			}
			txt_CompanyName.setText(mUnion.getUnionName() + "工会筹备组");

			txt_CreateTime.setText(DateUtil.getDateFromTString(mUnion.getCreateTime()));

		}

	}



	/**
	 * Expects {"Content":{"lstGH_BI_UNION_BUILD_APPLY_INFO_DATA":[...]}} and maps each array
	 * element to a UnionInfoPart1 with Gson. A JSONException, or a top-level value that is not an
	 * object, returns the empty list created here.
	 */
	public ArrayList<UnionInfoPart1> getJson(String str) {
		ArrayList<UnionInfoPart1> list = new ArrayList<UnionInfoPart1>();

		try {

			JSONTokener jsontokener = new JSONTokener(str);
			JSONObject jsonobject = (JSONObject) jsontokener.nextValue();

			JSONObject jsoncontent = jsonobject.getJSONObject("Content");

			JSONArray jsonarray = jsoncontent
					.getJSONArray("lstGH_BI_UNION_BUILD_APPLY_INFO_DATA");
			Gson g = new Gson();
			Type lt = new TypeToken<ArrayList<UnionInfoPart1>>() {
			}.getType();
			list = g.fromJson(jsonarray.toString(), lt);
		} catch (JSONException | ClassCastException e) {
		}

		return list;
	}

}
