/*
 * Holds the mobile client's server addresses as constant strings, with no methods and no mutable
 * state. Two base strings are declared first: one for image resources and one for the service
 * root. Every endpoint constant below is built by appending a path that starts with "/mobile/" to
 * the service root. Because each value is a compile-time constant expression, the Java compiler
 * folds the concatenation and copies the finished string into every class that reads it, so
 * changing a base address takes effect only after those classes are recompiled too. Several
 * differently named constants resolve to the same path string, so editing one of them does not
 * change the others.
 */
package com.velneria.partywork.util;

/**
 * 网络地址管理类
 */
public class HttpUtils {
	/**
	 * Base for image resource locations; it ends with a slash, so a caller joins a relative file
	 * name directly with no separator of its own. For example, a relative name "a/b.png" gives
	 * this base followed by "a/b.png", with exactly one slash between them, while a name that
	 * starts with "/" would produce a doubled slash. None of the endpoint constants in this class
	 * are built from this value. Its host and port are written out separately from URL_ADDRESS, so
	 * moving the server means editing both strings and keeping them in step.
	 */
	public final static String URL_PATH_ADDRESS = "http://203.0.113.9:8087/res/";// 图片路径

	/**
	 * Service root that every endpoint constant in this class is built from by plain string
	 * concatenation. It has no trailing slash, and every appended path begins with "/mobile/", so
	 * each join yields exactly one separator. For example, LOGIN becomes this root followed by
	 * "/mobile/login". Adding a trailing slash here would double the slash in every endpoint, and
	 * removing the leading slash from a path would run the two segments together. Because this
	 * field is a constant expression, all endpoint values derived from it are also compile-time
	 * constants and are fixed when each caller is compiled.
	 */
	public final static String URL_ADDRESS = "http://203.0.113.9:8087/wn";


	/**
	 * 1.--登陆接口
	 */
	public final static String LOGIN = URL_ADDRESS + "/mobile/login";

	/**
	 * 2.--加载头条数据
	 */
	public final static String NEWS_FLASHS = URL_ADDRESS + "/mobile/findTodayHeadlinesList";
	/**
	 * 3.--加载轮播条数据
	 */
	public final static String ALL_BANNNER = URL_ADDRESS + "/mobile/findBanners";
	/**
	 * 4.--加载支部风采数据
	 */
	public final static String PRECEPTION = URL_ADDRESS + "/mobile/findExperienceList";
	/**
	 * 5.--加载工作动态数据
	 */
	public final static String ORG_TRENDSS = URL_ADDRESS + "/mobile/findOrgHeadlinesList";
	/**
	 * 6.--加载风采子项
	 */
	public final static String ALL_HEADLINES_BANNNER = URL_ADDRESS + "/mobile/findActivityHeadlinesList";

	/**
	 * --加载活动头条列表
	 */
	public final static String BRANCH_ACTIVITY = URL_ADDRESS + "/mobile/findActivityHeadlinesList";

	/**
	 * 7.--发布风采
	 */
	public final static String PRECEPTION_SUBMIT = URL_ADDRESS + "/mobile/submitExperience";

	/**
	 * 8.--发布风采带图
	 */
	public final static String PRECEPTION_SUBMIT_IMAGE = URL_ADDRESS + "/mobile/submitExperienceForImg";

	/**
	 * --按支部加载风采列表
	 */
	public final static String FIND_EXPERIENCE_LIST_PARTY_BRANCH = URL_ADDRESS + "/mobile/findExperienceListByPartyBranch";

	/**
	 * 9.--获取所有省市区
	 */
	public final static String GET_COUNTRY = URL_ADDRESS + "/mobile/getDistRegions";

	/**
	 * 10.--根据区县id获取所有镇
	 */
	public final static String GET_TOWN = URL_ADDRESS + "/mobile/getTownRegionsByRid";

	/**
	 * 11.--根据城镇id获取所有村
	 */
	public final static String GET_VILLAGE = URL_ADDRESS + "/mobile/getVillageRegionsByRid";

	/**
	 * 12.--获取党组织类型
	 */
	public final static String FIND_PARTYORGTYPE = URL_ADDRESS + "/mobile/findPartyOrgTypeStatisByRegionId";

	/**
	 * 13.--获取注册类型
	 */
	public final static String FIND_PARTYORGUSERTYPE = URL_ADDRESS + "/mobile/findPartyUserTypeStatisByRegionId";

	/**
	 * 14.--获取注册用户
	 */
	public final static String FIND_PARTYORGUSER = URL_ADDRESS + "/mobile/findPartyOrgUserStatisByRegionId";

	/**
	 * 15.--根据上级id加载支部节点列表
	 */
	public final static String GET_PARTYBRANCHNODES = URL_ADDRESS + "/mobile/getPartyBranchNodesByPid";

	/**
	 * 16.--更新用户密码
	 */
	public final static String UPDATE_PASSWORD = URL_ADDRESS + "/mobile/updatePassword";

	/**
	 * 17.--加载三会一课记录
	 */
	public final static String FIND_THREE_LESSONS_RECORD = URL_ADDRESS + "/mobile/findThreelessonsPutRecordList";

	/**
	 * 18.--获取应用版本号
	 */
	public final static String GET_VERSION = URL_ADDRESS + "/mobile/getAppVersion";

	/**
	 * 19.--获取条目二维码信息
	 */
	public final static String SIX_ADD_X_QRCODE = URL_ADDRESS + "/mobile/findQrCodeForItem";

	/**
	 * 20.--获取条目服务二维码信息
	 */
	public final static String SIX_ADD_X_OFF_SERV = URL_ADDRESS + "/mobile/findOffServQrCodeForItem";

	/**
	 * 21.--添加三会一课记录（补录）
	 */
	public final static String ADD_THREE_LESSONS_RECORD = URL_ADDRESS + "/mobile/addThreelessonsPutRecord";

