/*
 * Holds one record of union meeting and committee data as a mutable set of fields, each with a
 * getter and a setter and no other logic. Nothing is computed, checked or derived: each setter
 * stores its argument as given, and each getter returns what was last stored. The class declares
 * no constructor, so the default one leaves every String null and every int 0 until a setter runs.
 * An unset count therefore cannot be told apart from an explicit zero. Since equals and hashCode
 * are inherited from Object, two instances holding the same values are still unequal.
 */
package com.welrario.sdnunions.entity;

public class TwoCommit {
	/**
	 * The fields have no access modifier, so any class in the same entity package can read or
	 * overwrite them directly without going through the accessors.
	 */
	String DATA_STATE;
	int ID;
	String UnionID;
	String ParentID;
	String ParentUnionName;
	String UnionName;
	/**
	 * Meeting times are held as plain Strings, as are the create, change and add times further
	 * down, so no date format is parsed or enforced here.
	 */
	String FirstMeetingTime;
	String UnionMemberMeetingTime;
	String CompanyName;
	/**
	 * Each count is independent of the others. On an instance where only setTotalMemberNumber(30)
	 * has been called, getTotalMemberNumber returns 30 and getAttendencesMemberNumber returns 0,
	 * and no relation between the two is kept by this class.
	 */
	int TotalMemberNumber;
	int AttendencesMemberNumber;
	/**
	 * The committee members are kept as one String and their number as a separate int. Changing
	 * the member text does not recount, so the two agree only when callers set both.
	 */
	String UnionCommitteeMembers;
	int UnionCommitteeMemberNumber;
	String FundingReviewCommitteeMembers;
	int FundingReviewCommitteeMemberNumber;
	String UnionCommitteeMeetingTime;
	int TotalCommitteeMemberNumbe;
	int AttendencesCommitteeMemberNumber;
	String UnionChairman;
	String UnionViceChairman;
	String FundingReviewCommitteeMeetingTime;
	int FundingCommitteeMemberNumber;
	int AttendencesFundingCommitteeMemberNumber;
	String FundingReviewCommitteeDirector;
	String FundingReviewCommitteeViceDirector;
	String FemaleEmployeeCommitteeMembers;
	int FemaleEmployeeCommitteeMemberNumber;
	String FemaleEmployeeCommitteeDirector;
	int SeasonNumber;
	int Step;
	String CommitStamp;
	/**
	 * Step, State and Disable are bare ints with no named constants or range checks here, so any
	 * int value, including a negative one, is stored as given.
	 */
	int State;
	String Description;
	String CreateTime;
	String ChangeTime;
	String ChangedBy;
	String AddTime;
	String AddedBy;
	int Disable;
	String SPOC_NAME;
	
	int RowNum;

	public String getSPOC_NAME() {
		return SPOC_NAME;
	}

	/**
	 * The parameter is spelled sPOC_NAME so that the bare SPOC_NAME on the next line resolves to
	 * the field, because Java is case-sensitive. If the parameter were renamed to exactly
	 * SPOC_NAME, the assignment would write the parameter to itself and leave the field unchanged.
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

	/**
	 * Under JavaBeans naming, a getter whose name after "get" starts with two capitals keeps its
	 * case. So getDATA_STATE maps to the property DATA_STATE and getID to ID, while getUnionID
	 * maps to unionID. Code that binds by property name must use those exact spellings.
	 */
	public String getDATA_STATE() {
		return DATA_STATE;
	}

	public void setDATA_STATE(String dATA_STATE) {
		DATA_STATE = dATA_STATE;
	}

	public int getID() {
		return ID;
	}

