/*
 * Holds one education-level entry as a plain bean of four package-private Strings and one int,
 * each with a trivial getter and setter.
 */
package com.welrario.sdnunions.entity;

/**
 * 7.1.获取教育水平
 * */
public class EducationLevel {
	String SPOC_NAME;
	int RowNum;
    String DATA_STATE;
    /**
     * EducationLevelID is a String, not a number, so this class keeps any leading zeros or letters
     * exactly as given.
     */
    String EducationLevelID;
    String EducationName;
	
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
	public String getEducationLevelID() {
		return EducationLevelID;
	}
	public void setEducationLevelID(String educationLevelID) {
		EducationLevelID = educationLevelID;
	}
	public String getEducationName() {
		return EducationName;
	}
	public void setEducationName(String educationName) {
		EducationName = educationName;
	}
    
}
