/*
 * Holds one hardship-aid application for a union as plain fields, each with a getter and setter
 * that store and return the value unchanged. Nothing is checked or derived. Dates and times are
 * kept as text, strings start as null and ints start at 0 until they are set.
 */
package com.welrario.sdnunions.entity;

public class HelpPoor {

	/**
	 * These fields have no access modifier, so any class in this package can read or write them
	 * directly and skip the accessors.
	 */
	int RowNum; // 序号
	String DATA_STATE; // 状态 新增 old
	int ID; //数据表ID
	String UnionID;// 工会编号 OG_**
	String UnionName; //关联工会名称
	String ParentID;//工会组织编号
	/**
	 * Kept as a single string: nothing here splits or joins the names, so callers build and parse
	 * the separated list themselves.
	 */
	String EmployeeNames;//困难职工姓名(以顿号相隔)
	/**
	 * Being an int, the amount has no fractional part: 1500 fits, but 1500.5 cannot be held.
	 */
	int MoneyNumber;//困难金额 元
	String SignedUnionName;//签订协议会员委会名称
	/**
	 * No format check is made, so text that is not YYYY-MM-DD is stored as given.
	 */
	String CreateTime;//申请时间 YYYY-MM-DD
	String Stamp;//戳
	String ApplyType;//申请类型
	int State;//申请状态
	String Description;//描述
	String ChangeTime;//修改时间
	String ChangedBy;//修改人
	String AddTime;//创建时间
	String AddedBy;//创建人
	/**
	 * Starts at 0 when never set, so a new object reads as not deleted; setDisable accepts any
	 * int, not only 0 or 1.
	 */
	int Disable; // 是否被删除 0：未删除  1：已删除
    String SPOC_NAME; //  申请人
   
	
	public String getSPOC_NAME() {
		return SPOC_NAME;
	}
	/**
	 * The parameter differs from the field only in letter case, which Java treats as a different
	 * name, so the plain assignment writes the field without this.
	 */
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
	public String getUnionName() {
		return UnionName;
	}
	public void setUnionName(String unionName) {
		UnionName = unionName;
	}
	public String getParentID() {
		return ParentID;
	}
	public void setParentID(String parentID) {
		ParentID = parentID;
	}
	public String getEmployeeNames() {
		return EmployeeNames;
	}
	public void setEmployeeNames(String employeeNames) {
		EmployeeNames = employeeNames;
	}
	public int getMoneyNumber() {
		return MoneyNumber;
	}
	public void setMoneyNumber(int moneyNumber) {
		MoneyNumber = moneyNumber;
	}
	public String getSignedUnionName() {
		return SignedUnionName;
	}
	public void setSignedUnionName(String signedUnionName) {
		SignedUnionName = signedUnionName;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getStamp() {
		return Stamp;
	}
	public void setStamp(String stamp) {
		Stamp = stamp;
	}
	public String getApplyType() {
		return ApplyType;
	}
	public void setApplyType(String applyType) {
		ApplyType = applyType;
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
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getAddedBy() {
		return AddedBy;
	}
	public void setAddedBy(String addedBy) {
		AddedBy = addedBy;
	}
	public int getDisable() {
		return Disable;
	}
	public void setDisable(int disable) {
		Disable = disable;
	}
	
	
	

}
