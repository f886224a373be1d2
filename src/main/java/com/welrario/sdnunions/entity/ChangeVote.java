/*
 * Holds one row of a voting record as a plain bean with the same column set as Applys, each field
 * reached through a plain getter and setter with no checks.
 */
package com.welrario.sdnunions.entity;

/**
 * 1.8.投票、只参加一次
 * */
public class ChangeVote {
	 int RowNum;//	行号	numeric(10, 0)	
     String SPOC_NAME;//	负责人员	varchar(50)
     String DATA_STATE;//	工会性质分类编码	varchar(50)
     int ID;//	主键编号	numeric(10, 0)
     String UnionID;//	工会编号	
     String UnionName;//	工会名称	
     /**
      * CreateTime is an unparsed String, so any date format check has to happen wherever the value
      * is set.
      */
     String CreateTime;//	申报时间	
     int SeasonNumber;//	届别	
     /**
      * Unlike Applys, Step and State carry no initial value here, so a new instance reports 0 for
      * both until set, and the two types start from different values.
      */
     int Step;//	现在状态	
     int State;//	数据标识	bit2
     String AddedBy;//	增加人员	
     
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
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public String getAddedBy() {
		return AddedBy;
	}
	public void setAddedBy(String addedBy) {
		AddedBy = addedBy;
	}
}
