/*
 * Represents one news item with a type, title, body and up to three picture slots, as plain fields
 * with pass-through getters and setters. Nothing ties the picture count to the slots that are
 * filled, and nothing checks any value.
 */
package com.welrario.sdnunions.entity;

public class News {
	int RowNum; //序号
	String DATA_STATE;		//状态
	int ID;	//流水号
	String NewsType; //新闻类型
	String Title; //标题
	String Contents; //内容
	/**
	 * Not derived from Picture01 to Picture03: filling two slots leaves this at 0 unless
	 * setPictureNumbers(2) is also called.
	 */
	int PictureNumbers;//图片数量
	/**
	 * The class has three picture slots and no field for a fourth picture.
	 */
	String Picture01; //图片01
	String Picture02; //图片02
	String Picture03;//图片03
	String Description;//描述
	/**
	 * CreateTime, ChangeTime and AddTime are independent strings; no setter fills one from another
	 * or stamps the current time.
	 */
	String CreateTime;//编辑时间
	String ChangeTime;//修改时间
	String ChangedBy;//修改人
	String AddTime;//创建时间
	String AddedBy;//创建人
	/**
	 * Starts at 0 when never set, and setDisable stores whatever int it is given.
	 */
	int Disable;//是否删除
	String SPOC_NAME; //  操作人
	String PageType;//区分是要新增工会的前台页面
    
	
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
	public String getNewsType() {
		return NewsType;
	}
	public void setNewsType(String newsType) {
		NewsType = newsType;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContents() {
		return Contents;
	}
	public void setContents(String contents) {
		Contents = contents;
	}
	public int getPictureNumbers() {
		return PictureNumbers;
	}
	public void setPictureNumbers(int pictureNumbers) {
		PictureNumbers = pictureNumbers;
	}
	public String getPicture01() {
		return Picture01;
	}
	public void setPicture01(String picture01) {
		Picture01 = picture01;
	}
	public String getPicture02() {
		return Picture02;
	}
	public void setPicture02(String picture02) {
		Picture02 = picture02;
	}
	public String getPicture03() {
		return Picture03;
	}
	public void setPicture03(String picture03) {
		Picture03 = picture03;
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
	
	

}