	/**
	 * 22.--获取主题教育类型列表
	 */
	public final static String GET_THEME_EDUCATION = URL_ADDRESS + "/mobile/themeEducation/getTypeList";

	/**
	 * 23.--根据类型加载学习列表
	 */
	public final static String GET_THEME_EDUCATION_LIST = URL_ADDRESS + "/mobile/themeEducation/getList";
	
	/**
	 * 24.--根据学习id加载主题教育的详细内容
	 */
	public final static String GET_THEME_EDUCATION_DETAIL = URL_ADDRESS + "/mobile/themeEducation/getDetailById";
	
	/**
	 * 25.--根据学习id加增加浏览次数
	 */
	public final static String THEME_ADD_VIEW_NUM = URL_ADDRESS + "/mobile/themeEducation/addViewNum";

	/**
	 * 26.--获取党支部列表
	 */
	public final static String FIND_PARTY_BREANCH = URL_ADDRESS + "/mobile/findPartyBranchs";

	/**
	 * 27.--根据组织id加载组织详细情况
	 */
	public final static String QUERY_ORG_DETIAL = URL_ADDRESS + "/mobile/findBranchAndMembersForBranchId";

	/**
	 * 28.--修改党员信息
	 */
	public final static String MODIFY_MEMBER = URL_ADDRESS + "/mobile/updatePartyMember";

	/**
	 * 29.--获取党员学习类型列表
	 */
	public final static String FIND_LEARN_TYPE = URL_ADDRESS + "/mobile/findPartyMemberLearnTypeList";

	/**
	 * 31.--根据数据id获取详细
	 */
	public final static String PARTY_LEARN_DETIAL = URL_ADDRESS + "/mobile/findPartyMemberLearnDetailById";

	/**
	 * 32.--修改党员头像
	 */
	public final static String MODIFY_MEMBER_PICTURE = URL_ADDRESS + "/mobile/updatePartyMemberPicture";

	/**
	 * 33.--获取基层动态详细内容
	 */
	public final static String ACTIVITIS_DETIAL = URL_ADDRESS + "/mobile/findBranchActivitieById";

	/**
	 * 34.--添加转发量
	 */
	public final static String SUBMIT_ACTIVITIS_FORWARDCOUNT = URL_ADDRESS + "/mobile/submitBranchActivitieForwardCount";

	/**
	 * 35.--提交基层动态点赞量
	 */
	public final static String SUBMIT_ACTIVITIS_DEGREECOUNT = URL_ADDRESS + "/mobile/submitBranchActivitieDegreeCount";
	/**
	 * 36.--加载问题墙列表
	 */
	public final static String FIND_PROBLEM_WALLS = URL_ADDRESS + "/mobile/findProblemWalls";

	/**
	 * 37.--加载回音墙列表
	 */
	public final static String FIND_ECHOWALLS = URL_ADDRESS + "/mobile/findEchoWalls";

	/**
	 * 38.--加载我的回音墙列表
	 */
	public final static String FIND_MYECHOWALLS_WALL = URL_ADDRESS + "/mobile/findMyEchoWalls";
	/**
	 * 39.--获取组织关系转接数据
	 */
	public final static String FIND_ORG_SWIT_NAMES = URL_ADDRESS + "/mobile/findRelationshipSwitNamesById";
	/**
	 * 40.--提交组织关系转接
	 */
	public final static String SUBMIT_ORG_THOUGH = URL_ADDRESS + "/mobile/submitRelationshipSwitching";

	/**
	 * 41.--加载热议事项类别
	 */
	public final static String DISCUSS_BUSINESS_TYPE_LIST = URL_ADDRESS + "/mobile/findDiscussBusinessTypeList";
	/**
	 * 42.--加载年考试统计
	 */
	public final static String EXAM_STATISCAL_YEAR = URL_ADDRESS + "/mobile/findYearExamStatics";
	/**
	 * 43.--加载月考试统计
	 */
	public final static String EXAM_STATISCAL_MONTH = URL_ADDRESS + "/mobile/findMonthExamStatics";
	/**
	 * 44.--加载日考试统计
	 */
	public final static String EXAM_STATISCAL_DAY = URL_ADDRESS + "/mobile/findDayExamStatics";
	/**
	 * 45.--加载考试统计列表
	 */
	public final static String PARTY_STATIVCAL_LIST = URL_ADDRESS + "/mobile/findExamProfiles";
	/**
	 * --加载考试统计列表详情
	 */
	public final static String PARTY_STATIVCAL_LIST_DETIAL = URL_ADDRESS + "/mobile/findExamProfilesDetail";
	/**
	 * 46.--加载热议事项列表数据
	 */
	public final static String DISCUSS_BUSINESS_LIST = URL_ADDRESS + "/mobile/findDiscussBusinessList";
	/**
	 * 47.--加载热议事项详细内容
	 */
	public final static String DISCUSS_DETIAL = URL_ADDRESS + "/mobile/findDiscussBusinessById";
	/**
	 * 48.--加载评论内容列表
	 */
	public final static String DISCUSS_COMMENTS_LIST = URL_ADDRESS + "/mobile/findDiscussCommentList";
	/**
	 * 49.--提交评论内容数据
	 */
	public final static String SUBMIT_COMMENTS = URL_ADDRESS + "/mobile/submitDiscussComment";
	/**
	 * 50.--加载民族统计
	 */
	public final static String FIND_NATION = URL_ADDRESS + "/mobile/findNationStatisByRegionId";
	/**
	 * 51.--加载职业统计
	 */
	public final static String FIND_OCCUPATION = URL_ADDRESS + "/mobile/findOccupationStatisByRegionId";
	/**
	 * 52.--获取党员信息
	 */
	public final static String FIND_MEMBER = URL_ADDRESS + "/mobile/findPartyMember";
	/**
	 * 53.--删除图片
	 */
	public final static String DELETE_IMAGE = URL_ADDRESS + "/mobile/deleteImageById";
	/**
	 * 54.--根据单位获取支部列表
	 */
	public final static String FIND_BANCHSBYCOMPANY = URL_ADDRESS + "/mobile/findPartyBranchsByCompany";
	/**
	 * 55.--获取干部任免数据
	 */
	public final static String CADRE_APPOINTS = URL_ADDRESS + "/mobile/findCadreAppointList";
	/**
	 * --获取党员队伍列表
	 */
	public final static String COMMUNIST_TEAMS = URL_ADDRESS + "/mobile/findCommunistTeamList";
	/**
	 * --获取党员队伍详细内容
	 */
	public final static String COMMUNIST_DETIAL = URL_ADDRESS + "/mobile/findCommunistTeamById";
	/**
	 * 57.--任务下达
	 */
	public final static String SUBMIT_TASK = URL_ADDRESS + "/mobile/submitTaskAssigned";
	/**
	 * 58.--上传图片
	 */
	public final static String SUBMIT_IMAGE = URL_ADDRESS + "/mobile/uploadImage";
	/**
	 * 59.--获取党组织统计信息大纲数据
	 */
	public final static String FIND_OutlineStatis = URL_ADDRESS + "/mobile/findOutlineStatisByRegionId";
	/**
	 * 60.--发布基层动态
	 */
	public final static String SUBMIT_ACTIVITIS = URL_ADDRESS + "/mobile/addBranchActivitie";
	/**
	 * 61.--获取基层动态督察列表
	 */