	/**
	 * iD differs from the field ID only in case, which is what lets the unqualified ID below refer
	 * to the field rather than the parameter.
	 */
	public void setID(int iD) {
		ID = iD;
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

	public String getUnionName() {
		return UnionName;
	}

	public void setUnionName(String unionName) {
		UnionName = unionName;
	}

	public String getFirstMeetingTime() {
		return FirstMeetingTime;
	}

	public void setFirstMeetingTime(String firstMeetingTime) {
		FirstMeetingTime = firstMeetingTime;
	}

	public String getUnionMemberMeetingTime() {
		return UnionMemberMeetingTime;
	}

	public void setUnionMemberMeetingTime(String unionMemberMeetingTime) {
		UnionMemberMeetingTime = unionMemberMeetingTime;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public int getTotalMemberNumber() {
		return TotalMemberNumber;
	}

	public void setTotalMemberNumber(int totalMemberNumber) {
		TotalMemberNumber = totalMemberNumber;
	}

	public int getAttendencesMemberNumber() {
		return AttendencesMemberNumber;
	}

	public void setAttendencesMemberNumber(int attendencesMemberNumber) {
		AttendencesMemberNumber = attendencesMemberNumber;
	}

	public String getUnionCommitteeMembers() {
		return UnionCommitteeMembers;
	}

	public void setUnionCommitteeMembers(String unionCommitteeMembers) {
		UnionCommitteeMembers = unionCommitteeMembers;
	}

	public int getUnionCommitteeMemberNumber() {
		return UnionCommitteeMemberNumber;
	}

	public void setUnionCommitteeMemberNumber(int unionCommitteeMemberNumber) {
		UnionCommitteeMemberNumber = unionCommitteeMemberNumber;
	}

	public String getFundingReviewCommitteeMembers() {
		return FundingReviewCommitteeMembers;
	}

	public void setFundingReviewCommitteeMembers(
			String fundingReviewCommitteeMembers) {
		FundingReviewCommitteeMembers = fundingReviewCommitteeMembers;
	}

	public int getFundingReviewCommitteeMemberNumber() {
		return FundingReviewCommitteeMemberNumber;
	}

	public void setFundingReviewCommitteeMemberNumber(
			int fundingReviewCommitteeMemberNumber) {
		FundingReviewCommitteeMemberNumber = fundingReviewCommitteeMemberNumber;
	}

	public String getUnionCommitteeMeetingTime() {
		return UnionCommitteeMeetingTime;
	}

	public void setUnionCommitteeMeetingTime(String unionCommitteeMeetingTime) {
		UnionCommitteeMeetingTime = unionCommitteeMeetingTime;
	}

	/**
	 * The accessor names follow the field spelling TotalCommitteeMemberNumbe exactly, so a
	 * property-based binder sees totalCommitteeMemberNumbe.
	 */
	public int getTotalCommitteeMemberNumbe() {
		return TotalCommitteeMemberNumbe;
	}

	public void setTotalCommitteeMemberNumbe(int totalCommitteeMemberNumbe) {
		TotalCommitteeMemberNumbe = totalCommitteeMemberNumbe;
	}

	public int getAttendencesCommitteeMemberNumber() {
		return AttendencesCommitteeMemberNumber;
	}

	public void setAttendencesCommitteeMemberNumber(
			int attendencesCommitteeMemberNumber) {
		AttendencesCommitteeMemberNumber = attendencesCommitteeMemberNumber;
	}

	public String getUnionChairman() {
		return UnionChairman;
	}

	public void setUnionChairman(String unionChairman) {
		UnionChairman = unionChairman;
	}

	public String getUnionViceChairman() {
		return UnionViceChairman;
	}

	public void setUnionViceChairman(String unionViceChairman) {
		UnionViceChairman = unionViceChairman;
	}

	public String getFundingReviewCommitteeMeetingTime() {
		return FundingReviewCommitteeMeetingTime;
	}

	public void setFundingReviewCommitteeMeetingTime(
			String fundingReviewCommitteeMeetingTime) {
		FundingReviewCommitteeMeetingTime = fundingReviewCommitteeMeetingTime;
	}

	/**
	 * FundingCommitteeMemberNumber and FundingReviewCommitteeMemberNumber are two separate ints
	 * with their own accessors. Setting one leaves the other as it was.
	 */
	public int getFundingCommitteeMemberNumber() {
		return FundingCommitteeMemberNumber;
	}

	public void setFundingCommitteeMemberNumber(int fundingCommitteeMemberNumber) {
		FundingCommitteeMemberNumber = fundingCommitteeMemberNumber;
	}

	public int getAttendencesFundingCommitteeMemberNumber() {
		return AttendencesFundingCommitteeMemberNumber;
	}

	public void setAttendencesFundingCommitteeMemberNumber(
			int attendencesFundingCommitteeMemberNumber) {
		AttendencesFundingCommitteeMemberNumber = attendencesFundingCommitteeMemberNumber;
	}

	public String getFundingReviewCommitteeDirector() {
		return FundingReviewCommitteeDirector;
	}

	public void setFundingReviewCommitteeDirector(
			String fundingReviewCommitteeDirector) {
		FundingReviewCommitteeDirector = fundingReviewCommitteeDirector;
	}

	public String getFundingReviewCommitteeViceDirector() {
		return FundingReviewCommitteeViceDirector;
	}

	public void setFundingReviewCommitteeViceDirector(
			String fundingReviewCommitteeViceDirector) {
		FundingReviewCommitteeViceDirector = fundingReviewCommitteeViceDirector;
	}

	public String getFemaleEmployeeCommitteeMembers() {
		return FemaleEmployeeCommitteeMembers;
	}

	public void setFemaleEmployeeCommitteeMembers(
			String femaleEmployeeCommitteeMembers) {
		FemaleEmployeeCommitteeMembers = femaleEmployeeCommitteeMembers;
	}

	public int getFemaleEmployeeCommitteeMemberNumber() {
		return FemaleEmployeeCommitteeMemberNumber;
	}

	public void setFemaleEmployeeCommitteeMemberNumber(
			int femaleEmployeeCommitteeMemberNumber) {
		FemaleEmployeeCommitteeMemberNumber = femaleEmployeeCommitteeMemberNumber;
	}

	public String getFemaleEmployeeCommitteeDirector() {
		return FemaleEmployeeCommitteeDirector;
	}

	public void setFemaleEmployeeCommitteeDirector(
			String femaleEmployeeCommitteeDirector) {
		FemaleEmployeeCommitteeDirector = femaleEmployeeCommitteeDirector;
	}

	public int getSeasonNumber() {
		return SeasonNumber;
	}

	public void setSeasonNumber(int seasonNumber) {
		SeasonNumber = seasonNumber;
	}

	public int getStep() {
		return Step;
	}

	public void setStep(int step) {
		Step = step;
	}

	public String getCommitStamp() {
		return CommitStamp;
	}

	public void setCommitStamp(String commitStamp) {
		CommitStamp = commitStamp;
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

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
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

	/**
	 * These accessors come last in the class but act on the field declared beside ParentID near
	 * the top. ParentID and ParentUnionName are set independently, so nothing keeps the name
	 * matching the id.
	 */
	public String getParentUnionName() {
		return ParentUnionName;
	}

	public void setParentUnionName(String parentUnionName) {
		ParentUnionName = parentUnionName;
	}
}
