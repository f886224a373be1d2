/*
 * Holds one union's reply to a notice, linked by NoticeID and UnionID, as plain fields with
 * pass-through accessors. The reply's progress lives in State and its deletion flag in Disable.
 * Neither setter checks or limits the value it stores.
 */
package com.welrario.sdnunions.entity;

public class NoticeFeedBack {
  /**
   * These fields have no access modifier, so classes in this package can change them directly
   * without the setters.
   */
  int RowNum; // 序号
  String DATA_STATE; // 状态
  int ID; //流水号
  String NoticeID; //公告编号
  String UnionID;//工会编号 OG_*****
  String UnionName; //关联的工会名称
  String Contents; //回复内容	
  String Description;//描述
  /**
   * Defaults to 0 when unset, which on this scale means waiting to be claimed. setState(7) is also
   * accepted, even though the scale stops at 5.
   */
  int State; // 状态 0：待领取 1：已领取 2：已完成  3：暂停 4：取消 5：修改
  /**
   * The date text is stored as given; nothing checks that it is YYYY-MM-DD.
   */
  String CreateTime; //创建时间 YYYY-MM-DD
  String ChangeTime;//修改时间 YYYY-MM-DD
  String ChangedBy;	//记录修改人
  String AddTime; //记录添加时间
  String AddedBy;	//记录添加人 SPOC****
  int Disable; // 是否被删除 0：未删除  1：已删除
  String SPOC_NAME; // 操作人
  
  
  
  
  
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
public String getNoticeID() {
	return NoticeID;
}
public void setNoticeID(String noticeID) {
	NoticeID = noticeID;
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
public String getContents() {
	return Contents;
}
public void setContents(String contents) {
	Contents = contents;
}
public String getDescription() {
	return Description;
}
public void setDescription(String description) {
	Description = description;
}
public int getState() {
	return State;
}
public void setState(int state) {
	State = state;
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
	
	

}