	public static final String FIND_SUPERVISES_BRANCHACTIVITIS = URL_ADDRESS + "/mobile/findSupervisesForBranchActivitie";

	/**
	 * 62.--获取待办任务列表
	 */
	public static final String QUERY_AGENCY = URL_ADDRESS + "/mobile/findToMeTaskList";

	/**
	 * 63.--完成任务
	 */
	public static final String AGENCY_COMPLETE = URL_ADDRESS + "/mobile/addTaskFinish";

	/**
	 * 64.--提交督察内容
	 */
	public static final String SUBMIT_SUPERVISE_INFO = URL_ADDRESS + "/mobile/submitSuperviseInfo";
	/**
	 * --添加督察
	 */
	public static final String SUBMIT_SUPERVISION = URL_ADDRESS + "/mobile/addSupervise";
	/**
	 * 65.--完成任务
	 */
	public static final String COMPLETE_TASK = URL_ADDRESS + "/mobile/completeTask";

	/**
	 * 66.--任务已读
	 */
	public static final String AGENCY_READED = URL_ADDRESS + "/mobile/addTaskRead";
	/**
	 * 67.--添加任务
	 */
	public static final String TASK_ASSIGNED = URL_ADDRESS + "/mobile/addTaskAssigned";
	/**
	 * 68.--任务详情
	 */
	public static final String TASK_DETIAL = URL_ADDRESS + "/mobile/findTaskById";
	/**
	 * 69.--获取已查看人员
	 */
	public static final String TASK_ASSIGENDRECEIPTS = URL_ADDRESS + "/mobile/findUserTaskReceiptList";

	/**
	 * 70.--已下达任务
	 */
	public static final String TASK_ASSIGENDRECORDS = URL_ADDRESS + "/mobile/findTaskAssignedList";

	/**
	 * --获取下达的任务
	 */
	public static final String FIND_TASK_ASSIGNED = URL_ADDRESS + "/mobile/findTaskAssigneds";

	/**
	 * 71.--根据上级id获取树节点
	 */
	public static final String GET_TREENODES = URL_ADDRESS + "/mobile/getTreeNodesByPid";
	/**
	 * 72.--根据区域id获取支部
	 */
	public static final String GET_BRANCH_BYRID = URL_ADDRESS + "/mobile/getPartyBranchsByRid";
	/**
	 * 73.--获取问卷详细内容
	 */
	public static final String FIND_QUESTIONAIRE_DETIAL = URL_ADDRESS + "/mobile/findQuestionnaireDetailById";
	/**
	 * 74.--提交问卷答案
	 */
	public static final String SAVE_QUESTIONAIRE = URL_ADDRESS + "/mobile/saveQuestionnaireAnswer";
	/**
	 * 75.--获取问卷列表
	 */
	public static final String FIND_QUESTIONNAIRE_LIST = URL_ADDRESS + "/mobile/findQuestionnaireList";
	/**
	 * 76.--退出登录
	 */
	public final static String LOGIN_OUT = URL_ADDRESS + "/mobile/logout";
	/**
	 * 77.--提交学习时长统计
	 */
	public final static String TIME_COUNT = URL_ADDRESS + "/mobile/submitLearningStatistics";
	/**
	 * 78.--获取今日学习
	 */
	public final static String TODAY_LEANING = URL_ADDRESS + "/mobile/findTodayLearning";
	/**
	 * 79.--获取学习统计
	 */
	public final static String LEARN_COUNT = URL_ADDRESS + "/mobile/findLearningStatisticss";
	/**
	 * 80.--提交学习体会
	 */
	public final static String SUBMIT_FEELING = URL_ADDRESS + "/mobile/submitFeeling";
	/**
	 * 81.--获取学习体会列表
	 */
	public final static String FIND_FEELING = URL_ADDRESS + "/mobile/findFeelingList";
	/**
	 * --按支部获取学习体会列表
	 */
	public final static String FIND_FEEL_LIST_PARTY_BRANCH = URL_ADDRESS + "/mobile/findFeelingListByPartyBranch";
	/**
	 * 82.--获取三会一课督察结果
	 */
	public final static String TMC_SUPERVISION_RESULT = URL_ADDRESS + "/mobile/findSupervisesForThreelessons";
	/**
	 * 83.--根据名称搜索支部
	 */
	public final static String SEARCH_BRANCH_NAME = URL_ADDRESS + "/mobile/searchPartyBranchByName";
	/**
	 * 84.--获取目标任务列表
	 */
	public static final String TARGET_TASKS = URL_ADDRESS + "/mobile/findTargetTaskList";
	/**
	 * 85.--获取无督察的任务
	 */
	public static final String MONITOR_CONTENT = URL_ADDRESS + "/mobile/findTaskAssignedsForNoSupervise";
	/**
	 * 86.--获取填空题统计
	 */
	public final static String GET_STATIS_BLANK = URL_ADDRESS + "/mobile/getStatisByQuestionBlank";
	/**
	 * 87.--获取党员答题题目
	 */
	public final static String GET_QUESTION = URL_ADDRESS + "/mobile/getQuestionByPartyMember";
	/**
	 * 88.--提交答题答案
	 */
	public final static String SUBMIT_QUESTION = URL_ADDRESS + "/mobile/submitQuestionAnswer";
	/**
	 * --提交民意调查
	 */
	public final static String SUBMIT_THROUGH_TRAIN = URL_ADDRESS + "/mobile/submitOpinionPolls";
	/**
	 * 89.--错误题目接口
	 */
	public final static String GET_ERRO_QUESTIOON = URL_ADDRESS + "/mobile/getErrorQuestionByPartyMember";
	/**
	 * 90.--错误题目提交接口
	 */
	public final static String SUBMIT_ERROR_EXAMIN = URL_ADDRESS + "/mobile/submitReAnswerMarker";
	/**
	 * 91.--问题墙详细内容接口
	 */
	public final static String FIND_PROBLEM_WALLS_DETIAL = URL_ADDRESS + "/mobile/findProblemWallDetailInfo";
	/**
	 * 92.--问题墙提交接口
	 */
	public final static String SUBMIT_PROBLEM_WALL = URL_ADDRESS + "/mobile/submitProblemWall";
	/**
	 * 93.--提交选票接口
	 */

