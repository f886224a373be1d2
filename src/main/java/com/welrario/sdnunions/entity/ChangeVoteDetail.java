/*
 * Carries one full declaration row for a union as a plain bean: counts, rates, season numbers,
 * meeting times and audit fields, each in a package-private field with a trivial getter and
 * setter. No method computes, checks or links any value, so every relation between fields, such as
 * a rate matching its count, has to be kept by whoever fills the object. Date and datetime columns
 * are held as Strings and numeric columns as primitive ints, so unset numbers read as 0 and unset
 * text as null.
 */
package com.welrario.sdnunions.entity;

/**
 *1.10.工会变更申报
 * */
public class ChangeVoteDetail {
	/**
	 * SPOC_NAME, RowNum and DATA_STATE also appear in Applys, ChangeVote,
	 * ChangeUnionBuildApplyList1 and EducationLevel with identically named accessors, though no
	 * shared interface ties these types together.
	 */
	String SPOC_NAME;//	负责人员	varchar(15
	int RowNum;//	行号	numeric(15, 0)	序号
	String DATA_STATE;//	工会性质分类编码	
	/**
	 * ID is a primitive int, so a record not yet stored reads 0 here; an int holds values up to
	 * 2,147,483,647, a narrower range than the 15-digit column noted beside it.
	 */
	int ID;//	主键编号	numeric(15, 0)
	String UnionID;//	工会编号	nvarchar(50)
	/**
	 * ParentID and ParentUnionName both describe the parent union, but nothing here derives one
	 * from the other, so both must be filled when both are needed.
	 */
	String ParentID;//	上级工会编号	
	String UnionName;//	工会名称	nvarchar(100)
	/**
	 * LastSeasonNumber and SeasonNumber are independent ints; the class does not require the new
	 * season to follow the last one, so pairs such as 5 and 6 or 5 and 5 are both accepted.
	 */
	int LastSeasonNumber;//	上届届别	numeric(15, 0)
	/**
	 * LastFirstMeetingTime is a date column kept as a String, so values pass through exactly as
	 * given, with no parsing or time-zone handling.
	 */
	String LastFirstMeetingTime;//	上届召开第一次会议时间	date
	int YearNumber;//	三年内召开会员代表大会次数	numeric(15, 0)
	String UnionMemberMeetingTime;//	工会委员会会期	nvarchar(50)
	int SeasonNumber;//	届别	numeric(15, 0)
	String CompanyName;//	出资单位类型	
	int SubUnionNumber;//	隶属工会个数	numeric(15, 0)
	int TotalMemberNumber;//	到上级工会联系人时（报名截至时间）隶属会员总数	numeric(15, 0)
	/**
	 * The three committee counts (formal, special, attending) are stored separately and no total
	 * is kept, so a total has to be summed by the caller, for example 9 + 2 + 3 = 14.
	 */
	int FormalCommitteeMemberNumber;//	正式委员人数	numeric(15, 0)
	int SpecialCommitteeMemberNumber;//	特邀委员人数	numeric(15, 0)
	int AttendenceCommitteeMemberNumber;//	列席委员人数	numeric(15, 0)
	/**
	 * Each count from here on is paired with a Rate field; both are plain ints set separately, so
	 * the class never checks that a rate matches its count, and a fractional ratio such as 40 of
	 * 300 (13.33...) can only be kept as a whole number.
	 */
	int UnionManagerNumber;//	工会管理者人数	numeric(15, 0)
	int UnionManagerRate;//	工会管理者比例	numeric(15, 0)
	int UnionActivistNumber;//	一线职工中工会积极分子人数	numeric(15, 0)
	int UnionActivistRate;//	一线职工中工会积极分子比例	numeric(15, 0)
	int UnionBestEmployeeNumber;//	获得市级以上荣誉称号职工人数	numeric(15, 0)
	int UnionBestEmployeeRate;//	获得市级以上荣誉称号职工比例	numeric(15, 0)
	int UnionFrontLineWorkersNumber;//	公有经济单位科技管理人员中一线职工数	numeric(15, 0)
	int UnionFrontLineWorkersNumberRate;//	公有经济单位科技管理人员中一线职工比例	numeric(15, 0)
	int UnionTechnologyEmployeeNumber;//	科技活动经费筹集额超过政府部门的服务类非独立法人单位科技活动经费总额一半的科技管理人员人数	numeric(15, 0)
	int UnionTechnologyEmployeeNumberRate;//	科技活动经费筹集额超过政府部门的服务类非独立法人单位科技活动经费总额一半的科技管理人员比例	numeric(15, 0)
	int UnionElseNumber;//	服务类非独立法人单位职工数所占比例	numeric(15, 0)
	int UnionElseNumberRate;//	服务类非独立法人单位职工总数比例	numeric(15, 0)
	int UnionNotCommunistNumber;//	非中共党员人数	numeric(15, 0)
	int UnionNotCommunistNumberRate;//	非中共党员人数比例	numeric(15, 0)
	int UnionFemaleNotCommunistNumber;//	非中共女党员人数	numeric(15, 0)
	int UnionFemaleNotCommunistNumberRate;//	非中共女党员人数比例	numeric(15, 0)
	int UnionThirtyFiveUnderNumber;//	35岁(含)以下会员人数	numeric(15, 0)
	int UnionThirtyFiveUnderNumberRate;//	35岁(含)以下会员比例	numeric(15, 0)
	/**
	 * The funding audit committee has its own season number, kept apart from SeasonNumber above,
	 * so the two can differ.
	 */
	int CommitteeSeasonNumber;//	工会经费审查委员会届别	numeric(15, 0)
	int CommitteeMemberNumber;//	工会经费审查委员会委员人数	numeric(15, 0)
	int FundingAuditingCommitteeNumber;//	工会经费审查委员会委员人数比例	numeric(15, 0)
	String FinalMeetingTime;//	下届召开第一【或最后一】次员会时间	date
	String CreateTime;//	申报时间	datetime
	/**
	 * Step and State are primitive ints with no starting value, so a new instance reports 0 for
	 * both.
	 */
	int Step;//	现在状态	numeric(10, 0)
	/**
	 * CommitteStamp is a text column, so whatever timestamp format the source uses is kept
	 * unchanged.
	 */
	String CommitteStamp;//	最终投票时间	nvarchar(50)
	int State;//	数据标识	bit2
	/**
	 * Description, ChangeTime and ChangedBy form one group and AddTime and AddedBy another; each
	 * field is set independently and neither group is filled automatically when the other changes.
	 */
	String Description;//	工会撤销描述	nvarchar(100)
	String ChangeTime;//	变更时间	datetime
	String ChangedBy;//	变更人员	nvarchar(50)
	String AddTime;//	变更时间2	datetime
	String AddedBy;//	变更人员2	nvarchar(50)
	/**
	 * Disable is a primitive int, so it can hold neither null nor a boolean directly; an unset
	 * value reads 0 and mapping other values is left to the code that fills it.
	 */
	int Disable;//	(null, false, true)
	String ParentUnionName;//	上级工会名
	
