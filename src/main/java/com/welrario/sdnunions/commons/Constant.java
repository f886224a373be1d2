/*
 * Holds the app's fixed locations as static strings: a folder tree under the application's cache
 * directory, and server URLs built by appending paths to two base addresses read once from system
 * properties. Web-service endpoints are formed on IP as "/Service.asmx/Method", while image,
 * document and flow-page URLs are formed on picIP. Every value is computed when the class is first
 * initialized, so later changes to the system properties do not affect them.
 */
package com.welrario.sdnunions.commons;

import com.welrario.sdnunions.MyApp;

/**
 * Static fields initialize in source order, so IP and picIP must stay above every constant that
 * uses them; a URL moved above them would be built from null and start with "null/". Touching any
 * constant also computes OB_PATH, which needs MyApp.instance already set.
 */
public class Constant {
	// 系统文件夹
	public static final String OB_PATH = MyApp.instance.getCacheDir()
			.getAbsolutePath() + "/Unions";
	/**
	 * Both folder paths end with a slash so a file name can be appended directly, e.g. IMAGE_PATH
	 * + "a.jpg" gives ".../Unions/images/a.jpg".
	 */
	public static final String IMAGE_PATH = OB_PATH + "/images/";
	public static final String DOC_PATH = OB_PATH + "/doc/";

	/**
	 * Role keys whose values are spelled exactly like their names, in upper case.
	 */
	public static final String USER = "USER";
	public static final String REVIEWER = "REVIEWER";
	public static final String STREET = "STREET";
	
	
	/* --------------向服务器提交的所有地址 start-------------- */

	// The server address is a setting; these defaults are the office's servers.
	private static String picIP = System.getProperty("sdnunions.picIP", "http://203.0.113.10:9005");
	/**
	 * Each base comes from System.getProperty, so setting "sdnunions.IP" or "sdnunions.picIP"
	 * before this class loads replaces the default; give the value without a trailing slash,
	 * because every path appended below starts with one.
	 */
	private static String IP = System.getProperty("sdnunions.IP", "http://203.0.113.10:9006");
	/**
	 * Points at the service file itself with no method name, unlike the endpoint constants that
	 * add "/Method" after ".asmx".
	 */
	public static final String TestUrl = IP + "/AppBasic.asmx";

	// 图片 Url
	public static final String GetUploadImageUrl = picIP
			+ "/Upload/AppImages/";
	
	/**
	 * Document links sit on the picIP host like the images, not on the IP service host; the
	 * trailing slash lets a stored file name be appended.
	 */
	public static final String DocumentUrl = picIP + "/UpLoad/Files/";

	// 群众监督HasAccessRight
	public static final String HasAccessRight = IP
			+ "/AppBasic.asmx/HasAccessRight";

	// 登录
	// GetUserUnionLevelID
	public static final String GetUserUnionLevelID = IP
			+ "/AppBasic.asmx/GetUserUnionLevelID";

	// 基层工会信息GetNewsInfoList
	public static final String GetNewsInfoList = IP
			+ "/AppNews.asmx/GetNewsInfoList";

	// 会议通知 GetMeetingNoticesInfoList
	public static final String GetMeetingNoticesInfoList = IP
			+ "/AppMeetingNotices.asmx/GetMeetingNoticesInfoList";
	// 会议通知 GetMeetingNoticesInfoDetail
	public static final String GetMeetingNoticesInfoDetail = IP
			+ "/AppMeetingNotices.asmx/GetMeetingNoticesInfoDetail";

	/**
	 * The constant's name and the method it targets differ, so search by the text GetHelplineInfo,
	 * not by the constant name, when looking for that method.
	 */
	public static final String GetHelpeInfoDetail = IP
			+ "/AppHelpline.asmx/GetHelplineInfo";

	// 申请列表 GetApplyList
	public static final String GetApplyList = IP
			+ "/AppUnion.asmx/GetUnionWithTwoCommitteApplyList";