	public final static String SUBMIT_VOTES = URL_ADDRESS + "/mobile/submitVoteOption";
	/**
	 * 94.--投票点赞接口
	 */
	public final static String SUBMIT_VOTES_DEGREE = URL_ADDRESS + "/mobile/submitVoteDegree";
	/**
	 * 95.--查找投票列表
	 */
	public final static String FIND_VOTES = URL_ADDRESS + "/mobile/findVotes";
	/**
	 * 96.--查找投票详细内容
	 */
	public final static String FIND_VOTES_DETIAL = URL_ADDRESS + "/mobile/findVoteDetailInfo";
	/**
	 * 97.--查找党员缴费记录
	 */
	public final static String MEMBER_PAY_RECORD = URL_ADDRESS + "/mobile/findPartyMemberPaymentRecord";
	/**
	 * 98.--保存缴费记录
	 */
	public final static String SUBMIT_PAY_RECORD = URL_ADDRESS + "/mobile/savePaymentRecord";
	/**
	 * 99.--添加三会一课
	 */
	public final static String SEND_TMC = URL_ADDRESS + "/mobile/addThreelessons";
	/**
	 * --加载三会一课列表
	 */
	public final static String TMC_LIST = URL_ADDRESS + "/mobile/findThreelessonsList";
	/**
	 * --加载三会一课详细内容
	 */
	public final static String TMC_DETIAL = URL_ADDRESS + "/mobile/findThreelessonsById";
	/**
	 * --提交三会一课
	 */
	public final static String TMC_SUBMIT = URL_ADDRESS + "/mobile/submitThreelessons";
	/**
	 * --加载三会一课类型列表
	 */
	public final static String TMC_TYPE = URL_ADDRESS + "/mobile/findThreelessonsTypeList";
	/**
	 * --加载三会一课类型
	 */
	public final static String TMC_TYPE_LIST = URL_ADDRESS + "/mobile/findThreelessonsTypes";
	/**
	 * 101.--加载党章列表
	 */
	public final static String PARTY_CONSTITS = URL_ADDRESS + "/mobile/findPartyConstits";
	/**
	 * 102.--加载党章详细内容
	 */
	public final static String PARTY_CONSTIT_DETIAL = URL_ADDRESS + "/mobile/findPartyConstitDetailById";
	/**
	 * 103.--加载支部缴费记录
	 */
	public final static String MANAGER_MEMBER_PAY_RECORD = URL_ADDRESS + "/mobile/findPartyBranchPaymentRecords";
	/**
	 * 104.--加载缴费记录
	 */
	public static final String PAY_RECORD = URL_ADDRESS + "/mobile/findCommonPaymentRecords";
	/**
	 * 105.--根据支部id加载党员列表
	 */
	public static final String MEMBER_FOR_BRANCH = URL_ADDRESS + "/mobile/findMemberListByPartyBranchId";
	/**
	 * 106.--按日期加载支部缴费记录
	 */
	public static final String PAY_DATE_RECORD = URL_ADDRESS + "/mobile/findPartyBranchPaymentRecordsByDate";
	/**
	 * 107.--加载TC主题列表
	 */
	public static final String TC_THEMES = URL_ADDRESS + "/mobile/findTCThemes";
	/**
	 * 109.--发起热议事项
	 */
	public static final String SEND_TALK = URL_ADDRESS + "/mobile/addDiscussBusiness";
	/**
	 * 110.--回应评价提交
	 */
	public static final String ECHO_EVALUATE = URL_ADDRESS + "/mobile/submitEchoWallEvaluate";
	/**
	 * 113.--获取县级以上区域节点
	 */
	public static final String GET_REGION_NODES = URL_ADDRESS + "/mobile/getRegionZtreeNodesCountyAbove";
	/**
	 * 114.--获取单位列表
	 */
	public static final String GET_COMPANYS = URL_ADDRESS + "/mobile/getCompanys";
	/**
	 * 116.--获取我的消息通知列表
	 */
	public static final String GET_MSG_NOTIFY = URL_ADDRESS + "/mobile/findToMeMsgNotifyList";
	/**
	 * --获取我的归档文件列表
	 */
	public static final String DOCUMENT_FILE = URL_ADDRESS + "/mobile/findToMeArchiveDocList";
	/**
	 * 118.--获取个人积分党员列表
	 */
	public static final String PARTY_MEMBER_LIST = URL_ADDRESS + "/mobile/findUserIntegralList";
	/**
	 * 119.--获取党员发展列表
	 */
	public static final String PARTY_MEMBER_DEVELOP_LIST = URL_ADDRESS + "/mobile/findPartyMemberByDevelop";
	/**
	 * 120.--加载支部节点（无需认证）
	 */
	public static final String GET_NOTAUTH_PARTYBRANCHNODES = URL_ADDRESS + "/mobile/getPartyBranchNodesNoAuthByPid";
	/**
	 * 121.--加载月学习时长排行
	 */
	public static final String MONTH_TIME_RANK = URL_ADDRESS + "/mobile/findMonthOnlineTimeRank";
	/**
	 * 122.--加载周学习时长排行
	 */
	public static final String WEEK_TIME_RANK = URL_ADDRESS + "/mobile/findWeekOnlineTimeRank";
	/**
	 * 123.--加载今日学习时长排行
	 */
	public static final String TODAY_TIME_RANK = URL_ADDRESS + "/mobile/findTodayOnlineTimeRank";
	/**
	 * 124.--提交流动信息
	 */
	public static final String SUBMIT_FLOW_INFO = URL_ADDRESS + "/mobile/submitFlowInfo";
	/**
	 * 125.--获取流动活动
	 */
	public static final String FLOW_ACTIVITIS = URL_ADDRESS + "/mobile/getFlowActivitys";
	/**
	 * 126.--根据id获取流动信息
	 */
	public static final String FLOW_INFO_ID = URL_ADDRESS + "/mobile/getFlowInfoById";
	/**
	 * 127.--提交流动活动
	 */
	public static final String FLOW_ADD_ACTIVITIS = URL_ADDRESS + "/mobile/submitFlowActivity";
	/**
	 * 128.--获取流动党员
	 */
	public static final String FLOW_PARTY_MEMBER = URL_ADDRESS + "/mobile/getFlowPartyMembers";
	/**
	 * 129.--加载组织关系转接列表
	 */
	public static final String RELATION_LIST = URL_ADDRESS + "/mobile/findRelationshipSwitchings";
	/**
	 * 130.--加载党员发展统计
	 */
	public static final String PARTY_MEMBER_DEVELOP_STATE = URL_ADDRESS + "/mobile/findPartyMemberDevelopStatis";
	/**
	 * 131.--查询单位所有支部
	 */
	public static final String CHECK_ALL_BRANCH = URL_ADDRESS + "/mobile/findPartyBranchsByCompanyId";
	/**
	 * 132.--根据支部id查询单位
	 */
	public static final String CHECK_COMPANY = URL_ADDRESS + "/mobile/findCompanyByPartyBranchId";
	/**
	 * 133.--提交活动信息
	 */
	public static final String SUBMIT_ACTIVITY_INFO = URL_ADDRESS + "/mobile/submitActivityInfo";
	/**
	 * 134.--加载基层动态列表
	 */
	public static final String FIND_PARTY_ACTIVITY = URL_ADDRESS + "/mobile/findBranchActivitieList";
	/**
	 * 135.--修改学习体会
	 */
	public static final String UPDATA_FEELING = URL_ADDRESS + "/mobile/updateFeeling";
	/**
	 * --修改风采
	 */
	public static final String UPDATA_EXPEIENCE = URL_ADDRESS + "/mobile/updateExperience";
	/**
	 * 136.--加载消息通知详情
	 */
	public static final String MSG_NOTIFY_DETIAL = URL_ADDRESS + "/mobile/findMsgNotifyById";
	/**
	 * 137.--加载消息通知回执列表
	 */
	public static final String MSG_NOTIFYRECEIPTS = URL_ADDRESS + "/mobile/findUserMsgNotifyReceiptList";
	/**
	 * 138.--获取党员学习列表
	 */
	public static final String PARTY_MEMBER_LEARNS = URL_ADDRESS + "/mobile/findPartyMemberLearns";
	/**
	 * 139.--获取基层动态类型列表
	 */
	public static final String FIND_PARTY_ACTIVITY_TYPE = URL_ADDRESS + "/mobile/findBranchActivitieTypeList";
	/**
	 * 140.--获取学历统计
	 */
	public static final String PARTY_EDUCATION = URL_ADDRESS + "/mobile/findEducationStatisByRegionId";
	/**
	 * 141.--提交积分点赞
	 */
	public static final String PRAISE_INTEGRAL = URL_ADDRESS + "/mobile/submitIntegralPraise";
	/**
	 * 142.--获取村级详细统计
	 */
	public static final String PARTY_COUNT_STATIS = URL_ADDRESS + "/mobile/findVillageDetailStatisByVid";
	/**
	 * 143.--获取积分排行列表
	 */
	public static final String INTEGRAL_RANK = URL_ADDRESS + "/mobile/findIntegralRankList";
	/**
	 * 144.--获取我的积分排名
	 */
	public static final String FIND_MY_INTEGRAL = URL_ADDRESS + "/mobile/findMyIntegralRank";
	/**
	 * 145.--获取性别比例统计
	 */
	public static final String PARTY_RATIO = URL_ADDRESS + "/mobile/findSexStatisByRegionId";
	/**
	 * 146.--获取年龄段统计
	 */
	public static final String PARTY_AGE_COUNT = URL_ADDRESS + "/mobile/findAgeGroupStatis";
	/**
	 * --发布消息通知
	 */
	public static final String SUBMIT_MSG_NOTIFY = URL_ADDRESS + "/mobile/addMsgNotify";
	/**
	 * 147.--提交消息通知已读记录
	 */
	public static final String SUBMIT_MSG_NOTIFY_STATE = URL_ADDRESS + "/mobile/addMsgNotifyReadedRecord";
	/**
	 * 148.--加载在线统计
	 */
	public static final String ONLINE_STATISC = URL_ADDRESS + "/mobile/getOnlineStatics";
	/**
	 * 149.--加载在线测试
	 */
	public static final String ONLINE_TEST = URL_ADDRESS + "/mobile/findOnlineTest";
	/**
	 * --加载公开课列表
	 */
	public static final String OPEN_CLASS = URL_ADDRESS + "/mobile/findOpenClasss";
	/**
	 * --加载公开课科目
	 */
	public static final String OPEN_CLASS_SUB = URL_ADDRESS + "/mobile/findOpenClassSubjects";
	/**
	 * 150.--加载个人时长排行榜
	 */
	public static final String TIME_RANK = URL_ADDRESS + "/mobile/findOnlineTimeRank";
	/**
	 * 151.--审核三会一课
	 */
	public static final String AUDIT_THREE_LESSONS_RECORD = URL_ADDRESS + "/mobile/toAuditingThreelessonsPutRecord";
	/**
	 * 152.--加载基层动态评论列表
	 */
	public static final String ACTIVITIS_COMMENTS_LIST = URL_ADDRESS + "/mobile/findBranchActivitieComments";
	/**
	 * 153.--提交活动评论
	 */
	public static final String SUBMIT_ACTIVITIS_COMMENTS_LIST = URL_ADDRESS + "/mobile/submitBranchActivitieComment";
	/**
	 * 154.--加载消息通知记录
	 */
	public static final String GET_MSG_NOTIFY_RECORD = URL_ADDRESS + "/mobile/findMsgNotifyRecordList";
	/**
	 * 155.--基层动态点赞
	 */
	public static final String BRANCH_DZ = URL_ADDRESS + "/mobile/pointPraiseBranchActivity";
	/**
	 * 156.--加载支部详细统计
	 */
	public static final String FIND_BRANCH_DETAIL = URL_ADDRESS + "/mobile/findBranchDetailStatisByVid";
	/**
	 * 157.--根据名称搜索支部
	 */
	public static final String FIND_PARTY_BRANCHS_BYName = URL_ADDRESS + "/mobile/searchPartyBranchByName";
	/**
	 * 158.--加载下级支部
	 */
	public static final String FIND_PARTY_BRANCHS_FOR_BELOW = URL_ADDRESS + "/mobile/findPartyBranchsForBelow";
	/**
	 * 159.--加载个人积分详情
	 */
	public static final String FIND_PARTY_MEMBER_DETIAL = URL_ADDRESS + "/mobile/findUserIntegralDetail";
	/**
	 * 160.--党员点赞
	 */
	public static final String RANK_DZ = URL_ADDRESS + "/mobile/pointPraiseMember";
	/**
	 * 161.--加载支部积分列表
	 */
	public static final String PARTY_BRANCH_LIST = URL_ADDRESS + "/mobile/findPartyBranchIntegralList";
	/**
	 * 162.--加载我的支部积分排名
	 */
	public static final String FIND_PARTY_BRANCH_INTEGRAL = URL_ADDRESS + "/mobile/findMyPartyBranchIntegralRank";
	/**
	 * 163.--加载支部积分列表
	 */
	public static final String FIND_PARTY_BRANCH_DETIAL = URL_ADDRESS + "/mobile/findPartyBranchIntegralList";
	/**
	 * 164.--加载支部积分详情
	 */
	public static final String FIND_PARTY_BRANCH_DETIALINTEGRAL = URL_ADDRESS + "/mobile/findPartyBranchIntegralDetail";
	/**
	 * 165.--加载党费统计列表
	 */
	public static final String PARTY_DUES_STATICAL_LIST = URL_ADDRESS + "/mobile/findPartyBranchPaymentRecordsStatisticsList";