	/**
	 * Accessors follow JavaBeans naming, so bean property names come from these method names:
	 * getRowNum becomes rowNum, while getSPOC_NAME and getDATA_STATE keep their uppercase names
	 * because they start with two capitals.
	 */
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
	public int getLastSeasonNumber() {
		return LastSeasonNumber;
	}
	public void setLastSeasonNumber(int lastSeasonNumber) {
		LastSeasonNumber = lastSeasonNumber;
	}
	public String getLastFirstMeetingTime() {
		return LastFirstMeetingTime;
	}
	public void setLastFirstMeetingTime(String lastFirstMeetingTime) {
		LastFirstMeetingTime = lastFirstMeetingTime;
	}
	public int getYearNumber() {
		return YearNumber;
	}
	public void setYearNumber(int yearNumber) {
		YearNumber = yearNumber;
	}
	public String getUnionMemberMeetingTime() {
		return UnionMemberMeetingTime;
	}
	public void setUnionMemberMeetingTime(String unionMemberMeetingTime) {
		UnionMemberMeetingTime = unionMemberMeetingTime;
	}
	public int getSeasonNumber() {
		return SeasonNumber;
	}
	public void setSeasonNumber(int seasonNumber) {
		SeasonNumber = seasonNumber;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	
	public int getSubUnionNumber() {
		return SubUnionNumber;
	}
	public void setSubUnionNumber(int subUnionNumber) {
		SubUnionNumber = subUnionNumber;
	}
	public int getTotalMemberNumber() {
		return TotalMemberNumber;
	}
	public void setTotalMemberNumber(int totalMemberNumber) {
		TotalMemberNumber = totalMemberNumber;
	}
	public int getFormalCommitteeMemberNumber() {
		return FormalCommitteeMemberNumber;
	}
	public void setFormalCommitteeMemberNumber(int formalCommitteeMemberNumber) {
		FormalCommitteeMemberNumber = formalCommitteeMemberNumber;
	}
	public int getSpecialCommitteeMemberNumber() {
		return SpecialCommitteeMemberNumber;
	}
	public void setSpecialCommitteeMemberNumber(int specialCommitteeMemberNumber) {
		SpecialCommitteeMemberNumber = specialCommitteeMemberNumber;
	}
	public int getAttendenceCommitteeMemberNumber() {
		return AttendenceCommitteeMemberNumber;
	}
	public void setAttendenceCommitteeMemberNumber(int attendenceCommitteeMemberNumber) {
		AttendenceCommitteeMemberNumber = attendenceCommitteeMemberNumber;
	}
	public int getUnionManagerNumber() {
		return UnionManagerNumber;
	}
	public void setUnionManagerNumber(int unionManagerNumber) {
		UnionManagerNumber = unionManagerNumber;
	}
	/**
	 * The Rate getters and setters pass ints through unchanged, so no rounding or range check
	 * applies; values above 100 or below 0 are stored as given.
	 */
	public int getUnionManagerRate() {
		return UnionManagerRate;
	}
	public void setUnionManagerRate(int unionManagerRate) {
		UnionManagerRate = unionManagerRate;
	}
	public int getUnionActivistNumber() {
		return UnionActivistNumber;
	}
	public void setUnionActivistNumber(int unionActivistNumber) {
		UnionActivistNumber = unionActivistNumber;
	}
	public int getUnionActivistRate() {
		return UnionActivistRate;
	}
	public void setUnionActivistRate(int unionActivistRate) {
		UnionActivistRate = unionActivistRate;
	}
	public int getUnionBestEmployeeNumber() {
		return UnionBestEmployeeNumber;
	}
	public void setUnionBestEmployeeNumber(int unionBestEmployeeNumber) {
		UnionBestEmployeeNumber = unionBestEmployeeNumber;
	}
	public int getUnionBestEmployeeRate() {
		return UnionBestEmployeeRate;
	}
	public void setUnionBestEmployeeRate(int unionBestEmployeeRate) {
		UnionBestEmployeeRate = unionBestEmployeeRate;
	}
	public int getUnionFrontLineWorkersNumber() {
		return UnionFrontLineWorkersNumber;
	}
	public void setUnionFrontLineWorkersNumber(int unionFrontLineWorkersNumber) {
		UnionFrontLineWorkersNumber = unionFrontLineWorkersNumber;
	}
	public int getUnionFrontLineWorkersNumberRate() {
		return UnionFrontLineWorkersNumberRate;
	}
	public void setUnionFrontLineWorkersNumberRate(int unionFrontLineWorkersNumberRate) {
		UnionFrontLineWorkersNumberRate = unionFrontLineWorkersNumberRate;
	}
	public int getUnionTechnologyEmployeeNumber() {
		return UnionTechnologyEmployeeNumber;
	}
	public void setUnionTechnologyEmployeeNumber(int unionTechnologyEmployeeNumber) {
		UnionTechnologyEmployeeNumber = unionTechnologyEmployeeNumber;
	}
	public int getUnionTechnologyEmployeeNumberRate() {
		return UnionTechnologyEmployeeNumberRate;
	}
	public void setUnionTechnologyEmployeeNumberRate(int unionTechnologyEmployeeNumberRate) {
		UnionTechnologyEmployeeNumberRate = unionTechnologyEmployeeNumberRate;
	}
	public int getUnionElseNumber() {
		return UnionElseNumber;
	}
	public void setUnionElseNumber(int unionElseNumber) {
		UnionElseNumber = unionElseNumber;
	}
	public int getUnionElseNumberRate() {
		return UnionElseNumberRate;
	}
	public void setUnionElseNumberRate(int unionElseNumberRate) {
		UnionElseNumberRate = unionElseNumberRate;
	}
	public int getUnionNotCommunistNumber() {
		return UnionNotCommunistNumber;
	}
	public void setUnionNotCommunistNumber(int unionNotCommunistNumber) {
		UnionNotCommunistNumber = unionNotCommunistNumber;
	}
	public int getUnionNotCommunistNumberRate() {
		return UnionNotCommunistNumberRate;
	}
	public void setUnionNotCommunistNumberRate(int unionNotCommunistNumberRate) {
		UnionNotCommunistNumberRate = unionNotCommunistNumberRate;
	}
	public int getUnionFemaleNotCommunistNumber() {
		return UnionFemaleNotCommunistNumber;
	}
	public void setUnionFemaleNotCommunistNumber(int unionFemaleNotCommunistNumber) {
		UnionFemaleNotCommunistNumber = unionFemaleNotCommunistNumber;
	}
	public int getUnionFemaleNotCommunistNumberRate() {
		return UnionFemaleNotCommunistNumberRate;
	}
	public void setUnionFemaleNotCommunistNumberRate(int unionFemaleNotCommunistNumberRate) {
		UnionFemaleNotCommunistNumberRate = unionFemaleNotCommunistNumberRate;
	}
	public int getUnionThirtyFiveUnderNumber() {
		return UnionThirtyFiveUnderNumber;
	}
	public void setUnionThirtyFiveUnderNumber(int unionThirtyFiveUnderNumber) {
		UnionThirtyFiveUnderNumber = unionThirtyFiveUnderNumber;
	}
	public int getUnionThirtyFiveUnderNumberRate() {
		return UnionThirtyFiveUnderNumberRate;
	}
	public void setUnionThirtyFiveUnderNumberRate(int unionThirtyFiveUnderNumberRate) {
		UnionThirtyFiveUnderNumberRate = unionThirtyFiveUnderNumberRate;
	}
	/**
	 * CommitteeMemberNumber and FundingAuditingCommitteeNumber are separate fields, so the audit
	 * committee's count and its ratio are both caller-supplied.
	 */
	public int getCommitteeSeasonNumber() {
		return CommitteeSeasonNumber;
	}
	public void setCommitteeSeasonNumber(int committeeSeasonNumber) {
		CommitteeSeasonNumber = committeeSeasonNumber;
	}
	public int getCommitteeMemberNumber() {
		return CommitteeMemberNumber;
	}
	public void setCommitteeMemberNumber(int committeeMemberNumber) {
		CommitteeMemberNumber = committeeMemberNumber;
	}
	public int getFundingAuditingCommitteeNumber() {
		return FundingAuditingCommitteeNumber;
	}
	public void setFundingAuditingCommitteeNumber(int fundingAuditingCommitteeNumber) {
		FundingAuditingCommitteeNumber = fundingAuditingCommitteeNumber;
	}
	public String getFinalMeetingTime() {
		return FinalMeetingTime;
	}
	public void setFinalMeetingTime(String finalMeetingTime) {
		FinalMeetingTime = finalMeetingTime;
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
	public String getCommitteStamp() {
		return CommitteStamp;
	}
	public void setCommitteStamp(String committeStamp) {
		CommitteStamp = committeStamp;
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
	/**
	 * getDisable returns an int, not a boolean, so bean tools see a numeric property named
	 * disable.
	 */
	public int getDisable() {
		return Disable;
	}
	public void setDisable(int disable) {
		Disable = disable;
	}
	public String getParentUnionName() {
		return ParentUnionName;
	}
	public void setParentUnionName(String parentUnionName) {
		ParentUnionName = parentUnionName;
	}
}
