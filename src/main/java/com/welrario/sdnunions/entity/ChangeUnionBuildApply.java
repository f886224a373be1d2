/*
 * Wraps two lists into one object, a list of ChangeUnionBuildApplyList1 rows and a list of
 * MemberInfo rows, each exposed through a plain getter and setter.
 */
package com.welrario.sdnunions.entity;

import java.util.ArrayList;

/**
 *	1.9.工会成立申请
 * */
public class ChangeUnionBuildApply {
	/**
	 * Both lists stay null until set; the setters store the caller's list reference and the
	 * getters return that same reference, so edits made through either side change the one shared
	 * list.
	 */
	ArrayList<ChangeUnionBuildApplyList1> lstGH_BI_UNION_BUILD_APPLY_INFO_UPDATE_DATA;
	ArrayList<MemberInfo> lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_UPDATE_DATA;
	public ArrayList<ChangeUnionBuildApplyList1> getLstGH_BI_UNION_BUILD_APPLY_INFO_UPDATE_DATA() {
		return lstGH_BI_UNION_BUILD_APPLY_INFO_UPDATE_DATA;
	}
	public void setLstGH_BI_UNION_BUILD_APPLY_INFO_UPDATE_DATA(
			ArrayList<ChangeUnionBuildApplyList1> lstGH_BI_UNION_BUILD_APPLY_INFO_UPDATE_DATA) {
		this.lstGH_BI_UNION_BUILD_APPLY_INFO_UPDATE_DATA = lstGH_BI_UNION_BUILD_APPLY_INFO_UPDATE_DATA;
	}
	public ArrayList<MemberInfo> getLstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_UPDATE_DATA() {
		return lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_UPDATE_DATA;
	}
	public void setLstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_UPDATE_DATA(
			ArrayList<MemberInfo> lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_UPDATE_DATA) {
		this.lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_UPDATE_DATA = lstGH_BI_UNION_PREPARATORYGROUP_MEMBERS_UPDATE_DATA;
	}
		
}