	/**
	 * 166.--添加额外积分活动
	 */
	public static final String ADD_INTEGRAL_ACTIVITIS = URL_ADDRESS + "/mobile/addExtraIntegralActivities";
	/**
	 * --加载额外积分活动列表
	 */
	public static final String PARTY_MEMBER_EXTRAL_LIST = URL_ADDRESS + "/mobile/findExtraIntegralActivitiesList";
	/**
	 * 167.--加载党纪列表
	 */
	public static final String PARTY_DISCIPLINE_LIST = URL_ADDRESS + "/mobile/partyDiscipline/findlist";
	/**
	 * 168.--加载活动类型
	 */
	public static final String FIND_ACTIVITY_TYPES = URL_ADDRESS + "/mobile/findActivityTypes";
	/**
	 * 169.--邀请入群
	 */
	public static final String ADD_GROUP = URL_ADDRESS + "/mobile/inviteJoinGroup";
	/**
	 * 170.--上传视频
	 */
	public static final String UPLOAD_VIDEO = URL_ADDRESS + "/mobile/uploadVideo";
	/**
	 * 171.--问题墙数量统计
	 */
	public static final String PROBLEM_WALL_STATIC = URL_ADDRESS + "/mobile/findProblemWallsCountStatic";
	/**
	 * 172.--加载党费统计
	 */
	public static final String PARTY_DUES_STATICAL = URL_ADDRESS + "/mobile/findPartyBranchPaymentRecordsStatistics";
	/**
	 * 173.--问题墙详细内容
	 */
	public static final String PROBLEM_WALL_DETIAL = URL_ADDRESS + "/mobile/findProblemWallDetailInfo";
	/**
	 * 174.--问题墙回复
	 */
	public static final String PROBLEM_WALL_REPLY = URL_ADDRESS + "/mobile/problemWallReply";
	/**
	 * 175.--问题墙统计
	 */
	public static final String PROBLEM_WALL_STATISTICAS = URL_ADDRESS + "/mobile/findProblemWallsStatistics";
	/**
	 * 176.--删除临时视频
	 */
	public static final String DELETE_VIDEO = URL_ADDRESS + "/mobile/deleteTempVideoById";
	/**
	 * 177.--日学习统计
	 */
	public static final String LEARN_STATISCAL_DAY = URL_ADDRESS + "/mobile/findDayLearningStatics";
	/**
	 * 178.--月学习统计
	 */
	public static final String LEARN_STATISCAL_MONTH = URL_ADDRESS + "/mobile/findMonthLearningStatics";
	/**
	 * 179.--年学习统计
	 */
	public static final String LEARN_STATISCAL_YEAR = URL_ADDRESS + "/mobile/findYearLearningStatics";
	/**
	 * 180.--学习统计列表
	 */
	public static final String LEARN_STATISCAL_LIST = URL_ADDRESS + "/mobile/findLearningProfiles";
	/**
	 * Start of an undocumented group of five endpoints that share the "DoublePromotion" path stem:
	 * add, list, type list, detail by id, and save degree count. This one targets the add path,
	 * following the same pattern as the add calls elsewhere in the class. As with every entry, the
	 * value is simply URL_ADDRESS plus the path, so no query parameters or request body are
	 * encoded here. Whatever a request sends is decided by the calling code.
	 */
	public static final String ADD_DOUBLE_PROMOTIC = URL_ADDRESS + "/mobile/addDoublePromotion";
	/**
	 * Targets the list path of the same group. Its name reads as the list counterpart of
	 * ADD_DOUBLE_PROMOTIC, and the value matches that, because the path ends in "List".
	 */
	public static final String FIND_DOUBLE_PROMOTIC = URL_ADDRESS + "/mobile/findDoublePromotionList";
	/**
	 * Targets the type-list path of the group. It follows the same pattern as FIND_FOUR_MODER_TYPE
	 * further down the class, which pairs a list endpoint with a separate endpoint for its
	 * categories.
	 */
	public static final String FIND_DOUBLE_PROMOTIC_TYPE = URL_ADDRESS + "/mobile/findDoublePromotionTypeList";
	/**
	 * Targets the lookup-by-id path, where the path ends in "ById". The "DETIAL" spelling in the
	 * name follows the convention used by the other detail constants in this class. Renaming the
	 * constant means updating every caller, whereas editing only the string changes the path
	 * without touching callers.
	 */
	public static final String FIND_DOUBLE_PROMOTIC_DETIAL = URL_ADDRESS + "/mobile/findDoublePromotionById";
	/**
	 * Despite the FIND prefix in its name, this value points at the "save…DegreeCount" path, the
	 * same pattern used by FIND_FOUR_MODER_DEGREE and REMAIN_ASPPIRATION_DEGREE. Callers get the
	 * save path whatever the constant is called. Renaming the constant changes only source
	 * references, whereas editing the string changes the request target for every caller once they
	 * are recompiled.
	 */
	public static final String FIND_DOUBLE_PROMOTIC_DEGREE = URL_ADDRESS + "/mobile/saveDoublePromotionDegreeCount";
	/**
	 * 186.--红色革命点赞
	 */
	public static final String RED_REVOLUATION_DEGREE = URL_ADDRESS + "/mobile/saveRedRevolutionDegreeCount ";
	/**
	 * 187.--红色革命列表
	 */
	public static final String RED_REVOLUATION_LIST = URL_ADDRESS + "/mobile/findRedRevolutionList";
	/**
	 * 188.--加载最新讲话列表
	 */
	public static final String LATEST_SPEECHS = URL_ADDRESS + "/mobile/findSpeechHeadlinesList";
	/**
	 * 189.--加载系列讲话主题列表
	 */
	public static final String SERIES_SPEECHS = URL_ADDRESS + "/mobile/findSeriesSpeechs";
	/**
	 * 190.--加载系列讲话主题详细内容
	 */
	public static final String SERIES_SPEECH_DETIAL = URL_ADDRESS + "/mobile/findSeriesSpeechDetailById";
	/**
	 * 192.--加载题库列表
	 */
	public static final String QUESTION_BANK_LIST = URL_ADDRESS + "/mobile/findQuestionBankList";
	/**
	 * 193.    -- 加载不忘初心列表
	 */
	public static final String REMAIN_ASPPIRATION_LIST = URL_ADDRESS + "/mobile/findRemainAspirationList";
	/**
	 * 194.    -- 不忘初心点赞
	 */
	public static final String REMAIN_ASPPIRATION_DEGREE = URL_ADDRESS + "/mobile/saveRemainAspirationDegreeCount";
	/**
	 * 195.    -- 修改额外积分活动
	 */
	public static final String UPDATE_EXTRA = URL_ADDRESS + "/mobile/updateExtraIntegralActivities";
	/**
	 * 196.    -- 获取考核统计表
	 */
	public static final String FIND_STATISTICS_ASSESSMENT_NAME = URL_ADDRESS + "/mobile/findStatisticsAchievementsForms";
	/**
	 * 
	 * 目的：获取自评选项数据
	 */
	public static final String JX_STAY_ACHIEVEMENT = URL_ADDRESS + "/mobile/findMySelfAchievementsForms";
	/**
	 * 方法说明：保存自评信息
	 */
	public static final String SAVE_SELF_ACHIEVEMENTS = URL_ADDRESS + "/mobile/saveMySelfAchievements";
	/**
	 * 
	 * 方法说明：加载各项指标信息
	 */
	public static final String JX_PLATE_ACHIEVEMENT_DETIAL = URL_ADDRESS + "/mobile/findMySelfAchievementsItemsByPlateId";
	/**
	 * 
	 * 方法说明：加载自评考核表详情信息
	 */
	public static final String JX_STAY_ACHIEVEMENT_DETIAL = URL_ADDRESS + "/mobile/findMySelfAchievementsFormDetailInfo";
	/**
	 * 
	 * 方法说明：加载考核信息表
	 */
	public static final String JX_ACHIEVEMENT = URL_ADDRESS + "/mobile/findMyAchievementsForms";
	/**
	 * 
	 * 方法说明：加载最终的考核表
	 */
	public static final String JX_FINAL_ACHIEVEMEN = URL_ADDRESS + "/mobile/findMyToFinalAchievementsForms";
	/**
	 * 
	 * 方法说明：加载最最终未完成的
	 */
	public static final String JX_FINAL_ACHIEVEMEN_NOCOMPLETE = URL_ADDRESS + "/mobile/findMyFinalAchievementsForms";
	/**
	 * 
	 * 方法说明：根据考核表加载党员
	 */
	public static final String JX_MYBRANCH_ACHIEVEMEN = URL_ADDRESS + "/mobile/findPartyMembersByAchievementsForm";
	/**
	 * 
	 * 方法说明：加载已完成的最终考核表
	 */
	public static final String JX_COMPETE_ACHIEVEMEN = URL_ADDRESS + "/mobile/findMyToedFinalAchievementsForms";
	/**
	 * 
	 * 方法说明：互评成绩详情
	 */
	public static final String JX_COMPETE_ACHIEVEMEN_DETIAL = URL_ADDRESS + "/mobile/findDoedFinalAchievementsForms";
	/**
	 * 
	 * 方法说明：加载各项指标信息
	 */
	public static final String JX_FINAL_ACHIEVEMEN_PLATE = URL_ADDRESS + "/mobile/findMySelfAchievementsItemsByPlateId";
	/**
	 * 
	 * 方法说明：提交并上报我的最终考核成绩
	 */
	public static final String JX_SUBMIT_FINAL_ACHIEVEMEN = URL_ADDRESS + "/mobile/saveMyFinalAchievements";
	/**
	 * 
	 * 方法说明：加载最终考核详情
	 */
	public static final String JX_FINAL_ACHIEVEMEN_DETIAL = URL_ADDRESS + "/mobile/findMyFinalAchievementsFormDetailInfo";
	
