/*
 * Shows one union's member table for a given type, season and step, fetched from the server and
 * shown in a list whose columns scroll sideways together with a fixed header. onCreate reads the
 * intent extras first, because the title, the request fields and the edit rights all depend on
 * them, and then requests the rows. Replies to each post are handed to receiveSearchResult, keyed
 * by the id passed with the post, and it applies them on the UI thread. A long press opens a
 * delete dialog, which records the row index in selectIndex and posts a deletion; a successful
 * reply removes that same index from listDatas. The adapter reads listDatas directly, so each
 * change to it is followed by notifyDataSetChanged.
 */
package com.welrario.sdnunions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.MemberInfo;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.utils.UIHelper;
import com.welrario.sdnunions.widget.HVListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MemberListActivity extends Activity implements CustomHttpClient.DataResultListener {

	/**
	 * Self reference used by the anonymous listeners and runnables below in place of
	 * MemberListActivity.this.
	 */
	MemberListActivity mActivity;

	Button btn_back;
	Button btn_add;
	HVListView list_member;
	private MyListViewAdapter listAdapter;

	/**
	 * UnionID, intStep, SeasonNumber and MemberType come from the launching intent; they are sent
	 * in the load request and passed on to the add screen.
	 */
	private String UnionID = "";
	private int intStep;
	int SeasonNumber;
	int MemberType;
	/**
	 * State values 2 and 5 lock the table: no add button, no delete tip and no delete on long
	 * press, even for the owner.
	 */
	int State;
	ArrayList<MemberInfo> listDatas;
	TextView tv_title;
	TextView memberlist_delete_tip;
	String function = "";
	/**
	 * Position of the row awaiting a delete reply. It is set in the dialog and removed from
	 * listDatas when the reply succeeds, so only one pending deletion is tracked at a time.
	 */
	int selectIndex = 0;
	/**
	 * User ID of the table's owner, compared with the logged-in user ID to decide who may add or
	 * delete rows. A missing extra leaves it null, and equals(null) is false, so such a user
	 * counts as not the owner.
	 */
	String AddedBy = "";

	/**
	 * Shown before each post and cancelled in every handled reply branch.
	 */
	private ProgressDialog myProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_member_list);
		mActivity = this;
		listDatas = new ArrayList<MemberInfo>();
		listAdapter = new MyListViewAdapter(this);
		list_member = (HVListView) findViewById(R.id.list_member);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		myProgress = new ProgressDialog(mActivity);
		myProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		memberlist_delete_tip = (TextView) findViewById(R.id.memberlist_delete_tip);

		initLineHVListView();
		list_member.setAdapter(listAdapter);
		initListener();
		// Must run before the title switch and loadData, which read MemberType, UnionID and the
		// other extras.
		getBundle();

		// MemberType 1 to 5 selects the table title; any other value leaves the title from the
		// layout.
		if (MemberType == 1) {
			tv_title.setText("工会筹备组情况表");
		} else if (MemberType == 2) {
			tv_title.setText("工会干部情况表");
		} else if (MemberType == 3) {
			tv_title.setText("工会小组情况表");
		} else if (MemberType == 4) {
			tv_title.setText("换届选举工会干部情况表");
		} else if (MemberType == 5) {
			tv_title.setText("换届选举工会小组情况表");
		}
		loadData();

		// For USER and STREET accounts, the owner loses the add button and the delete tip only
		// when State is 2 or 5, and a non-owner always loses them. REVIEWER accounts always lose
		// them, and any other user type keeps both. Example: a USER who is the owner with State 3
		// keeps the add button.
		if (MySharedPreferences.getUserType(this).equals("USER")) {
			if (MySharedPreferences.getUserID(this).equals(AddedBy)) {
				if (State == 2 || State == 5) {
					btn_add.setVisibility(View.GONE);
					memberlist_delete_tip.setVisibility(View.GONE);
				}
			} else {
				btn_add.setVisibility(View.GONE);
				memberlist_delete_tip.setVisibility(View.GONE);
			}
		}

		if (MySharedPreferences.getUserType(this).equals("STREET")) {
			if (MySharedPreferences.getUserID(this).equals(AddedBy)) {
				if (State == 2 || State == 5) {
					btn_add.setVisibility(View.GONE);
					memberlist_delete_tip.setVisibility(View.GONE);
				}
			} else {
				btn_add.setVisibility(View.GONE);
				memberlist_delete_tip.setVisibility(View.GONE);
			}

		}

		if (MySharedPreferences.getUserType(this).equals("REVIEWER")) {
			btn_add.setVisibility(View.GONE);
			memberlist_delete_tip.setVisibility(View.GONE);
		}

	}

	private void getBundle() {
		// getExtras() returns null when the intent carries no extras, so the caller must pass a
		// bundle. A missing int key reads as 0 and a missing string key as null.
		UnionID = this.getIntent().getExtras().getString("UnionID");
		intStep = this.getIntent().getExtras().getInt("intStep");
		SeasonNumber = this.getIntent().getExtras().getInt("SeasonNumber");
		MemberType = this.getIntent().getExtras().getInt("MemberType");
		State = this.getIntent().getExtras().getInt("State");
		AddedBy = this.getIntent().getExtras().getString("AddedBy");
	}

	/**
	 * Greys seven header cells and widens the header and the list to the sum of those cells'
	 * declared widths, so both share one scrollable width. For example, seven 100 px columns give
	 * 700 px. The hv_name cell is not part of the sum. The sum is a pixel width only when each
	 * cell's layout width is a fixed size.
	 */
	private void initLineHVListView() {
		list_member.mListHead = (LinearLayout) findViewById(R.id.member_list_hv_head);
		TextView t1 = (TextView) list_member.mListHead.findViewById(R.id.hv_sex);
		t1.setBackgroundColor(Color.rgb(226, 226, 226));
		TextView t2 = (TextView) list_member.mListHead.findViewById(R.id.hv_position);
		t2.setBackgroundColor(Color.rgb(226, 226, 226));
		TextView t3 = (TextView) list_member.mListHead.findViewById(R.id.hv_phone);
		t3.setBackgroundColor(Color.rgb(226, 226, 226));
		TextView t4 = (TextView) list_member.mListHead.findViewById(R.id.hv_party);
		t4.setBackgroundColor(Color.rgb(226, 226, 226));
		TextView t5 = (TextView) list_member.mListHead.findViewById(R.id.hv_education);
		t5.setBackgroundColor(Color.rgb(226, 226, 226));
		TextView t6 = (TextView) list_member.mListHead.findViewById(R.id.hv_birthday);
		t6.setBackgroundColor(Color.rgb(226, 226, 226));
		TextView t7 = (TextView) list_member.mListHead.findViewById(R.id.hv_teletphone);
		t7.setBackgroundColor(Color.rgb(226, 226, 226));

		int width = t1.getLayoutParams().width + t2.getLayoutParams().width + t3.getLayoutParams().width + t4.getLayoutParams().width
				+ t5.getLayoutParams().width + t6.getLayoutParams().width + t7.getLayoutParams().width;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		list_member.mListHead.setLayoutParams(params);
		// The same params object is set on both views, so the header and the list get equal width.
		list_member.setLayoutParams(params);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before reloading, so each request for a refresh yields one reload.
		// onResume also runs right after onCreate, so a flag already set at that point adds a
		// second load.
		if (MyApp.instance.refreshMemberList) {
			MyApp.instance.refreshMemberList = false;
			loadData();
		}
	}

	private void loadData() {

		// runOnUiThread runs the action at once when already on the UI thread and posts it
		// otherwise.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				myProgress.show();
			}
		});

		// Form fields of the detail request. Numbers go as decimal strings, e.g. MemberType 2 as
		// "2". The reply returns under the id GetUnionOrTwoCommitteApplyDetail.
		Map<String, String> data = new HashMap<String, String>();
		data.put("strUserID", MySharedPreferences.getUserID(this));
		data.put("strPassword", MySharedPreferences.getPassword(this));
		data.put("strUnionID", UnionID);
		data.put("strMemberType", String.valueOf(MemberType));
		data.put("intSeasonNumber", String.valueOf(SeasonNumber));
		data.put("intStep", String.valueOf(intStep));
		HttpUtils.postByHttpClient("GetUnionOrTwoCommitteApplyDetail", Constant.GetUnionOrTwoCommitteApplyDetail, mActivity, data);
	}

	@Override
	public void receiveSearchResult(String id, final String result) {
		// Both delete ids share one handler, because a reply from either endpoint removes the row
		// at selectIndex.
		if (id.equals("DeleteUnionBuildApply") || id.equals("ChangeUnionTwoCommitteBuildApply")) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					myProgress.cancel();
					// Only drop the row once the server confirmed the deletion
					if (judgeSucess(result)) {
						listDatas.remove(selectIndex);
						listAdapter.notifyDataSetChanged();
					}
				}
			});
		} else if (id.equals("GetUnionOrTwoCommitteApplyDetail")) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					myProgress.cancel();
					// The rows change on the UI thread, and only for a reply that succeeded, so a
					// failed reload keeps the rows shown.
					if (judgeSucess(result)) {
						listDatas.clear();
						listDatas.addAll(getJson(result));
						listAdapter.notifyDataSetChanged();
					}
				}
			});
		} else if (id.equals("error")) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					myProgress.cancel();
					Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Success means the top-level Status is 1 or more. A JSONException, for example from a missing
	 * Status, or a reply that is not an object gives false.
	 */
	private boolean judgeSucess(String str) {

		boolean success = false;
		try {
			JSONTokener jsontokener = new JSONTokener(str);
			JSONObject jsonobject = (JSONObject) jsontokener.nextValue();

			// org.json getInt also accepts a numeric string such as "1".
			int status = jsonobject.getInt("Status");
			if (status >= 1) {
				success = true;
			} else {
				success = false;
			}
		} catch (JSONException | ClassCastException e) {

		}
		return success;
	}

	/**
	 * Turns a detail reply into rows. Status must again be at least 1; then Gson maps the Content
	 * object's member array onto MemberInfo by field name. A JSONException, e.g. from a missing
	 * Content object or member array, returns the empty list, and that list then replaces the
	 * shown rows.
	 */
	public ArrayList<MemberInfo> getJson(String str) {
		ArrayList<MemberInfo> newslist = new ArrayList<MemberInfo>();
		try {
			JSONObject json = new JSONObject(str);
			JSONObject json2 = json.getJSONObject("Content");
			JSONTokener jsontokener = new JSONTokener(json2.toString());
			JSONObject jsonobject = (JSONObject) jsontokener.nextValue();

			int status = json.getInt("Status");
			if (status >= 1) {
				JSONArray jsonarray = json2.getJSONArray("lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_DATA");
				UIHelper.printLog("~~~~>>" + jsonarray.toString());
				Gson g = new Gson();
				Type lt = new TypeToken<ArrayList<MemberInfo>>() {
				}.getType();
				newslist = g.fromJson(jsonarray.toString(), lt);
			}
		} catch (JSONException e) {

		}
		return newslist;
	}

	private void initListener() {

		// Opens the add screen with the same union keys; the step goes under the key Step, not
		// intStep. No row is added here; a reload happens only if refreshMemberList is set by the
		// time this screen resumes.
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity, InputMemberDetails.class);
				intent.putExtra("UnionID", UnionID);
				intent.putExtra("MemberType", MemberType);
				intent.putExtra("SeasonNumber", SeasonNumber);
				intent.putExtra("Step", intStep);
				mActivity.startActivity(intent);
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mActivity.finish();
			}
		});

		// Only the owner may delete, and only while State is neither 2 nor 5. arg2, the row
		// position, is passed to the dialog. Returning false leaves the long click unconsumed.
		list_member.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				if (MySharedPreferences.getUserID(mActivity).equals(AddedBy)) {
					if (State != 2 && State != 5) {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								showAlertDialog(arg2);
							}
						});
					}
				}
				return false;
			}
		});
	}

	private void showAlertDialog(final int position) {
		// The dialog is shown before its window content is replaced, because AlertDialog builds
		// its own content when first shown and would otherwise replace delete_dialog.
		final AlertDialog dlg = new AlertDialog.Builder(MemberListActivity.this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.delete_dialog);
		Button btn_delete = (Button) window.findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// selectIndex is set before the post so that the reply handler removes this row.
				selectIndex = position;
				deleteMemeber(position);
				dlg.cancel();
			}
		});
	}

	private void deleteMemeber(final int position) {

		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				myProgress.show();
			}
		});

		Map<String, String> data = new HashMap<String, String>();
		// Step 1 deletes through the build-apply endpoint with buildJson; any other step uses the
		// two-committee endpoint with buildJson2.
		if (intStep == 1) {
			data.put("strUserID", MySharedPreferences.getUserID(this));
			data.put("strPassword", MySharedPreferences.getPassword(this));
			data.put("strDataIn", buildJson(position));
			HttpUtils.postByHttpClient("DeleteUnionBuildApply", Constant.ChangeUnionBuildApply, mActivity, data);
		} else {
			data.put("strDataIn", buildJson2(position));
			data.put("strUserID", MySharedPreferences.getUserID(this));
			data.put("strPassword", MySharedPreferences.getPassword(this));
			HttpUtils.postByHttpClient("ChangeUnionTwoCommitteBuildApply", Constant.ChangeUnionTwoCommitteBuildApply, mActivity, data);
		}
	}

	/**
	 * Serialises the row at index as one DELETED update record naming the members update
	 * procedure. RowNum 0 and Disable 0 are fixed, and every other field is copied from the row.
	 * The result holds an empty two-committee list and a one-element members list. org.json drops
	 * a key whose value is null, so null fields are left out. On JSONException the empty string is
	 * returned.
	 */
	private String buildJson(int index) {

		String strString = "";
		try {
			JSONObject objMain2 = new JSONObject();
			JSONArray jsonArray = new JSONArray();

			JSONObject json_obj = new JSONObject();
			json_obj.put("SPOC_NAME", "SP_GH_BI_UNION_PREPARATORYGROUP_MEMBERS_UPDATE").put("RowNum", 0).put("DATA_STATE", "DELETED")
					.put("ID", listDatas.get(index).getID()).put("UnionID", listDatas.get(index).getUnionID())
					.put("Name", listDatas.get(index).getName()).put("Sex", listDatas.get(index).getSex())
					.put("Birthday", listDatas.get(index).getBirthday()).put("EducationLevelID", listDatas.get(index).getEducationLevelID())
					.put("Political", listDatas.get(index).getPolitical()).put("JobTitle", listDatas.get(index).getJobTitle())
					.put("Phone", listDatas.get(index).getPhone()).put("Telephone", listDatas.get(index).getTelephone())
					.put("MemberType", listDatas.get(index).getMemberType()).put("State", listDatas.get(index).getState())
					.put("Description", listDatas.get(index).getDescription()).put("ChangeTime", listDatas.get(index).getChangeTime())
					.put("ChangedBy", listDatas.get(index).getChangedBy()).put("Disable", 0)
					.put("isSuccess", listDatas.get(index).getIsSuccess()).put("SeasonNumber", listDatas.get(index).getSeasonNumber())
					.put("Step", listDatas.get(index).getStep());

			jsonArray.put(json_obj);
			objMain2.put("lstGH_BI_TWOCOMMITTE_APPLY_INFO_UPDATE_DATA", new JSONArray());
			objMain2.put("lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_UPDATE_DATA", jsonArray);

			strString = objMain2.toString();
		} catch (JSONException e) {

		}

		return strString;

	}

	/**
	 * Builds the same record as buildJson except for the procedure name. The record still goes in
	 * the members list, and the two-committee list stays empty.
	 */
	private String buildJson2(int index) {
		String strString = "";
		try {
			JSONObject objMain2 = new JSONObject();
			JSONArray jsonArray = new JSONArray();

			JSONObject json_obj = new JSONObject();

			json_obj.put("SPOC_NAME", "SP_GH_BI_TWOCOMMITTE_APPLY_INFO_UPDATE").put("RowNum", 0).put("DATA_STATE", "DELETED")
					.put("ID", listDatas.get(index).getID()).put("UnionID", listDatas.get(index).getUnionID())
					.put("Name", listDatas.get(index).getName()).put("Sex", listDatas.get(index).getSex())
					.put("Birthday", listDatas.get(index).getBirthday()).put("EducationLevelID", listDatas.get(index).getEducationLevelID())
					.put("Political", listDatas.get(index).getPolitical()).put("JobTitle", listDatas.get(index).getJobTitle())
					.put("Phone", listDatas.get(index).getPhone()).put("Telephone", listDatas.get(index).getTelephone())
					.put("MemberType", listDatas.get(index).getMemberType()).put("State", listDatas.get(index).getState())
					.put("Description", listDatas.get(index).getDescription()).put("ChangeTime", listDatas.get(index).getChangeTime())
					.put("ChangedBy", listDatas.get(index).getChangedBy()).put("Disable", 0)
					.put("isSuccess", listDatas.get(index).getIsSuccess()).put("SeasonNumber", listDatas.get(index).getSeasonNumber())
					.put("Step", listDatas.get(index).getStep());

			jsonArray.put(json_obj);

			objMain2.put("lstGH_BI_TWOCOMMITTE_APPLY_INFO_UPDATE_DATA", new JSONArray());
			objMain2.put("lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_UPDATE_DATA", jsonArray);

			strString = objMain2.toString();

		} catch (JSONException e) {

		}

		return strString;
	}

	/**
	 * Adapter over the activity's listDatas, read directly rather than copied.
	 */
	private class MyListViewAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
		private Context context;

		public MyListViewAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return listDatas.size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId return fixed values and rows are looked up by position
			// instead, so the id argument of list callbacks is always 0.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Holder of the row being bound; each getView reassigns it from a new row or from the
		 * recycled row's tag.
		 */
		private ViewHolder holder = null;

		class ViewHolder {
			public TextView hv_name;
			public TextView hv_sex;
			public TextView hv_birthday;
			public TextView hv_education;
			public TextView hv_party;
			public TextView hv_position;
			public TextView hv_phone;
			public TextView hv_teletphone;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A fresh row inflates the item layout and caches its cells in a tag; a recycled row
			// reuses that tag, so findViewById runs once per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.member_list_hv_item, null);
				holder.hv_name = (TextView) convertView.findViewById(R.id.hv_name);
				holder.hv_sex = (TextView) convertView.findViewById(R.id.hv_sex);
				holder.hv_birthday = (TextView) convertView.findViewById(R.id.hv_birthday);
				holder.hv_education = (TextView) convertView.findViewById(R.id.hv_education);
				holder.hv_party = (TextView) convertView.findViewById(R.id.hv_party);
				holder.hv_position = (TextView) convertView.findViewById(R.id.hv_position);
				holder.hv_phone = (TextView) convertView.findViewById(R.id.hv_phone);
				holder.hv_teletphone = (TextView) convertView.findViewById(R.id.hv_teletphone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (listDatas.size() > 0) {
				holder.hv_name.setText(listDatas.get(position).getName());
				// Sex 1 shows 男; every other value, including 0 or 2, shows 女.
				if (listDatas.get(position).getSex() == 1) {
					holder.hv_sex.setText("男");
				} else {
					holder.hv_sex.setText("女");
				}
				holder.hv_birthday.setText(listDatas.get(position).getBirthday());
				holder.hv_education.setText(listDatas.get(position).getEducationName());
				holder.hv_party.setText(listDatas.get(position).getPolitical());
				holder.hv_position.setText(listDatas.get(position).getJobTitle());
				holder.hv_phone.setText(listDatas.get(position).getPhone());
				holder.hv_teletphone.setText(listDatas.get(position).getTelephone());
				// Keep the row's scrollable part aligned with the header
				ViewGroup vg = (ViewGroup) convertView;
				// Child 1 of the row is taken as its horizontally scrolling part. A recycled row
				// may keep an old offset, so it is moved to the header's current offset; a header
				// at 150 px gives scrollTo(150, 0).
				View sv = vg.getChildAt(1);
				int scrollx = list_member.getHeadScrollX();
				if (sv.getScrollX() != scrollx) {
					sv.scrollTo(list_member.getHeadScrollX(), 0);
				}
			}

			return convertView;
		}

	}

}