	// 图片地址
	public static final String PicUrl = picIP + "/Upload/Images/News/";
	// 八个维度图片地址
	public static final String PicUrlCompetencyFramework = picIP
			+ "/Upload/Images/CompetencyFramework/";
	//工会风采新闻图片风采图片
    public static final String PicUrlUnionStyle=picIP+"/Upload/Images/UnionStyle/";
	//获取新闻通知图片地址
	public static final String PicUrl_news_Notice = picIP
			+ "/Upload/Images/Notice/";
	// 规章制度图片地址
	public static final String PicUrl_news_Regulations = picIP
			+ "/Upload/Images/Regulations/";
	//图片
	public static final String AppThumbnailUrl=picIP+"/Upload/AppThumbnail/";

	//工会风采图片地址
	public static final String Gonghui_fengcai_URL=picIP+"/images/UnionStyle/";
	
	//公示公告图片路径
	public static final String NoticPicUrl=picIP+"/Upload/Images/Notice/";

	// --------一般工会建立start-----------------------------------------
	// 提交建立基层工会申请
	public static final String CreateUnion = IP
			+ "/AppUnion.asmx/CreateUnionBuildApply";
	// CreateTwoCommitteApply--提交两级委员
	public static final String CreateTwoCommitteApply = IP
			+ "/AppUnion.asmx/CreateTwoCommitteApply";
	//GetOrganizationInfoData获取组织名字
	public static final String GetOrganizations=IP+"/AppBasic.asmx/GetOrganizationInfoData";
	// 一般工会查看详情 GetUnionOrTwoCommitteApplyDetail
	public static final String GetUnionOrTwoCommitteApplyDetail = IP
			+ "/AppUnion.asmx/GetUnionOrTwoCommitteApplyDetail";
	//两级委员?
	public static final String GetTwoCommitteApplyDetail = IP
			+ "/AppUnion.asmx/GetTwoCommitteApplyDetail";
	// 一般工会模糊查询申请列表
	public static final String SearchApplyList = IP
			+ "/AppUnion.asmx/GetUnionWithTwoCommitteApplyListAsFuzzy";
	// AgreeOrRejectBuildApply---------审核通过等操作的接口
	public static final String AgreeOrRejectBuildApply = IP
			+ "/AppUnion.asmx/AgreeOrRejectBuildApply";
	 //GetUserType--获取用户类型
	public static final String GetUserType=IP+"/AppBasic.asmx/GetUserType";
	//HasBuildUnionRight---是否有权通过两级委员申请和一般工会
	public static final String HasBuildUnionRight=IP+"/AppBasic.asmx/HasBuildUnionRight";
	//HasBuildTwoCommitteRight--是否有权限通过两级委员
	public static final String HasBuildTwoCommitteRight=IP+"/AppBasic.asmx/HasBuildTwoCommitteRight";
	// ------end-------------------------------------------------------------------------
	
	
	/**
	 * 获取用户资料
	 */
	public static final String GetUserDetailInfo=IP+"/AppBasic.asmx/GetUserDetailInfo";

	/*获取教育类别*/
    public static final String GetEdeucationLevelData=IP+"/AppBasic.asmx/GetEdeucationLevelData";
    /*退回通过*/
    public static final String ChangeUnionBuildApply=IP+"/AppUnion.asmx/ChangeUnionBuildApply";

    /*撤回*/
    public static final String  UndoBuildApply=IP+"/AppUnion.asmx/UndoBuildApply";
    /*获取帮贫爱困、好人好事*/
    public static final String GetPovertyAndBestInfoList=IP+"/AppPovertyAndBest.asmx/GetPovertyAndBestInfoList";
    
	
	//工会换届 
	//获取工会换届和选举结果 
	public static final String GetUnionReBuildWithResultList=IP+"/AppUnion.asmx/GetUnionReBuildWithResultList";
	//获取工会换届详情 
	public static final String GetUnionReBuildApplyDetail=IP+"/AppUnion.asmx/GetUnionReBuildApplyDetail";

	/**
	 * Goes to the same AppUnion service as the rebuild application constants below; only the
	 * method name after ".asmx/" tells them apart.
	 */
	public static final String CreateRebuildElectionResultApply=IP+"/AppUnion.asmx/CreateRebuildElectionResultApply";
	
	//提交工会换届 
	public static final String CreateUnionRebuildApply=IP+"/AppUnion.asmx/CreateUnionRebuildApply";
	/**
	 * Shares the AppUnion service with CreateUnionRebuildApply; the two URLs differ only in the
	 * method segment, Create versus Change.
	 */
	public static final String ChangeUnionRebuildApply=IP+"/AppUnion.asmx/ChangeUnionRebuildApply";

