/*
 * Holds one union record as package-private fields, each paired with a plain getter and setter and
 * no further logic. Default construction leaves Strings null and ints 0, and no value is checked
 * or linked to another. Several field names also appear in TwoCommit and UserInfoEntity, but each
 * class keeps its own copy and none reads from another.
 */
package com.welrario.sdnunions.entity;

public class UnionInfoPart1 {

	String DATA_STATE;
	String UnionID;
	String ParentID;
	String ParentUnionName;
	/**
	 * ApproveTime and ApprovedBy are plain Strings with separate setters, so updating one does not
	 * touch the other.
	 */
	String ApproveTime;
	String ApprovedBy;
	int EmployeeNumber;
	/**
	 * FemalMemberNumber and EmployeeNumber are stored independently. Setting EmployeeNumber to 40
	 * leaves FemalMemberNumber at whatever it held, 0 if it was never set.
	 */
	int FemalMemberNumber;
	String CompanyName;;
	String PreparatoryGroupMembers;
	/**
	 * The count is stored apart from the PreparatoryGroupMembers text, so a caller that edits the
	 * members must also set this number for the two to agree.
	 */
	int PreparatoryGroupMembersNumber;
	String Leader;
	String DeputyLeader;
	String UnionName;
	String CreateTime;
	
	int Step;
	int State;
	String Description;
	String ChangeTime;
	String ChangedBy;
	String AddTime;
	String AddedBy;
	
	int Disable;
	String SPOC_NAME;
	
	int RowNum;
	
	/**
	 * isSuccess is the only field here in lower camel case, and it is an int rather than a
	 * boolean. Its getter is therefore getIsSuccess, and an instance where it was never set
	 * reports 0.
	 */
	int isSuccess;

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

	public void setIsSuccess(int isSuccess) {
		// Here the parameter has the same name as the field, so "this." is required. A bare
		// isSuccess = isSuccess would assign the parameter to itself, and the field would stay 0.
		this.isSuccess = isSuccess;
	}

	public String getParentUnionName() {
		return ParentUnionName;
	}

	public void setParentUnionName(String parentUnionName) {
		ParentUnionName = parentUnionName;
	}
}
