/*
 * Carries one union member's personal and committee details, plus upload status, term year and
 * step, as plain fields. Each field has a getter and setter that pass the value through with no
 * checks. Strings default to null and ints default to 0.
 */
package com.welrario.sdnunions.entity;

public class MemberInfo {
	int RowNum; //序号
	String DATA_STATE;		//状态
	int ID; //标识
	String UnionID;//工会编号 OG**
	String Name;//名称
	int Sex;//性别id
	/**
	 * Stored as text with no parsing, so a date in the wrong form is kept as given.
	 */
	String Birthday;//生日 	YYYY-MM-DD
	int EducationLevelID;//字典编号
	String Political;//政治面貌
	String JobTitle;//职务
	/**
	 * Phone and Telephone are separate fields with their own accessors, and neither setter copies
	 * its value into the other.
	 */
	String Phone;//电话号码Telephone
	String Telephone;//移动电话
	String MemberType;//会员类型
	int State;//委员状态
	String Description;//描述
	String ChangeTime;//修改时间
	String ChangedBy;//修改人
	int Disable; // 是否被删除
	/**
	 * Starts at 0, which on its own scale means not yet uploaded, until setIsSuccess is called.
	 */
	int isSuccess; // 上传是否成功 ： 0：还未上传； 1：成功； 2：失败
	int SeasonNumber; //换届年份
    int Step; //步骤
    String SPOC_NAME; //申请人
    String EducationName; // 学历名称
    
    
    
    /**
     * EducationName and EducationLevelID are set separately: changing one does not update the
     * other, so callers must keep the two matched.
     */
    public String getEducationName() {
		return EducationName;
	}
	public void setEducationName(String educationName) {
		EducationName = educationName;
	}
	public int getStep() {
		return Step;
	}
	public void setStep(int step) {
		Step = step;
	}
	public int getSeasonNumber() {
		return SeasonNumber;
	}
	public void setSeasonNumber(int seasonNumber) {
		SeasonNumber = seasonNumber;
	}
	public String getSPOC_NAME() {
		return SPOC_NAME;
	}
	public void setSPOC_NAME(String sPOC_NAME) {
		SPOC_NAME = sPOC_NAME;
	}
	public int getRowNum() {
		return RowNum;
	}
	public void setRowNum(int rowNum) {
		RowNum = rowNum;
	}
	public String getDATA_STATE() {
		return DATA_STATE;
	}
	public void setDATA_STATE(String dATA_STATE) {
		DATA_STATE = dATA_STATE;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getUnionID() {
		return UnionID;
	}
	public void setUnionID(String unionID) {
		UnionID = unionID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public String getBirthday() {
		return Birthday;
	}
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
	public int getEducationLevelID() {
		return EducationLevelID;
	}
	public void setEducationLevelID(int educationLevelID) {
		EducationLevelID = educationLevelID;
	}
	public String getPolitical() {
		return Political;
	}
	public void setPolitical(String political) {
		Political = political;
	}
	public String getJobTitle() {
		return JobTitle;
	}
	public void setJobTitle(String jobTitle) {
		JobTitle = jobTitle;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public String getMemberType() {
		return MemberType;
	}
	public void setMemberType(String memberType) {
		MemberType = memberType;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getChangeTime() {
		return ChangeTime;
	}
	public void setChangeTime(String changeTime) {
		ChangeTime = changeTime;
	}
	public String getChangedBy() {
		return ChangedBy;
	}
	public void setChangedBy(String changedBy) {
		ChangedBy = changedBy;
	}
	public int getDisable() {
		return Disable;
	}
	public void setDisable(int disable) {
		Disable = disable;
	}
	public int getIsSuccess() {
		return isSuccess;
	}
	/**
	 * The parameter has the same name as the field, so this is needed here. A bare isSuccess =
	 * isSuccess would only reassign the parameter and leave the field at its old value.
	 */
	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}
    
    

}