	/*撤回两级委员申请*/
	public static final String UndoTwoCommitteApply=IP+"/AppUnion.asmx/UndoTwoCommitteApply";
	/*审核两委员申请*/
    public static final String AgreeOrRejectTwoCommitteApply=IP+"/AppUnion.asmx/AgreeOrRejectTwoCommitteApply";
    
    //工会换届审核
    public static final String AgreeOrRejectRebuildApply=IP+"/AppUnion.asmx/AgreeOrRejectRebuildApply";
    
    //申请列表 - 通知列表 GetMeetingNoticeFeedbackList
    public static final String GetMeetingNoticeFeedbackList = IP
	+ "/AppMeetingNotices.asmx/GetMeetingNoticeFeedbackList";
    
	//两级委查看已读申请留言 GetLeaveMessageList
	public static final String GetLeaveMessageList = IP
	+ "/AppMeetingNotices.asmx/GetLeaveMessageList";
	
	//添加留言或回复留言
	public static final String  AddLeaveMessageToDB= IP
	+ "/AppMeetingNotices.asmx/AddLeaveMessageToDB";

	// 点开反馈信息详情  GetNoticeFeedbackDetail
	
	public static final String  GetNoticeFeedbackDetail= IP
	+ "/AppMeetingNotices.asmx/GetNoticeFeedbackDetail";
	
	//退回通过
	public static final String ChangeUnionTwoCommitteBuildApply=IP+"/AppUnion.asmx/ChangeUnionTwoCommitteBuildApply";

	// 撤回工会委员提交
	public static final String UndoRebuildElectionApply = IP
			+ "/AppUnion.asmx/UndoRebuildElectionApply";

	//添加帮贫爱困
	public static final String  AddPovertyAndBestDataToDB=IP+"/AppPovertyAndBest.asmx/AddPovertyAndBestDataToDB";
	// 点开帮贫爱困,好人好事详情GetPovertyAndBestInfoByID
	public static final String  GetPovertyAndBestInfoByID=IP+"/AppPovertyAndBest.asmx/GetPovertyAndBestInfoByID";
	
	//撤回或者改善帮贫爱困
	public static final String UndoAndReadPovertyAndBestInfo=IP+"/AppPovertyAndBest.asmx/UndoAndReadPovertyAndBestInfo";
	
	// 获取新闻详情
	public static final String GetNewsInfoDetail = IP
			+ "/AppNews.asmx/GetNewsInfoDetail";

	 //CommitNoticeFecdbackDataToDB 提交会议通知的反馈留言 
	public static final String  CommitNoticeFecdbackDataToDB=IP+"/AppMeetingNotices.asmx/CommitNoticeFecdbackDataToDB";
	// 改变填写反馈状态 ChangeNoticeFecdbackState
	public static final String ChangeNoticeFecdbackState = IP + "/AppMeetingNotices.asmx/ChangeNoticeFecdbackState";

	//GetPendingCheckNumber获取待审核数量
	public static final String GetPendingCheckNumber=IP+"/AppBasic.asmx/GetPendingCheckNumber";
	
	
	//工会建立
	public static final String CreateUnionUrl=picIP+"/Flow/UnionizationFlowView";
	//工会换届
	public static final String ChangeVoteUrl=picIP+"/Flow/TransitionFlowView";
	//届中选举
	public static final String MiddleVoteUrl=picIP+"/Flow/ThisElectionFlowView";
	//模范职工疗养平台
	public static final String BestUrl=picIP+"/Flow/ModelWorkerTreatmentFlowView";
	//扶贫救助攻坚平台
	public static final String PoorUrl=picIP+"/Flow/PovertyAlleviationFlowView";
	//职工评级台评有道
	public static final String  MemberCommonUrl=picIP+"/Flow/MemberEvaluationFlowView";
	//公司更名
	public static final String  ChangeNameUrl=picIP+"/Flow/CorporateRenamedFlowView";
	//服务热线
	public static final String HelpLineUrl=picIP+"/Flow/HelpCenterFlowView";

}
