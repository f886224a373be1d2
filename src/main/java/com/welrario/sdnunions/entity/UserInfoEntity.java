/*
 * Holds one user row as package-private fields with plain getters and setters: the user's id and
 * type, a union id and name, the parent union, and three right flags. No constructor or method
 * does any work, so unset Strings read null and ints read 0. Equality is by object identity.
 */
package com.welrario.sdnunions.entity;

public class UserInfoEntity {
	String DATA_STATE;
	
	String UserName;
	
	String UserID;
	String UserType;
	String UnionID;
	String UnionName;
	String ParentUnionName;
	/**
	 * The parent union id is named ParentUnionID here but ParentID in the other entity classes, so
	 * code copying values between them must map the two names by hand.
	 */
	String ParentUnionID;
	int State;
	/**
	 * The three right flags are Strings rather than booleans, so the class gives them no true or
	 * false meaning. Callers must compare the stored text themselves, and an unset flag is null.
	 */
	String HasBuildUnionRight;
	String HasBuildTwoCommitteRight;
	String HasReBuildRight;
	
	int SeasonNumber;
	
	int RowNum;
	String SPOC_NAME;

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

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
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

	public String getParentUnionName() {
		return ParentUnionName;
	}

	public void setParentUnionName(String parentUnionName) {
		ParentUnionName = parentUnionName;
	}

	public String getParentUnionID() {
		return ParentUnionID;
	}

	public void setParentUnionID(String parentUnionID) {
		ParentUnionID = parentUnionID;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getHasBuildUnionRight() {
		return HasBuildUnionRight;
	}

	public void setHasBuildUnionRight(String hasBuildUnionRight) {
		HasBuildUnionRight = hasBuildUnionRight;
	}

	public String getHasBuildTwoCommitteRight() {
		return HasBuildTwoCommitteRight;
	}

	public void setHasBuildTwoCommitteRight(String hasBuildTwoCommitteRight) {
		HasBuildTwoCommitteRight = hasBuildTwoCommitteRight;
	}

	public String getHasReBuildRight() {
		return HasReBuildRight;
	}

	public void setHasReBuildRight(String hasReBuildRight) {
		HasReBuildRight = hasReBuildRight;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public int getSeasonNumber() {
		return SeasonNumber;
	}

	/**
	 * This SeasonNumber is separate from the one on TwoCommit, and nothing here copies one to the
	 * other.
	 */
	public void setSeasonNumber(int seasonNumber) {
		SeasonNumber = seasonNumber;
	}
}
