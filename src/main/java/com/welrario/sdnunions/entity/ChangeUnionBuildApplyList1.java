/*
 * Carries one row of a union record as a plain bean whose fields pair one-to-one with getters and
 * setters; nothing here validates, converts or links fields to each other.
 */
package com.welrario.sdnunions.entity;

public class ChangeUnionBuildApplyList1 {

	/**
	 * Fields are package-private, so other classes in this package can read or write them directly
	 * without going through the accessors.
	 */
	String SPOC_NAME;//	负责人员	varchar(15	
	int RowNum;//	行号	numeric(15, 0)	序号
	String DATA_STATE;//	工会性质分类编码	
	String UnionID;//	工会编号	
	String ParentID;//	上级工会编号	
	/**
	 * Every time column here (ApproveTime, CreateTime, ChangeTime) is held as an unparsed String,
	 * so ordering or comparing them depends on the format the source supplies.
	 */
	String ApproveTime;//	审核通过时间	
	String ApprovedBy;//	审核通过者	
	/**
	 * The count fields are primitive ints, so a missing value reads as 0 rather than null and
	 * cannot be told apart from a real zero.
	 */
	int EmployeeNumber;//	隶属会员数量	
	int FemalMemberNumber;//	隶属女会员数量	
	String CompanyName;//	出资单位类型	
	String PreparatoryGroupMembers;//	筹组人员组成情况	
	/**
	 * The member count is stored separately from the Leader and DeputyLeader strings, and no code
	 * here keeps the number in step with those names.
	 */
	int PreparatoryGroupMembersNumber;//	筹组委员会委员人数	
	String Leader;//	筹组委员会委员名单(主席)	
	String DeputyLeader;//	筹组委员会委员名单(委员)	
	String UnionName;//	工会名称	
	String CreateTime;//	申报时间	
	/**
	 * Step and State have no starting value in this class, so both read as 0 on a new instance.
	 */
	int Step;//	当前状态	
	int State;//	数据标识

	String Description;//	工会撤销描述	
	String ChangeTime;//	变更时间	
	String ChangedBy;//	变更人员	
	/**
	 * isSuccess is an int rather than a boolean, and its accessor is named getIsSuccess, so a
	 * JavaBeans mapper exposes it under the property name isSuccess.
	 */
	int isSuccess;//	是否成功
	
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
	public String getParentID() {
		return ParentID;
	}
	public void setParentID(String parentID) {
		ParentID = parentID;
	}
	public String getApproveTime() {
		return ApproveTime;
	}
	public void setApproveTime(String approveTime) {
		ApproveTime = approveTime;
	}
	public String getApprovedBy() {
		return ApprovedBy;
	}
	public void setApprovedBy(String approvedBy) {
		ApprovedBy = approvedBy;
	}
	public int getEmployeeNumber() {
		return EmployeeNumber;
	}
	public void setEmployeeNumber(int employeeNumber) {
		EmployeeNumber = employeeNumber;
	}
	public int getFemalMemberNumber() {
		return FemalMemberNumber;
	}
	public void setFemalMemberNumber(int femalMemberNumber) {
		FemalMemberNumber = femalMemberNumber;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getPreparatoryGroupMembers() {
		return PreparatoryGroupMembers;
	}
	public void setPreparatoryGroupMembers(String preparatoryGroupMembers) {
		PreparatoryGroupMembers = preparatoryGroupMembers;
	}
	public int getPreparatoryGroupMembersNumber() {
		return PreparatoryGroupMembersNumber;
	}
	public void setPreparatoryGroupMembersNumber(int preparatoryGroupMembersNumber) {
		PreparatoryGroupMembersNumber = preparatoryGroupMembersNumber;
	}
	public String getLeader() {
		return Leader;
	}
	public void setLeader(String leader) {
		Leader = leader;
	}
	public String getDeputyLeader() {
		return DeputyLeader;
	}
	public void setDeputyLeader(String deputyLeader) {
		DeputyLeader = deputyLeader;
	}
	public String getUnionName() {
		return UnionName;
	}
	public void setUnionName(String unionName) {
		UnionName = unionName;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public int getStep() {
		return Step;
	}
	public void setStep(int step) {
		Step = step;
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
	public int getIsSuccess() {
		return isSuccess;
	}
	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}
	
	
}
