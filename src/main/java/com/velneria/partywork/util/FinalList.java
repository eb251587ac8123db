/*
 * Holds the app's shared constants as static fields with no methods: small integer codes grouped
 * by feature, string constants whose values mostly repeat their own names, and file-system paths.
 * Most members are compile-time constants. A few are computed once, when the class is first
 * initialized: two keys embed the user id read through LKPrefUtil, and the paths start from the
 * external storage directory. Two path-related fields are not final and can be reassigned at
 * runtime.
 */
package com.velneria.partywork.util;

import android.os.Environment;

import com.velneria.partywork.app.InfoFinlist;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

/**
 * The compile-time constant fields (literal ints and strings) are inlined into the code that uses
 * them when that code is compiled, so changing one requires recompiling every user. Fields built
 * from method calls are read from this class at runtime instead.
 */
public class FinalList {
    /**
     * Each CHANGE_ code differs from its _OK partner: name is 0 and 2, motto 1 and 3, phone 4 and
     * 5. A new code should avoid these values, including 2, which EVENT_TYPE_MESSAGE also holds.
     */
    public static final int CHANGE_NAME = 0;
    public static final int CHANGE_MOTTO = 1;
    public static final int CHANGE_NAME_OK = 2;
    public static final int CHANGE_MOTTO_OK = 3;
    public static final int CHANGE_PHONE = 4;
    public static final int CHANGE_PHONE_OK = 5;
    /**
     * Image library, camera and clip codes are 108, 109 and 130, well above the 0 to 5 range of
     * the CHANGE_ codes, so the two groups cannot collide.
     */
    public static final int USERINFO_IAMGELIB_REQUEST = 108;
    public static final int USERINFO_CAMERA_REQUEST = 109;
    public static final int USERINFO_CLIP_REQUEST = 130;
    public static final String URL_WEBVIEW = "url";
    public static final String QUERY_BRANCH_ID_LI = "QUERY_BRANCH_ID_LI";
    public static final String QUERY_BRANCH_Name_LI = "QUERY_BRANCH_Name_LI";
    public static final String ORG_QUERY_NAME = "ORG_QUERY_NAME";
    public static final String QUERY_BRANCH_ID = "QUERY_BRANCH_ID";
    public static final String QUERY_BRANCH_NAME = "QUERY_BRANCH_NAME";
    /**
     * Unlike most neighbours, this value is not its own name, so a search for the string "DEBUG"
     * will not find where it is matched.
     */
    public static final String DEBUG = "MonkeyAccounts";
    public static final String ISLOGIN = "ISLOGIN";
    public static final String SESSIONID = "SESSIONID";
    public static final String DZID = "DZID";
    public static final String FRISTLOGIN = "FRISTLOGIN";
    public static final String USER_ID = "USER_ID";
    public static final String BLANK_ID = "BLANK_ID";
    public static final String TADAY_LEARN = "TADAY_LEARN";
    /**
     * Evaluated once, at class initialization, by appending the id stored under
     * InfoFinlist.USER_ID (empty default passed) to the literal prefix. For example, a stored id
     * of 42 yields "TODAR_LEARN_LOGIN42". An id saved later is not reflected until the process
     * restarts. SUBMIT_TIME_FLOAT further down uses the same stored id, but as a prefix instead.
     */
    public static final String TODAR_LEARN_LOGIN = "TODAR_LEARN_LOGIN"
            + LKPrefUtil.getString(InfoFinlist.USER_ID, "");
    public static final String TODAR_LEARN_TIME = "TODAR_LEARN_TIME";
    public static final String USER_PHONE = "USER_PHONE";
    public static final String PHONE = "PHONE";
    /**
     * The value is "userId" in camel case, a different string from the USER_ID constant's
     * "USER_ID", so the two name distinct keys.
     */
    public static final String USERID = "userId";
    public static final String CLEAN_MSG = "clean";
    public static final String IMAGE_NUM = "image_num";
    public static final String REFRISH_DATA = "REFRISH_DATA";
    public static final String DZSUCCESS = "DZSUCCESS";
    /**
     * The value is "starCount", without the T that appears in the field name.
     */
    public static final String STARTCOUNT = "starCount";
    public static final String DATE_LEARN = "DATE_LEARN";
    public static final String LEARN_TIME = "LEARN_TIME";
    public static final String LEARN_TIME_S = "LEARN_TIME_S";
    public static final String AVATAR = "AVATAR";
    public static final String NICK = "NICK";
    public static final String GROUP_NAME = "GROUP_NAME";
    public static final String GROUP_ID = "GROUP_ID";
    public static final String REG_ID = "REG_ID";
    public static final String LOGIN_FILE = "LOGIN_FILE";
    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
    public static final String LOGIN_SUCCSS = "LOGIN_SUCCSS";
    public static final String EXCHANGE_ACCOUNT = "EXCHANGE_ACCOUNT";
    public static final String DIALY_TEAM = "DIALY_TEAM";// 三会一课广播
    public static final String DIALY_THROUGH = "DIALY_THROUGH";// 三会一课广播
    public static final String DIALY_SUPERVISE = "DIALY_SUPERVISE";// 三会一课广播
    public static final String DIALY_TASKASSIGNED = "DIALY_TASKASSIGNED";// 三会一课广播
    public static final String DIALY_TARGETTAST = "DIALY_TARGETTAST";// 三会一课广播
    public static final String IS_PROBLEM_WALL = "IS_PROBLEM_WALL";// 问题墙广播
    public static final String IS_CHAT = "IS_CHAT";// 消息详情发送消息广播
    public static final String IS_ACTIVITIS = "IS_ACTIVITIS";// 消息详情发送活动消息广播
    public static final String TEAM_BROAD = "TEAM_BROAD";// 三会一课广播
    public static final String THROUGH_BROAD = "THROUGH_BROAD";// 三会一课广播
    public static final String SUPERVISE_BROAD = "SUPERVISE_BROAD";// 三会一课广播
    public static final String TASKASSIGNED_BROAD = "TASKASSIGNED_BROAD";// 三会一课广播
    public static final String TARGETTAST_BROAD = "TARGETTAST_BROAD";// 三会一课广播
    public static final String ISFLOW = "ISFLOW";
    public static final String ISBRANCH = "ISBRANCH";
    public static final String CLEAN_ALL_MSG = "CLEAN_ALL_MSG";
    public static final String RECEIVE_MSG = "RECEIVE_MSG";
    /**
     * The value starts with a lowercase letter ("payStateForYear"), unlike the field name.
     */
    public static final String PAYStateForYear = "payStateForYear";
    public static final String SERVICE_OPT_CODE = "SERVICE_OPT_CODE";
    public static final String COUNTRY_NAME = "COUNTRY_NAME";
    public static final String COUNTRY_ID = "COUNTRY_ID";
    public static final String BRANCH = "BRANCH";
    public static final String TOWN = "TOWN";
    public static final String VILLAGE = "VILLAGE";
    public static final String TOWN_NAME = "TOWN_NAME";
    public static final String TOWN_ID = "TOWN_ID";
    public static final String VILLAGE_NAME = "VILLAGE_NAME";
    public static final String VILLAGE_ID = "VILLAGE_ID";
    public static final String BRANCH_NAME = "BRANCH_NAME";
    public static final String BRANCH_ID = "BRANCH_ID";
    /**
     * The value "branchId" differs from BRANCH_ID's "BRANCH_ID", so the two address separate
     * entries.
     */
    public static final String BRANCHID = "branchId";
    public static final String CITY_DATA = "CITY_DATA";
    public static final String COUNTRY = "COUNTRY";// 是否是县区
    public static final String CITY_UNIT_ID = "CITY_UNIT_ID";// 市直单位ID
    public static final String ADDRESS = "ADDRESS";
    public static final String COUNTRY_UNIT_ID = "COUNTRY_UNIT_ID";
    public static final String CITY_UNIT_DATA = "CITY_UNIT_DATA";
    public static final String COUNTRY_UNIT = "COUNTRY_UNIT";// 是否是县区单位
    public static final String VIDEO_POSITION = "VIDEO_POSITION";
    public static final String ORG_LEVEL = "ORG_LEVEL";
    public static final String LEVEL_CENTER = "CENTER";
    public static final String LEVEL_PROV = "PROV";
    public static final String LEVEL_CITY = "CITY";
    public static final String ORG_NODEID = "ORG_NODEID";
    public static final String ORG_DUTIES = "ORG_DUTIES";
    public static final String ISJOINGROUP = "ISJOINGROUP";// 是否加入了环信聊天组
    public static final String IS_VISIBLE_TOTAL = "IS_VISIBLE_TOTAL";// 是 否显示主页
    public static final String BRANCHCREATTIME = "BRANCHCREATTIME";// 支部组建时间
    /**
     * This value is the same string as PARTY_GW_NAME's, and PARTY_BRANCH_ID's value equals
     * PARTY_GW_ID's. Either name of a pair therefore reads and writes the same key.
     */
    public static final String PARTY_BRANCH_NAME = "PARTY_GW_NAME";// 支部名称
    public static final String PARTY_BRANCH_ID = "PARTY_GW_ID";// 支部ID
    public static final String IS_MEMBER = "IS_MEMBER";// 是否是党员
    public static final String MESSAGE_SUB_TYPE = "MESSAGE_SUB_TYPE";
    public static final String QUESTION_WALL_NAME = "QUESTION_WALL_NAME";// 问题墙标题
    public static final String QUESTION_WALL_TYPE = "QUESTION_WALL_TYPE";// 问题墙内容
    public static final String QUESTION_WALL_ID = "QUESTION_WALL_ID";// 问题墙id
    public static final String QUESTION_WALL_STATISTISC = "QUESTION_WALL_STATISTISC";// 问题墙统计
    public static final String QUESTION_WALL_ISTYPE = "QUESTION_WALL_ISTYPE";// 问题墙提问类型
    /**
     * 51 is apart from every other request code in this class.
     */
    public static final int QUESTION_WALL_REQUEST = 51;// 问题墙回拨
    public static final String SERIAL_TIME_START = "SERIAL_TIME_START";// 系列讲话选择时间
    public static final String SERIAL_TIME_END = "SERIAL_TIME_END";// 系列讲话选择时间
    /**
     * The REGULATION_TIME_ pair holds the same strings as the SERIAL_TIME_ pair above, so both
     * names resolve to one shared key per start and end.
     */
    public static final String REGULATION_TIME_START = "SERIAL_TIME_START";// 系列讲话选择时间
    public static final String REGULATION_TIME_END = "SERIAL_TIME_END";// 系列讲话选择时间
    public static final String REGULATION = "REGULATION";// 系列讲话
    public static final String PARTY_REGULATION = "PARTY_REGULATION";
    public static final String SPEECH = "SPEECH";// 系列讲话
    public static final String CONSTIT_LIST_ID = "CONSTIT_LIST_ID";// 党纪法规讲话选择时间
    public static final String TOW_CONSTIT = "TOW_CONSTIT";
    public static final String DISCIPLINE_LIST_ID = " DISCIPLINE_LIST_ID";// 党纪法规讲话选择时间
    public static final String SERISESPEECH_LIST_ID = "SERISESPEECH_LIST_ID";// 系列讲话选择时间
    public static final String ORG_ID = "ORG_ID";// 组织ID
    public static final String ORG_TYPE = "ORG_TYPE";// 组织类型
    public static final String PARTY_GW_TYPE = "PARTY_GW_TYPE";// 组织类型
    public static final String COMPANYID_COUNTRY = "COMPANYID_COUNTRY";// 每次登录的单位id
    public static final String COMPANY_ID = "COMPANY_ID";
    public static final String COMPANY_NAME = "COMPANY_NAME";
    public static final String PUBLIC_CLASS_LIST_ID = "PUBLIC_CLASS_LIST_ID";// 公共课学习列表ID
    public static final String PARTY_GW_NAME = "PARTY_GW_NAME";// 支部党委名称
    public static final String PARTY_GW_ID = "PARTY_GW_ID";// 支部ID
    public static final String MEMBER_DATAS = "MEMBER_DATAS";// 党员参会ID值
    public static final String MEMBER_DATAS_NAME = "MEMBER_DATAS_NAME";// 列表显示名称
    public static final String TYPE_DATA = "TYPE_DATA";// 三会一课类型
    public static final String REFRESH_HOMEPAGE = "REFRESH_HOMEPAGE";
    /**********************
     * 图片上传
     *******************************************/
    public static final String CHAT_NUM = "CHAT_NUM";

