/*
 * Describes one union, its level and its parent union by ID and name, as plain fields behind
 * getters and setters that pass values through unchanged.
 */
package com.welrario.sdnunions.entity;

public class OrganizationInfo {
	int RowNum; //序号
	String DATA_STATE;		//状态
	int ID;	//流水号
	/**
	 * An int that is 0 until it is set; no range is enforced.
	 */
	int UnionLevelID; //工会级别
	String UnionID; //工会编号
	String UnionName; //工会名称
	/**
	 * Parent ID and parent name are set independently, and the name is not looked up from the ID,
	 * so callers keep both in step.
	 */
	String ParentUnionID;//父级工会编号
	String ParentUnionName;//父级工会名称
	String SPOC_NAME; //  操作人
	
	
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
	public int getUnionLevelID() {
		return UnionLevelID;
	}
	public void setUnionLevelID(int unionLevelID) {
		UnionLevelID = unionLevelID;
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
	public String getParentUnionID() {
		return ParentUnionID;
	}
	public void setParentUnionID(String parentUnionID) {
		ParentUnionID = parentUnionID;
	}
	public String getParentUnionName() {
		return ParentUnionName;
	}
	public void setParentUnionName(String parentUnionName) {
		ParentUnionName = parentUnionName;
	}
	
	
	
}