	/**
	 * 
	 * 方法说明：获取考试记录
	 */
	public static final String GET_EXAM_RECORDS = URL_ADDRESS + "/mobile/onlineexam/getRecords";
	/**
	 * 
	 * 方法说明：获取考试题目列表
	 */
	public static final String GET_QUESTION_LIST_BY_USER = URL_ADDRESS + "/mobile/onlineexam/getQuestionListByUser";
	/**
	 * 
	 * 方法说明：提交考试结果
	 */
	public static final String POST_ONlINE_EXAM_RESULT = URL_ADDRESS + "/mobile/onlineexam/submitQuestionResult";
	/**
	 * 
	 * 方法说明：获取试卷信息
	 */
	public static final String GET_PAGER_INFO = URL_ADDRESS + "/mobile/onlineexam/getPaperbyID";
	/**
	 * 
	 * 方法说明：获取试卷列表
	 */
	public static final String QUESTION_BANK_LIST_NEW = URL_ADDRESS + "/mobile/onlineexam/getPaperList";
	/**
	 * 
	 * 方法说明：获取组织详情报表
	 */
	public static final String FIND_STATISTICS_ASSESSMENT = URL_ADDRESS + "/mobile/findAchievementsFormStatistics";
	/**
	 * 
	 * 方法说明：获取组织详情中一个个人的详情
	 */
	public static final String FIND_STATISTICS_ASSESSMENT_MEMBER = URL_ADDRESS + "/mobile/findAchievementsPartyMembersFormStatistics";
	