    /**
     * File selection, camera and local-picture codes are 16, 18 and 19. They do not overlap the
     * 108/109/130 user-info codes, so both sets can be dispatched together.
     */
    public static final int REQUEST_CODE_SELECT_FILE = 16;
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_LOCAL = 19;
    /**
     * Holds 2, the same number as CHANGE_NAME_OK.
     */
    public static final int EVENT_TYPE_MESSAGE = 2;
    /**
     * Read once through Environment.getExternalStorageDirectory() when the class loads. The result
     * has no trailing separator, which is why every derived path below begins its suffix with "/".
     */
    public static final String PATH = Environment.getExternalStorageDirectory()
            .getPath();// 文件路径
    /**
     * Ends with a slash, so PATH_CACHEIMG appends "cacheImg" directly. With PATH as
     * /storage/emulated/0, this gives /storage/emulated/0/MONKEY/cacheImg.
     */
    public static final String PATH_ROOT = PATH + "/MONKEY/";
    /**
     * Not final, so any code can reassign it. Because it is not a compile-time constant, readers
     * always get its current runtime value rather than an inlined copy.
     */
    public static String PATH_CACHEIMG = PATH_ROOT + "cacheImg";
    /**
     * Also non-final, holding a bare file name with no directory.
     */
    public static String CURR_USER_NAME = "party.jpg";
    /**
     * Roots a second tree under "/mici/cache", separate from PATH_ROOT's "/MONKEY/" tree.
     */
    public static final String PATH_CACHE = PATH + "/mici/cache";
    /**
     * The three cache subdirectories end in "/" so a name can be appended directly. For example,
     * PATH_UPLOAD_ADDRESS + PATH_UPLOAD_FILE_NAME gives PATH + "/mici/cache/uploadfile/upimg.jpg".
     */
    public static final String PATH_HEADPHOTO_IMG = PATH_CACHE + "/headimg/";
    public static final String PATH_DOWNLOAD_ADDRESS = PATH_CACHE + "/file/";
    public static final String PATH_UPLOAD_ADDRESS = PATH_CACHE + "/uploadfile/";
    public static final String PATH_UPLOAD_FILE_NAME = "upimg.jpg";
    public static final String MSG_NOTIFY = "MSG_NOTIFY";// 消息刷新
    public static final String MSG_NOTICE_WEB_URL = "MSG_NOTICE_WEB_URL";
    public static final String DATA_PATH_IMAGE = "DATA_PATH_IMAGE";// 基层活动照片墙
    public static final String IS_BX_CLASS = "IS_BX_CLASS";
    public static final String REGION_STATISCAL = "REGION_STATISCAL";
    public static final String TYPE_STATISCAL = "TYPE_STATISCAL";
    public static final String GO_TOWLEARN = "GO_TOWLEARN";// 首页返回指定位置
    public static final String ONLINE_LEARN = "ONLINE_LEARN";// 线上学习标注
    public static final String IS_LOGINING = "IS_LOGINING";
    public static final String IS_FULL = "IS_FULL";
    // 党员查询
    public static final String ORG_THROUGH_DATA = "ORG_THROUGH_DATA";
    public static final String PARTYMEMEBR_DATA = "PARTYMEMEBR_DATA";
    public static final String PARTYMEMEBR_ORG_DATA = "PARTYMEMEBR_ORG_DATA";
    public static final String PARTYCOMMITTEE_ID = "PARTYCOMMITTEE_ID";// 党委ID
    public static final String PARTYCOMMITTEE_NAME = "PARTYCOMMITTEE_NAME";// 党委名称
    public static final String PARTYCOMMITTEE_WORK_NAME = "PARTYCOMMITTEE_WORK_NAME";// 党委工作者名称
    /**
     * The four codes interleave: party-GW lookups use 43 and, on re-entry, 45; branch lookups use
     * 44 and, on re-entry, 46.
     */
    public static final int ORG_THROUGH_ZC_BRANCH = 44;//组织查询组织接口支部
    public static final int ORG_THROUGH_ZR_BRANCH = 46;//组织查询组织接口支部再次进入
    public static final int ORG_THROUGH_PARTY_GW = 43;//组织查询组织接口党工委
    public static final int ORG_THROUGH_PARTY_GW_ZR = 45;//组织查询组织接口党工委再次进入
    //视频
    public static final int WINDOW_VIDEO= 10;//视频选择
    public static final int WINDOW_VIDEO_RESULT= 11;//视频查看
    public static final String VIDEO_PATH = "VIDEO_PATH";//本地路径
    public static final String VIDEO_PRECSS = "VIDEO_PRECSS";//进度
    public static final String SMALL_VIDEO_PRECSS = "SMALL_VIDEO_PRECSS";//进度
    public static final String VIDEO_VEBVIEW = "VIDEO_VEBVIEW";//网络视频
    public static final String CHAT_VIDEO = "CHAT_VIDEO";//聊天视频
    public static final String CHAT_VIDEO_WEB = "CHAT_VIDEO_WEB";//聊天视频
    public static final String VIDEO_ISPRAISE = "VIDEO_ISPRAISE";//视频点赞
    public static final String VIDEO_PLEAR = "VIDEO_PLEAR";//视频播放
    public static final String PARTY_VIDEO = "PARTY_VIDEO";//视频跳转
    //移动端进度
    public static final String NOTIFY_WEB_ID = "NOTIFY_WEB_ID";//附件id
    /**
     * Value equals name, like most string constants here.
     */
    public static final String PARTY_LEARN_ID = "PARTY_LEARN_ID";//学习ID
    public static final String PARTY_LEARN_WEBVIEW = "PARTY_LEARN_WEBVIEW";//继续学习
    //视频提交
    public static final String SUBMIT_TIME_FLOAT = LKPrefUtil.getString(InfoFinlist.USER_ID, "")+ "SUBMIT_TIME_FLOAT";
    //党员认同(特殊)
    public  static  final  String NEWS="NEWS";
    /**
     * IS_ORG_THROUGH_OUT and IS_ORG_THROUGH hold distinct strings even though one name extends the
     * other.
     */
    public  static  final  String IS_ORG_THROUGH_OUT="IS_ORG_THROUGH_OUT";
    public  static  final  String IS_ORG_THROUGH="IS_ORG_THROUGH";
    public  static  final  String AGEDOC_ISREAD_REFRESH="AGEDOC_ISREAD_REFRESH";
    //组织生活
    public  static  final  String CITYRegionID="CITYRegionID";
    public  static  final  String CITYRegionNAME="CITYRegionNAME";
    public  static  final  String CountyRegionID="CountyRegionID";
    public  static  final  String CountyRegionNAME="CountyRegionNAME";
    public  static  final  String TOWRegionID="TOWRegionID";
    public  static  final  String TOWRegionNAME="TOWRegionNAME";
    /**
     * CityRegionNAME and CITYRegionNAME differ only in letter case. Java string comparison is
     * case-sensitive, so they are two separate keys.
     */
    public  static  final  String CityRegionNAME="CityRegionNAME";
    /**
     * CountyRegion is a separate string from CountyRegionID and CountyRegionNAME, not a prefix
     * that is looked up by itself.
     */
    public  static  final  String CountyRegion="CountyRegion";
    /**
     * Value equals name.
     */
    public static final String MEMBER_TYPE = "MEMBER_TYPE";
}
