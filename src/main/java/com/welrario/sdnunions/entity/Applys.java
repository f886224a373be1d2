/*
 * Holds one row of an application record as a plain bean: each column sits in a package-private
 * field with a matching getter and setter, and no method checks, converts or derives any value.
 */
package com.welrario.sdnunions.entity;

/**
 * 1.13.申请成为社会组织工会
 * */
public class Applys {
	 int RowNum;//	行号	numeric(15, 0)	序号
     String SPOC_NAME;//	负责人员	varchar(50)
     String DATA_STATE;//	工会性质分类编码	varchar(50)
     int ID;//	主键编号	
     String UnionID;//	工会编号	nvarchar(50)
     String UnionName;//	工会名称	nvarchar(100)
     /**
      * The datetime column is carried as an unparsed String, so its format is whatever the caller
      * supplies and no date check happens in this class.
      */
     String CreateTime;//	申报时间	datetime
     int SeasonNumber;//	届别	numeric(10, 0)
     /**
      * Step and State are the only fields given a starting value, so a freshly built instance
      * reports 1 for both until a setter runs, while the other int fields start at 0 and the
      * String fields at null.
      */
     int Step = 1;//	现在状态	numeric(10, 0)
     int State = 1;//	数据标识	bit2
     String AddedBy;//	增加人员	nvarchar(50)
     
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
