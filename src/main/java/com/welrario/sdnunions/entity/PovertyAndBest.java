/*
 * Holds a hardship-aid application with the same union, applicant and amount fields as HelpPoor.
 * It has no ID, ChangeTime or ChangedBy fields, and it adds an isSuccess upload flag. Every
 * accessor stores and returns its value unchanged.
 */
package com.welrario.sdnunions.entity;

public class PovertyAndBest {

	int RowNum; // 序号
	String DATA_STATE; // 状态
	String UnionID;// 工会编号 OG_**
	String UnionName; //关联工会名称
	String ParentID;//工会组织编号
	/**
	 * A single string; nothing here splits it into separate names.
	 */
	String EmployeeNames;//困难职工姓名(以顿号相隔)
	/**
	 * An int, so the amount has no fractional part: 800 fits, but 800.5 cannot be held.
	 */
	int MoneyNumber;//困难金额 元
	String SignedUnionName;//签订协议会员委会名称
	String CreateTime;//申请时间 YYYY-MM-DD
	String Stamp;//戳
	String ApplyType;//申请类型
	int State;//申请状态
	String Description;//描述
	String AddTime;//创建时间
	String AddedBy;//创建人
	int Disable; // 是否被删除 0：未删除  1：已删除
	/**
	 * Starts at 0, which means not yet uploaded, until setIsSuccess runs.
	 */
	int isSuccess; // 上传是否成功 ： 0：还未上传； 1：成功； 2：失败
    String SPOC_NAME; // 申请人
    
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
	public int getIsSuccess() {
		return isSuccess;
	}
	/**
	 * this is required because the parameter shadows the field of the same name; without it the
	 * field would keep its old value.
	 */
	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}
	
	

}
