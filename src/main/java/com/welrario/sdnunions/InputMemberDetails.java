/*
 * Android screen for entering one union member's personal details and sending them to the server
 * as a JSON payload. onCreate reads the intent extras, sets the birthday field to today, wires the
 * listeners and requests the education-level list, whose reply fills the education spinner through
 * receiveSearchResult. Pressing OK validates the form, then posts either a create request or a
 * change request depending on SeasonNumber. The same callback handles that reply, closing the
 * screen on success and returning the entered fields with result code 10 on failure. The spinners
 * write into sexindex and edu_level_id, which validation and the JSON builders later read.
 */
package com.welrario.sdnunions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.commons.MySharedPreferences;
import com.welrario.sdnunions.entity.EducationLevel;
import com.welrario.sdnunions.https.CustomHttpClient;
import com.welrario.sdnunions.https.HttpUtils;
import com.welrario.sdnunions.utils.DateUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registers itself as the DataResultListener for every HttpUtils post, so all server replies
 * arrive in receiveSearchResult, keyed by the request id string.
 */
public class InputMemberDetails extends Activity implements CustomHttpClient.DataResultListener {
	Button btn_cancel, btn_ok;
	EditText edt_userName,edt_userBirthday, edt_userParty, edt_userPosition, edt_userPhone,edt_userTelePhone;
	Spinner spinner_userSex, spinner_userEducation;
	/**
	 * Selected position in the sex spinner; 0 is the prompt entry, so only 1 or 2 pass
	 * checkInputInfo.
	 */
	int sexindex = 0;
	private ProgressDialog myProgress;
	private ArrayList<String> strList;
	private ArrayList<String> edu_str_list;
	private ArrayAdapter<String> adapter,edu_adapter;
	/**
	 * EducationLevelID of the chosen education entry, kept as the string the list provides; it
	 * stays empty until a non-prompt entry is picked, and it must parse as an int when the JSON is
	 * built.
	 */
	String edu_level_id = "";
	/**
	 * Parsed education levels in spinner order without the leading prompt, so spinner position p
	 * maps to index p-1.
	 */
	ArrayList<EducationLevel> edu_list ;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog and onPrepareDialog.
	 */
	private static final int DATE_DIALOG_ID=1;
	/**
	 * Handler message code that asks for the date dialog.
	 */
	private static final int SHOW_DATAPICK=0;
	/**
	 * Birthday parts shown in the field; mMonth is zero-based as in Calendar and DatePicker, so
	 * the display adds one.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	String UnionID;
	/**
	 * MemberType, SeasonNumber and Step come from the launching intent and are copied into the
	 * uploaded JSON.
	 */
	int MemberType;
	int  SeasonNumber;
	int  Step;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_member_details);
		edt_userName = (EditText) findViewById(R.id.edt_userName);
		spinner_userSex = (Spinner) findViewById(R.id.spinner_userSex);
		edt_userBirthday= (EditText) findViewById(R.id.edt_userBirthday);
		spinner_userEducation = (Spinner) findViewById(R.id.spinner_userEducation);
		edt_userParty = (EditText) findViewById(R.id.edt_userParty);
		edt_userPosition = (EditText) findViewById(R.id.edt_userPosition);
		edt_userPhone = (EditText) findViewById(R.id.edt_userPhone);
		edt_userTelePhone = (EditText) findViewById(R.id.edt_userTelePhone);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		myProgress = new ProgressDialog(this);
		myProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		strList = new ArrayList<String>();
		edu_list = new ArrayList<EducationLevel>();
		// The prompt goes first so that the selected position equals the value sent as Sex.
		strList.add("请选择性别");
		strList.add("男");
		strList.add("女");
		adapter = new ArrayAdapter<String>(InputMemberDetails.this,
				android.R.layout.simple_spinner_item, strList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_userSex.setAdapter(adapter);
		// Filled only when the education reply arrives; until then the education spinner has no
		// adapter.
		edu_str_list = new ArrayList<String>();
		// Extras are read before any listener can fire, and listeners are attached before
		// loadData, so the education spinner's selection is handled once its adapter is set.
		getMyExtras();
		initDisplay();
		initListener();
		loadData();
	}
	
    @SuppressLint("NewApi")
	private void getMyExtras()
	{
		// Assumes the launching intent carries an extras bundle; missing keys fall back to an
		// empty UnionID and to 1 for the three numbers.
		Bundle bundle=this.getIntent().getExtras();
		UnionID = bundle.getString("UnionID","");
		MemberType = bundle.getInt("MemberType",1);
		SeasonNumber = bundle.getInt("SeasonNumber",1);
		Step = bundle.getInt("Step",1);

	}
	private void initDisplay(){
		// Starts the birthday at today's date so the field is never empty.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDisplay();
	}
	
	private void updateDisplay(){
	   // Builds year-month-day with zero padding: mMonth 2 and mDay 5 give the suffix -03-05.
	   edt_userBirthday.setText(new StringBuilder().append(mYear).append("-").append((mMonth+1)<10?"0"+(mMonth+1):(mMonth+1)).append("-").append(mDay<10?"0"+mDay:mDay));	
	}
	
	
	/**
	 * Stores the picked date and redraws the field; the same values also seed the dialog the next
	 * time it is shown.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		new DatePickerDialog.OnDateSetListener(){
			public void onDateSet(DatePicker view, int year,
			                              int monthOfYear, int dayOfMonth){
				mYear=year;
				mMonth=monthOfYear;
				mDay=dayOfMonth;
				updateDisplay();
			}
		};
	@Override
	protected Dialog onCreateDialog(int id){
		switch(id){
	    case DATE_DIALOG_ID:
	      return new DatePickerDialog(this,mDateSetListener,mYear,mMonth,mDay);
		}
		return null;
	}
	@Override
	protected void onPrepareDialog(int id,Dialog dialog){
		switch(id){
		case DATE_DIALOG_ID:
			((DatePickerDialog)dialog).updateDate(mYear,mMonth,mDay);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Requests the education-level list with the stored credentials; the reply comes back under
	 * the id GetEdeucationLevelData.
	 */
	private void loadData(){
		Map<String, String> data = new HashMap<String, String>();	
		data.put("strUserID", MySharedPreferences.getUserID(InputMemberDetails.this));
		data.put("strPassword", MySharedPreferences.getPassword(InputMemberDetails.this));
		HttpUtils.postByHttpClient("GetEdeucationLevelData", Constant.GetEdeucationLevelData,
				InputMemberDetails.this, data);	
	}
	
	
	   private void upLoadData(){
		   String checkString = checkInputInfo();
		if (checkString.equals("")) {
			// Stays disabled until the reply re-enables it, so repeated taps cannot send duplicate
			// requests.
			btn_ok.setEnabled(false);
			runOnUiThread(new Runnable() {
				public void run() {
					myProgress.show();
				}
			});

			// A season above 1 sends a change request built with the update list names and the
			// intent's Step; otherwise a create request is sent with Step fixed at 1. The ids
			// passed here are the ones receiveSearchResult matches.
			if (SeasonNumber > 1) {

				Map<String, String> data = new HashMap<String, String>();
				data.put("strDataIn", buildJsonChange());
				data.put("strUserID", MySharedPreferences.getUserID(InputMemberDetails.this));
				data.put("strPassword", MySharedPreferences.getPassword(InputMemberDetails.this));
				HttpUtils.postByHttpClient("ChangeUnionBuildApply",
						Constant.ChangeUnionBuildApply,
						InputMemberDetails.this, data);
			}else{
				Map<String, String> data = new HashMap<String, String>();
				data.put("strDataIn", buildJson());
				data.put("strUserID", MySharedPreferences.getUserID(InputMemberDetails.this));
				data.put("strPassword", MySharedPreferences.getPassword(InputMemberDetails.this));
				HttpUtils.postByHttpClient("CreateUnionChange", Constant.CreateUnion,
						InputMemberDetails.this, data);
			}



		} else {
			// Shows the first validation message found.
			Toast.makeText(InputMemberDetails.this, checkString,
					Toast.LENGTH_SHORT).show();
		}


	   }
  	
    /**
     * Treats any reply with a Status of 1 or more as success; text that fails to parse, or that
     * lacks Status, counts as failure.
     */
    private boolean judgeSucess(String jsonText) {

		boolean success = false;
		try {
			JSONTokener jsonParser = new JSONTokener(jsonText);
			JSONObject report_obj = (JSONObject) jsonParser.nextValue();
			if (report_obj.getInt("Status") >= 1)
				success = true;
			else
				success = false;

		} catch (JSONException ex) {
		}
		return success;

	}
    
    
    /**
     * Wraps one member record with DATA_STATE INSERT in the members list, next to an empty
     * apply-info list; returns an empty string if a put throws.
     */
    private String buildJson()
    {
    	String json = "";
    	try {

    		JSONObject objMain = new JSONObject();
    	    JSONArray jsonArray = new JSONArray();

    	        JSONObject jsonItem = new JSONObject();

   	           // UnionID comes from shared preferences, not from the intent; ChangedBy is the
   	           // logged-in user and ChangeTime is the current time.
   	           jsonItem.put
   	           (
                    "SPOC_NAME", ""
               ).put(
                    "RowNum", 0
               ).put(
                    "DATA_STATE", "INSERT"
               ).put(
                   "ID", 0
               ).put(
                   "UnionID", MySharedPreferences.getUnionID_(InputMemberDetails.this)
              ).put(
                   "Name", edt_userName.getText().toString().trim()
              ).put(
                   "Sex", sexindex
              ).put(
                   "Birthday", edt_userBirthday.getText().toString().trim()
              ).put(
                   "EducationLevelID", Integer.parseInt(edu_level_id)
              ).put(
                  "Political", edt_userParty.getText().toString().trim()
             ).put(
                   "JobTitle", edt_userPosition.getText().toString().trim()
             ).put(
                  "Phone", edt_userPhone.getText().toString().trim()
            ).put(
                   "Telephone",  edt_userTelePhone.getText().toString().trim()
            ).put(
                   "MemberType", MemberType
            ).put(
            		"State", 1
            ).put(
                   "Description", ""
            ).put(
                   "ChangeTime", DateUtil.getCurrentTime() + ""
            ).put(
        		   "ChangedBy", MySharedPreferences.getUserID(InputMemberDetails.this)
            ).put(
        		   "Disable", "1"
            ).put(
              "isSuccess", 1
            ).put(
              "SeasonNumber",SeasonNumber
            ).put(
                "Step", 1
            );
    	        jsonArray.put(jsonItem);
    	        objMain.put("lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_DATA", jsonArray);
    	        objMain.put("lstGH_BI_UNION_BUILD_APPLY_INFO_DATA", new JSONArray());
    	        json = objMain.toString();
    	}  catch (JSONException e) {
    	}
    	
    	return json;		
    }
    /**
     * Same member record as buildJson, but placed under the UPDATE_DATA list names and carrying
     * Step from the intent.
     */
    private String buildJsonChange()
    {
    	String json = "";
    	try {

    		JSONObject objMain = new JSONObject();
    	    JSONArray jsonArray = new JSONArray();

    	        JSONObject jsonItem = new JSONObject();

   	           jsonItem.put
   	           (
                    "SPOC_NAME", ""
               ).put(
                    "RowNum", 0
               ).put(
                    "DATA_STATE", "INSERT"
               ).put(
                   "ID", 0
               ).put(
                   "UnionID", MySharedPreferences.getUnionID_(InputMemberDetails.this)
              ).put(
                   "Name", edt_userName.getText().toString().trim()
              ).put(
                   "Sex", sexindex
              ).put(
                   "Birthday", edt_userBirthday.getText().toString().trim()
              ).put(
                   "EducationLevelID", Integer.parseInt(edu_level_id)
              ).put(
                  "Political", edt_userParty.getText().toString().trim()
             ).put(
                   "JobTitle", edt_userPosition.getText().toString().trim()
             ).put(
                  "Phone", edt_userPhone.getText().toString().trim()
            ).put(
                   "Telephone",  edt_userTelePhone.getText().toString().trim()
            ).put(
                   "MemberType", MemberType
            ).put(
            		"State", 1
            ).put(
                   "Description", ""
            ).put(
                   "ChangeTime", DateUtil.getCurrentTime() + ""
            ).put(
        		   "ChangedBy", MySharedPreferences.getUserID(InputMemberDetails.this)
            ).put(
        		   "Disable", "1"
            ).put(
              "isSuccess", 1
            ).put(
                    "SeasonNumber", SeasonNumber
            ).put(
                     "Step",Step
            );
    	        jsonArray.put(jsonItem);
    	        objMain.put("lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_UPDATE_DATA", jsonArray);
    	        objMain.put("lstGH_BI_UNION_BUILD_APPLY_INFO_UPDATE_DATA", new JSONArray());
    	        json = objMain.toString();
    	}  catch (JSONException e) {
    	}
    	
    	return json;		
    }
    /**
     * Variant that names a stored procedure in SPOC_NAME and adds CreateTime, AddTime and AddedBy.
     * It pairs the member list with an empty two-committee apply list.
     */
    private String buildJsonUpdate()
    {
    	String json = "";
    	try {

    		JSONObject objMain = new JSONObject();
    	    JSONArray jsonArray = new JSONArray();

    	        JSONObject jsonItem = new JSONObject();

   	           jsonItem.put
   	           (
                    "SPOC_NAME", "SP_GH_BI_UNION_PREPARATORYGROUP_MEMBERS_INSERT"
               ).put(
                    "RowNum", 0
               ).put(
                    "DATA_STATE", "INSERT"
               ).put(
                   "UnionID", MySharedPreferences.getUnionID_(InputMemberDetails.this)
              ).put(
                   "Name", edt_userName.getText().toString().trim()
              ).put(
                   "Sex", sexindex
              ).put(
                   "Birthday", edt_userBirthday.getText().toString().trim()
              ).put(
                   "EducationLevelID", Integer.parseInt(edu_level_id)
              ).put(
                  "Political", edt_userParty.getText().toString().trim()
             ).put(
                   "JobTitle", edt_userPosition.getText().toString().trim()
             ).put(
                  "Phone", edt_userPhone.getText().toString().trim()
            ).put(
                   "Telephone",  edt_userTelePhone.getText().toString().trim()
            ).put(
                   "MemberType", MemberType
            ).put(
                    "SeasonNumber",SeasonNumber
            ).put(
                     "Step", Step
            ).put(
                   "State", 1
            ).put(
                   "Description", ""
            ).put(
                   "CreateTime", DateUtil.getCurrentTime() + ""
            ).put(
                   "ChangeTime", DateUtil.getCurrentTime() + ""
            ).put(
        		   "ChangedBy", MySharedPreferences.getUserID(InputMemberDetails.this)
            ).put(
        		   "AddTime", DateUtil.getCurrentTime() + ""
            ).put(
        		   "AddedBy", MySharedPreferences.getUserID(InputMemberDetails.this)
            ).put(
        		   "Disable", "1"
            ).put(
              "isSuccess", 1
            );

    	        jsonArray.put(jsonItem);
    	        objMain.put("lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_DATA", jsonArray);
    	        objMain.put("lstGH_BI_TWOCOMMITTE_APPLY_INFO_DATA", new JSONArray());
    	        json = objMain.toString();
    	}  catch (JSONException e) {
    	}

    	return json;
    }
    /**
     * Checks the fields in a fixed order and returns the message for the first empty one, or an
     * empty string when all are filled; upLoadData sends only on the empty result. Birthday is not
     * checked because initDisplay always fills it.
     */
    private String  checkInputInfo(){
    	String str="";
    	if(edt_userName.getText().toString().trim().equals("")){
    		str="姓名不能为空";
    	}else if(sexindex<=0){
    		str="性别不能为空";
    	}else if(edt_userParty.getText().toString().trim().equals("")){
    		str="政治面貌不能为空";
    	}else if(edt_userPosition.getText().toString().trim().equals("")){
    		str="现任行政职务不能为空";
    	}else if(edt_userPhone.getText().toString().trim().equals("")){
    		str="联系电话不能为空";
    	}else if(edu_level_id==""){
    		str="文化程度不能为空";
    	}else if(edt_userTelePhone.getText().toString().trim().equals("")){
    		str="手机号码不能为空";
    	}
    	
    	return str;
    }

	@Override
	public void receiveSearchResult(final String id, final String result) {
		if (id.equals("GetEdeucationLevelData")) {
			// Both lists are rebuilt together so that spinner positions stay aligned with edu_list
			// indices after the prompt.
			edu_str_list.clear();
			edu_list.clear();
			// getJson returns a new list, which is empty when Status is 0 or parsing fails,
			// leaving only the prompt in the spinner.
			edu_list = getJson(result);
			edu_str_list.add("请选择学历");
			for (int i = 0; i < edu_list.size(); i++) {
				edu_str_list.add(edu_list.get(i).getEducationName());
			}

			runOnUiThread(new Runnable() {
				public void run() {
					edu_adapter = new ArrayAdapter<String>(
							InputMemberDetails.this,
							android.R.layout.simple_spinner_item, edu_str_list);
					edu_adapter
							.setDropDownViewResource(
									android.R.layout.simple_spinner_dropdown_item);
					spinner_userEducation.setAdapter(edu_adapter);
				}
			});
		} else {
			if (id.equals("CreateUnionChange") || id.equals("ChangeUnionBuildApply")) {
				runOnUiThread(new Runnable() {
					public void run() {
						// Dismisses the progress spinner and re-enables OK whatever the outcome.
						myProgress.cancel();
						btn_ok.setEnabled(true);
						if (judgeSucess(result)) {
							Toast.makeText(
									InputMemberDetails.this,
									InputMemberDetails.this
											.getString(R.string.insert_sucess),
									Toast.LENGTH_SHORT).show();
							// Sets the shared app flag that asks for the member list to be
							// reloaded.
							MyApp.instance.refreshMemberList = true;
							finish();
						} else {
							Toast.makeText(
									InputMemberDetails.this,
									InputMemberDetails.this
											.getString(R.string.insert_fail),
									Toast.LENGTH_SHORT).show();
							// On failure the entered values go back to the caller with result code
							// 10, the same code the cancel button uses without data.
							Intent mIntent = new Intent();
							mIntent.putExtra("Name", edt_userName.getText()
									.toString().trim());

							mIntent.putExtra("Sex", sexindex);

							mIntent.putExtra("Birthday", edt_userBirthday.getText()
									.toString().trim());
							mIntent.putExtra("EducationLevelID", edu_level_id);

							mIntent.putExtra("Political", edt_userParty
									.getText().toString().trim());

							mIntent.putExtra("JobTitle", edt_userPosition
									.getText().toString().trim());
							mIntent.putExtra("Phone", edt_userPhone
									.getText().toString().trim());
							setResult(10, mIntent);
							finish();
						}
					}
				});
			}
		}

	}
	
	/**
	 * Parses the education reply: when Status is non-zero, Gson maps
	 * Content.lstGET_EDUCATION_LEVEL_DATA to EducationLevel objects; a JSON error leaves the list
	 * empty.
	 */
	public ArrayList<EducationLevel> getJson(String jsonText) {

		ArrayList<EducationLevel> educationLevel = new ArrayList<EducationLevel>();
		try {
			JSONTokener jsonParser = new JSONTokener(jsonText);
			JSONObject report_obj = (JSONObject) jsonParser.nextValue();
			int status = report_obj.getInt("Status");
			if (status != 0) {
				JSONObject content = report_obj.getJSONObject("Content");
				JSONArray lst = content.getJSONArray("lstGET_EDUCATION_LEVEL_DATA");
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<EducationLevel>>() {
				}.getType();
				educationLevel = gson.fromJson(lst.toString(), listType);
			}
		} catch (JSONException ex) {
		}
		return educationLevel;
	}
	
	private void initListener(){
		spinner_userEducation
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// position 0 is the "please choose" placeholder
						if (position != 0) {
							// Example: position 3 picks edu_list.get(2). Choosing the prompt again
							// keeps the previous id.
							edu_level_id = edu_list.get(position - 1)
									.getEducationLevelID();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Code 10 with no data marks a cancel.
				setResult(10);
				finish();

			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				upLoadData();

			}
		});
		
		
		edt_userBirthday.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				// The dialog is shown through the handler; the click route and the focus route
				// send the same message.
				Message msg = new Message();
				msg.what = SHOW_DATAPICK;
				handler.sendMessage(msg);
			}
			
		});
		edt_userBirthday.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
				{ 
					// Hides the soft keyboard so it does not cover the date dialog when the field
					// gains focus.
					hideIM();
					Message msg = new Message();
					msg.what = SHOW_DATAPICK;
					handler.sendMessage(msg);
				}

				
			}
		});
		

		spinner_userSex
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// The position is stored as it is; with the prompt at 0, the two real
						// choices are 1 and 2.
						sexindex = position;

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});
	}
	/**
	 * Runs on the thread that created the activity and turns SHOW_DATAPICK into showDialog.
	 */
	Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
				case SHOW_DATAPICK:
					showDialog(DATE_DIALOG_ID);
				break;
			}
		}
		};

	private void hideIM()
     {
			  // Any error while hiding the keyboard is ignored; a null window token means the
			  // field is not attached yet, so nothing is hidden.
			  try {  
		            InputMethodManager imm = (InputMethodManager) 	getSystemService(Context.INPUT_METHOD_SERVICE);  
		            IBinder windowToken =  edt_userBirthday.getWindowToken();  
		            if (windowToken != null) {  
		                imm.hideSoftInputFromWindow(windowToken, 0);  
		            }  
		        } catch (Exception e) {  
		        }  

   }

}