	/**
	 * 
	 * 方法说明：获取组织成绩的详细明细表
	 */
	public static final String ACHIEVEMENT_TASSK_STATISTICS = URL_ADDRESS + "/mobile/findAchievementsTaskStatistics";
	
	/**
	 * 
	 * 方法说明：增加点赞量
	 */
	public static final String ADD_DEGREE_COUNT = URL_ADDRESS + "/mobile/addDegreeCount";

	/**
	 * 
	 * 方法说明：添加四个讨论
	 */
	public static final String ADD_FOUR_MODER = URL_ADDRESS + "/mobile/addFourModer";

	/**
	 * 
	 * 方法说明：四个讨论列表
	 */
	public static final String FIND_FOUR_MODER = URL_ADDRESS + "/mobile/findFourModerList";

	/**
	 * 
	 * 方法说明：四个讨论类型列表
	 */
	public static final String FIND_FOUR_MODER_TYPE = URL_ADDRESS + "/mobile/findFourModerTypeList";

	/**
	 * 
	 * 方法说明：四个讨论详情
	 */
	public static final String FIND_FOUR_MODER_DETIAL = URL_ADDRESS + "/mobile/findFourModerById";

	/**
	 * 
	 * 方法说明：四个讨论的点赞
	 */
	public static final String FIND_FOUR_MODER_DEGREE = URL_ADDRESS + "/mobile/saveFourModerDegreeCount";

	/**
	 * 
	 * 方法说明：添加信箱留言
	 */
	public static final String ZGXX_ADD = URL_ADDRESS + "/mobile/AddMailbox";

	/**
	 * 
	 * 方法说明：删除信箱留言
	 */
	public static final String ZGXX_DEL = URL_ADDRESS + "/mobile/deleteMailbox";

	/**
	 * 
	 * 方法说明：信箱留言详情
	 */
	public static final String ZGXX_Detail = URL_ADDRESS + "/mobile/findZgxxList";

	/**
	 * 
	 * 方法说明：信箱留言列表
	 */
	public static final String ZGXX_LIST = URL_ADDRESS + "/mobile/findZgxxList";

	/**
	 * 
	 * 方法说明：回复信箱留言
	 */
	public static final String ZGXX_REPLAY = URL_ADDRESS + "/mobile/replyMailbox";
}
