package com.velneria.partywork.app;

import android.os.Environment;

import com.velneria.partywork.util.FinalList;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

/**
 * Holds only static fields and no methods. Each final String is a compile-time constant whose text
 * is its own name. Java copies such constants into the code that reads them, so reading one never
 * starts this class's initialization. The non-final fields are ordinary static variables that any
 * code can reassign. The derived fields (the storage paths and the per-user *_TIME keys) are
 * computed once, in declaration order, when the class is first initialized.
 */
public class LKOtherFinalList {

    /**
     * These four keys are plain final literals. The *_TIME fields further down that share their
     * prefixes also append the stored user id, so they differ from these at run time.
     */
    public static final String WN_DYNAMIC = "WN_DYNAMIC";
    public static final String XL_SPIRIT = "XL_SPIRIT";
    public static final String HW_UPRISING = "HW_UPRISING";
    public static final String LEARN_COMMNICATION = "LEARN_COMMNICATION";
    /**
     * 2017 lies far outside the small request-code runs below, so it does not collide with any of
     * them.
     */
    public static final int LEARN_CHOSE_BRANCH_CODE = 2017;

    public static final String QUESTION_WALL_ID = "QUESTION_WALL_ID";
    public static final String QUESTION_WALL_DATA = "QUESTION_WALL_DATA";
    public static final String QUESTION_ID = "QUESTION_ID";
    /**
     * The codes from 30 to 34 form one consecutive run. A handler that switches on the returned
     * code can only tell these requests apart while every value in the run stays distinct.
     */
    public static final int CHOSE_CITY_REQUEST_CODE = 30;
    public static final int CHOSE_COUNTRY_REQUEST_CODE = 31;
    public static final int CHOSE_TOWN_REQUEST_CODE = 32;
    public static final int CHOSE_VILLAGE_REQUEST_CODE = 33;
    public static final int CHOSE_BRANCH_REQUEST_CODE = 34;
    /**
     * The values from 11 to 14 are a second small run. It does not overlap the 30 to 34 run above
     * or the 422 and 423 codes below.
     */
    public static final int TASKASSIGEN_REQUEST = 11;
    public static final int NOTICE_REQUEST = 12;
    public static final int NOTICE_ORG_REQUEST = 13;
    public static final int QUESTION_WALL_REQUEST = 14;
    public static final int PHONE_REQUEST = 422;
    public static final int MOTTO_REQUEST = 423;
    public static final String TASKASSIGEN_ORG_ID = "TASKASSIGEN_ORG_ID";
    public static final String TASKASSIGEN_ORG_NAME = "TASKASSIGEN_ORG_NAME";
    public static final String NOTICE_ORG_ID = "NOTICE_ORG_ID";
    public static final String NOTICE_ORG_NAME = "NOTICE_ORG_NAME";
    public static final String TEST_BLANK_ID = "TEST_BLANK_ID";
    public static final String TEST_BLANK_NUM = "TEST_BLANK_NUM";
    /**
     * 126 is also the value of TMC_CHOSE_BRANCH__REQUEST_CODE. Code that compares only the int
     * cannot tell these two requests apart, so check both sets of callers before changing either
     * value.
     */
    public static final int TEST_ONLINE_CODE = 126;
    //是否是提交考试
    public static final String IS_COMPLETE_ASSESSMENT_SCORE = "IS_COMPLETE_ASSESSMENT_SCORE";
    public static final String ASSESSMENT_STATE = "ASSESSMENT_STATE";
    public static final String END_ASSESSMENT = "END_ASSESSMENT";
    public static final String STATISFACTION = "STATISFACTION";
    public static final String NOTICE_ANNOUNCEMENT = "NOTICE_ANNOUNCEMENT";
    /**
     * Built from the external storage directory, the fixed segment /Android/data/, the package
     * name and a trailing slash. For example, a storage root of /storage/emulated/0 and a package
     * name p give /storage/emulated/0/Android/data/p/. PartyApplication.getContext() is
     * dereferenced here, so it must already return a context when this class is first initialized.
     * If it does not, the initializer throws, and every computed or non-final field in this class
     * becomes unusable.
     */
    public static final String PATH_ROOT = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + PartyApplication.getContext().getPackageName() + "/";
    //生活分类
    public static final String TXT_IMAGE_TYPE_ID = "TXT_IMAGE_TYPE_ID";
    public static final String TXT_IMG_DATA_LIST_ID = "TXT_IMG_DATA_LIST_ID";
    public static final String TXT_IMG_DATA = "TXT_IMG_DATA";
    public static final String TXT_IMG_DATA_HTML = "TXT_IMG_DATA_HTML";
    /**
     * Has no trailing separator. With the example root above, the value is
     * /storage/emulated/0/Android/data/p/cacheImg, so file names joined to it need a leading
     * slash. It must stay below PATH_ROOT, because a static initializer cannot read a later field
     * by its simple name.
     */
    public static final String PATH_CACHE_IMG = PATH_ROOT + "cacheImg";
    /**
     * A bare file name with no directory. A caller must join it to a folder such as PATH_CACHE_IMG
     * itself.
     */
    public static String PATH_TEMP_IMAGE = "partyImage.jpg";
    public static String BROADCAST_IMAGE_UPSUCCESS = "BROADCAST_IMAGE_UPSUCCESS";
    /**
     * Reading FinalList.PATH here starts FinalList's initialization first. The result is whatever
     * that field holds at this moment followed by /DCIM/. Unlike the cache paths in this class, it
     * ends in a slash.
     */
    public static String PATH_CAMERA_DCIM = FinalList.PATH + "/DCIM/";
    //页面跳转 0 主页  1 学习考核  2问答
    public static String PAGE_JUMP = "PAGE_JUMP";
    public static String PAGE_JUMP_NUM = "PAGE_JUMP_NUM";
    public static String INFO_UPDATE_HEAD = "INFO_UPDATE_HEAD";
    public static String UPDATE_MSG_HOME_NUM = "UPDATE_MSG_HOME_NUM";
    public static String UPDATE_MSG_LEARN_NUM = "UPDATE_MSG_LEARN_NUM";
    public static String UPDATE_MSG_DIST_LEARN_NUM = "UPDATE_MSG_DIST_LEARN_NUM";
    public static String JOIN_GROUP = "JOIN_GROUP";
    public static String BRACN_SERACH_DATA = "BRACN_SERACH_DATA";
    public static String PHOTO_PATH = "PHOTO_PATH";
    public static String PHONE_SUCCESS = "PHONE_SUCCESS";
    public static String MOTTO_SUCCESS = "MOTTO_SUCCESS";
    public static String PATH_VIDEO_PATH = "PATH_VIDEO_PATH";
    /**
     * Built from PATH_ROOT the same way as PATH_CACHE_IMG and likewise has no trailing slash.
     * Because it is not final, reassigning it changes only this field and never PATH_ROOT.
     */
    public static String PATH_CACHE_VIDEO = PATH_ROOT + "cacheVideo";
    public static String IS_SHARE_MSG = "IS_SHARE_MSG";
    //在线考核
    public static String SELF_ASSESSMENT_MSG_NUM = "SELF_ASSESSMENT_MSG_NUM";
    //党务工作
    public static String MY_TASK_MSG_NUM = "MY_TASK_MSG_NUM";
    public static String MSG_NOTICE_NUM = "MSG_NOTICE_NUM";
    //党员日常表现自评
    public static String RECOMMEND_NUM = "RECOMMEND_NUM";
    //视频点播
    public static String VIDEOMAND_MSG_NUM = "VIDEOMAND_MSG_NUM";
    //图文天下
    public static String TXTANDIMG_MSG_NUM = "TXTANDIMG_MSG_NUM";
    //三会一课
    public static String SCHEDULE_MSG_NUM = "SCHEDULE_MSG_NUM";
    //我的回音墙
    public static String MY_ECHO_WALL_MSG_NUM = "MY_ECHO_WALL_MSG_NUM";
    //微讨论
    public static String ORG_THOUGH_MSG_NUM = "ORG_THOUGH_MSG_NUM";
    //三学
    public static String PARTY_LEARN_BXMSG_NUM = "PARTY_LEARN_BXMSG_NUM";
    public static String PARTY_LEARN_XXMSG_NUM = "PARTY_LEARN_XXMSG_NUM";
    public static String NOTICE_GG_MSG_NUM = "NOTICE_GG_MSG_NUM";
    //党规党法学习
    public static String PARTY_REGILATION_MSG_NUM = "PARTY_REGILATION_MSG_NUM";
    //系列谈话
    public static String SERIAL_TASK_MSG_NUM = "SERIAL_TASK_MSG_NUM";
    public static String IMAGE_POSITION = "IMAGE_POSITION";
    public static String IMAGE_PATH = "IMAGE_PATH";
    public static final int TALK_TYPE_REQUEST_CODE = 100;
    public static final int TALK_REQUEST_REFASH = 122;
    public static final int TMC_TYPE_REQUEST_CODE = 98;
    public static final int TMC_ORG_REQUEST_CODE = 124;
    /**
     * Shares the value 126 with TEST_ONLINE_CODE above.
     */
    public static final int TMC_CHOSE_BRANCH__REQUEST_CODE = 126;
    public static final String TMC_BRANCH_ID = "TMC_BRANCH_ID";
    public static final String TMC_BRANCH_NAME = "TMC_BRANCH_NAME";
    public static final String KH_NAME = "KH_NAME";
    public static final String KH_NAME_ID = "KH_NAME_ID";
    public static final int CHOSE_KH_NAME_REQUEST_CODE = 67;
    /**
     * Shares the value 77 with CHOSE_RANGE_REQUEST_CODE below. A result check on 77 alone
     * therefore matches both requests.
     */
    public static final int ASSESSMENT_STATISAL_RANGE_REQUEST_CODE = 77;
    public static final String ASSESSMENT_STATISAL_RANGE_NAME = "ASSESSMENT_STATISAL_RANGE_NAME";
    public static final String ASSESSMENT_STATISAL_RANGE_ID = "ASSESSMENT_STATISAL_RANGE_ID";
    //组织类型 0 三会一课  1三课一会
    public static final String ASSESSMENT_STATISAL_RANGE_TYPE = "ASSESSMENT_STATISAL_RANGE_TYPE";
    //圈子1 社区2 企业3
    public static final String ASSESSMENT_STATISAL_BRANCH_TYPE = "ASSESSMENT_STATISAL_BRANCH_TYPE";
    /**
     * This key and the age and score keys after it come in min/max pairs. The class itself
     * enforces no order between the values stored under them.
     */
    public static final String ASSESSMENT_STATISAL_RANGE_LEVEL = "ASSESSMENT_STATISAL_RANGE_LEVEL";
    public static final String ASSESSMENT_STATISAL_SEX = "ASSESSMENT_STATISAL_SEX";
    public static final String ASSESSMENT_STATISAL_MINAGE = "ASSESSMENT_STATISAL_MINAGE";
    public static final String ASSESSMENT_STATISAL_MAXAGE = "ASSESSMENT_STATISAL_MAXAGE";
    public static final String ASSESSMENT_STATISAL_KHZQ = "ASSESSMENT_STATISAL_KHZQ";
    public static final String ASSESSMENT_STATISAL_MAXSCORE = "ASSESSMENT_STATISAL_MAXSCORE";
    public static final String ASSESSMENT_STATISAL_MINSCORE = "ASSESSMENT_STATISAL_MINSCORE";
    public static final String KH_NAME_STATICAL_DATA = "KH_NAME_STATICAL_DATA";
    public static final String SAVE_SELF_CHILD_DATA = "SAVE_SELF_CHILD_DATA";
    //民主评议党员
    public static final int CHOSE_RANGE_REQUEST_CODE = 77;
    /**
     * The final String keys from here on follow the same pattern: the value repeats the name.
     */
    public static final String MSG_PUSH_DETIAL_ID = "MSG_PUSH_DETIAL_ID";
    public static final String SAVE_DATA = "SAVE_DATA";
    public static final String STATISAL_RANGE_NAME = "STATISAL_RANGE_NAME";
    public static final String STATISAL_RANGE_ID = "STATISAL_RANGE_ID";
    //组织类型 0 三会一课  1三课一会
    public static final String STATISAL_RANGE_TYPE = "STATISAL_RANGE_TYPE";
    public static final String TMC_ORG_NAME = "TMC_ORG_NAME";
    public static final String TMC_ORG_ID = "TMC_ORG_ID";
    //修改三会一课分类
    public static final int TMC_REQUEST_REFASH = 123;
    //分类
    public static final String TMC_TYP_ID = "TMC_TYP_ID";
    //三会一课活动id
    public static final String TMC_ACTIVITY_ID = "TMC_ACTIVITY_ID";
    public static final String TMC_DETIAL_ID = "TMC_DETIAL_ID";
    public static final String TMC_DETIAL_TITLE = "TMC_DETIAL_TITLE";
    public static final String TODAY_TIME = "TODAY_TIME";
    public static final String TOTAL_TIME = "TOTAL_TIME";
    /**
     * 55 and 56 stand on their own and match no other code in this class.
     */
    public static final int PATY_MEMBER_REQUEST_CODE = 55;
    public static final int INSTAED_PAY_REQUEST_CODE = 56;
    public static final String PAY_MODE = "PAY_MODE";
    public static final String PAY_YEAR = "PAY_YEAR";
    public static final String PAY_MONTH = "PAY_MONTH";
    public static final String PATY_MEMBER_INFO = "PATY_MEMBER_INFO";
    public static final String IS_PAY_COMMPLETE = "IS_PAY_COMMPLETE";
    public static final String PATY_WORKING_NAME = "PATY_WORKING_NAME";
    public static final String PATY_MEMBER_NAME = "PATY_MEMBER_NAME";
    public static final String PATY_MEMBER_ID = "PATY_MEMBER_ID";
    public static final String PATY_BRANCH_ID = "PATY_BRANCH_ID";
    public static final String PATY_BRANCH_NAME = "PATY_BRANCH_NAME";
    public static final String PATY_MONEY = "PATY_MONEY";
    public static final String PAYEE_ID = "PAYEE_ID";
    public static final String PAYEE_NAME = "PAYEE_NAME";
    public static final String PAYEE_CREDENTIALS = "PAYEE_CREDENTIALS";
    public static final String PAYEE_PAYMENTMONTH = "PAYEE_PAYMENTMONTH";
    public static final String PM_BRANCH_NAME = "PM_BRANCH_NAME";
    public static final String PM_ORG_TYPE = "PM_ORG_TYPE";

    /**
     * The IS_* names are only key strings here. Nothing in this class holds or checks a boolean
     * for them.
     */
    public static final String IS_TMC = "IS_TMC";
    public static final String IS_BX_ACTIVITY = "IS_BX_ACTIVITY";
    public static final String IS_SUPERVISION_JUMP = "IS_SUPERVISION_JUMP";
    public static final String IS_ACTIVITIS = "IS_ACTIVITIS";
    public static final String SUPERVISION_BRANCH_ID = "SUPERVISION_BRANCH_ID";
    /**
     * 130 and 131 come directly after TEST_ONLINE_CODE's 126, and no other code in this class uses
     * either value.
     */
    public static final int SUPERVISION_CHOSE_BRANCH = 130;
    public static final int SUPERVISION_ACTIVITIS_TYPE = 131;
    //微讨论新增分类
    public static final int ACTIVITS_TYPE_REQUEST_CODE = 99;
    //刷新
    public static final int REFRESH_REQUEST_CODE = 125;
    //组织设置
    public static final String PARTY_BRANCH_NAME = "PARTY_BRANCH_NAME";
    public static final String PARTY_BRANCH_ID = "PARTY_BRANCH_ID";
    public static final String PARTY_MEMBER_PHOTO = "PARTY_MEMBER_PHOTO";
    public static final String PARTY_MEMBER_NAME = "PARTY_MEMBER_NAME";
    public static final String PARTY_MEMBER_ID = "PARTY_MEMBER_ID";
    /**
     * 124 and the 125 on the next line are also the values of TMC_ORG_REQUEST_CODE and
     * REFRESH_REQUEST_CODE. Each code needs its own handler context to be told apart from its
     * twin.
     */
    public static final int PARTY_MEMBER_DATA_CODE = 124;
    public static final int PARTY_MEMBER_DATA_TYPE_CODE = 125;
    /**
     * 330 and 331 are adjacent, so a switch that handles both must keep them as separate cases.
     */
    public static final int VIDEO_CHOSE_REQUEST = 330;
    public static final int VIDEO_RECORD_REQUEST = 331;
    public static final String VIDEO_DEMAND_LIST_DATA = "VIDEO_DEMAND_LIST_DATA";
    public static final String VIDEO_DEMAND_LIST_ID = "VIDEO_DEMAND_LIST_ID";
    public static final String VIDEO_DEMAND_LIST_VIDEO = "VIDEO_DEMAND_LIST_VIDEO";
    public static final String VIDEO_DEMAND_LIST_NAME = "VIDEO_DEMAND_LIST_NAME";
    public static final String VIDEO_DEMAND_COMMENTS_NUM = "VIDEO_DEMAND_COMMENTS_NUM";
    public static final String VIDEO_DEMAND_SNIPPETINFO = "VIDEO_DEMAND_SNIPPETINFO";
    public static final String VIDEO_DEMAND_DEGREECOUNT = "VIDEO_DEMAND_DEGREECOUNT";
    public static final String VIDEO_DEMAND_TYPE_ID = "VIDEO_DEMAND_TYPE_ID";
    /**
     * 523 belongs to none of the code runs in this class.
     */
    public static final int VIDEO_DEMAND_REFASH = 523;
    public static final String REQUEST_NAME  = "REQUEST_NAME";
    public static final String REQUEST_ID = "REQUEST_ID";
    public static final String SEND_PEOPLE_ID="SEND_PEOPLE_ID";
    public static final String REQUEST_TYPE="REQUEST_TYPE";

    //问题墙 权限
    public static String IS_FROM_LIMIT_PM = "IS_FROM_LIMIT_PM";

    /**
     * Not final, unlike most keys near it, so code elsewhere could replace its text at run time.
     */
    public static String IS_NO_EXIT_HOME = "IS_NO_EXIT_HOME";

    /**
     * 10031 is the largest code in this class and cannot clash with any other value here.
     */
    public static final int RP_DOWNLOAD_FILE = 10031;
    public static final String AUDIO_PROGRESS = "AUDIO_PROGRESS";
    /**
     * 500 matches no other code in this class.
     */
    public static final int SUBMIT_MIRCO_STATUS_CODE = 500;
    //好党员推荐
    public static final String RECOMMEND_ID = "RECOMMEND_ID";
    //推荐投票数
    public static final String RECOMMEND_VOTE_COUNT = "RECOMMEND_VOTE_COUNT";
    //头像
    public static  String RCME = "RCME";
    /**
     * These RCM* names and the RCOM* and RPOM* names below are non-final strings whose initial
     * text equals their names. Reassigning one changes what every later reader sees, for the rest
     * of the process.
     */
    public static  String RCMEA = "RCMEA";
    public static  String RCMEB = "RCMEB";
    public static  String RCMEC = "RCMEC";
    public static  String RCMED = "RCMED";
    //名字
    public static  String RCMF = "RCMF";
    public static  String RCOME = "RCOME";
    public static  String RCOMEA = "RCOMEA";
    public static  String RCOMEB = "RCOMEB";
    public static  String RCOMEC = "RCOMEC";
    public static  String RCOMED = "RCOMED";
    public static  String RCOMF = "RCOMF";
    public static  String RPOMG = "RPOMG";
    //基层动态
    public static  String RTME = "RTME";
    //精彩回顾
    public static  String RJME = "RJME";
    //问题访谈
    public static  String RPOME = "RPOME";
    //万能接口
    public static  String RMN = "RMN";
    //最高可以获取的分数
    public static final String SELF_ASSESSMENT_SCORE_SUB = "SELF_ASSESSMENT_SCORE_SUB";
    public static final String SELF_ASSESSMENT = "SELF_ASSESSMENT";
    //自评环节考试id
    public static final int SELF_PLATE_ASSESSMENT_REQUEST_CODE = 61;
    public static final String SELF_PLATE_ASSESSMENT_SCORE = "SELF_PLATE_ASSESSMENT_SCORE";
    public static final String SELF_PLATE_ASSESSMENT_ID = "SELF_PLATE_ASSESSMENT_ID";
    //自评考试id
    public static final String SELF_ASSESSMENT_ID = "SELF_ASSESSMENT_ID";
    public static final String SELF_SELF_ASSESSMENT_SCORE = "SELF_SELF_ASSESSMENT_SCORE";
    /**
     * 61 and 63 interleave with the final-assessment codes 62 and 64 below. All four must stay
     * distinct for a handler to know which assessment screen returned.
     */
    public static final int SELF_ASSESSMENT_REFESH_REQUEST_CODE = 63;
    //最终打分的考试分数
    public static final String FINAL_ASSESSMENT_SCORE = "FINAL_ASSESSMENT_SCORE";
    public static final String FINAL_ASSESSMENT_ID = "FINAL_ASSESSMENT_ID";
    /**
     * 62 and the 64 on the next line pair with 61 and 63 above, giving the four values from 61 to
     * 64 with no gaps.
     */
    public static final int FINAL_PLATE_ASSESSMENT_REQUEST_CODE = 62;
    public static final int FINAL_ASSESSMENT_REFESH_REQUEST_CODE = 64;
    public static final String FINAL_BASE_ASSESSMENT_SCORE = "FINAL_BASE_ASSESSMENT_SCORE";
    public static final String FINAL_SAVE_DATA = "FINAL_SAVE_DATA";
    public static final String FINAL_PLATE_ASSESSMENT_ID = "FINAL_PLATE_ASSESSMENT_ID";
    public static final String FINAL_ASSESSMENT_MEMBER_ID = "FINAL_ASSESSMENT_MEMBER_ID";
    public static final String FINAL_ASSESSMENT_PM_ID = "FINAL_ASSESSMENT_PM_ID";

    //国家领域的地址
    public static  String COUNTRY_NAME = "COUNTRY_NAME";
    /**
     * Non-final like COUNTRY_NAME above and IS_HAVE_COUNTRY below, so all three can be reassigned
     * at run time.
     */
    public static  String COUNTRY_REGION_ID = "COUNTRY_REGION_ID";
    public static  String IS_HAVE_COUNTRY = "IS_HAVE_COUNTRY";


    public static final String GOOD_VOICE_TYPE = "GOOD_VOICE_TYPE";
    public static final String GOOD_VOICE_TYPE_ID = "GOOD_VOICE_TYPE_ID";
    //党建初始化领域和地区
    public static final String THREE_CLASS_BRANCH_ID = "THREE_CLASS_BRANCH_ID";
    public static final String PARTY_VOICE = "PARTY_VOICE";
    /**
     * These three supervision keys are non-final, while the SUPERVISION_* keys and codes declared
     * earlier are final constants.
     */
    public  static  String IS_SUPERVISION="IS_SUPERVISION";
    public  static  String SUPERVISION_TYPE_ID="SUPERVISION_TYPE_ID";
    public  static  String SUPERVISION_TYPE_NAME="SUPERVISION_TYPE_NAME";
    //首页饼图
    public static String PIE_LIST = "PIE_LIST";
    /**
     * Each *_LIST key here has a matching *_DESC_LIST key two lines below, though the text of each
     * pair is spelled independently.
     */
    public static String LINE_LIST = "LINE_LIST";
    public static String BRKEN_LIST = "BRKEN_LIST";
    public static String PIE_DESC_LIST = "PIE_DESC_LIST";
    public static String LINE_DESC_LIST = "LINE_DESC_LIST";
    public static String BROKEN_DESC_LIST = "BROKEN_DESC_LIST";

    //天下三十六问  国家领域 问题墙
    public static String IS_FROM_PROBLEM_WALL = "IS_FROM_PROBLEM_WALL";
    //天下三十六问 问题墙 领域名称
    public static String PROBLEM_WALL_REGION = "PROBLEM_WALL_REGION";
    //天下三十六问 问题墙 领域id
    public static String PROBLEM_WALL_REGIONZID = "PROBLEM_WALL_REGIONZID";
    //意识形态 学习打点
    public static  String OPERATION_PARTYREGULATION_TIME = "OPERATION_PARTYREGULATION_TIME"+ LKPrefUtil.getString(InfoFinlist.USER_ID, "");
    //党规党法学习打点
    public static  String OPERATION_PARTY_DISCIPLINE_TIME = "OPERATION_PARTY_DISCIPLINE_TIME"+LKPrefUtil.getString(InfoFinlist.USER_ID, "");
    //日常学习系列谈话
    public static  String OPERATION_SERIALTALK_TIME = "OPERATION_SERIALTALK_TIME"+LKPrefUtil.getString(InfoFinlist.USER_ID, "");
    //微型百科
    public static  String OPERATION_MICRO_ENCYCLOPEDIA_TIME = "OPERATION_MICRO_ENCYCLOPEDIA_TIME"+ LKPrefUtil.getString(InfoFinlist.USER_ID, "");
    //必修课
    public static  String OPERATION_REQUIRED_COURSE_TIME = "OPERATION_REQUIRED_COURSE_TIME"+ LKPrefUtil.getString(InfoFinlist.USER_ID, "");
    //选修课
    public static  String OPERATION_ELECTIVE_COURSE_TIME = "OPERATION_ELECTIVE_COURSE_TIME"+LKPrefUtil.getString(InfoFinlist.USER_ID, "");
    //风采展示
    public static  String OPERATION_FEELING_TIME = "OPERATION_FEELING_TIME"+LKPrefUtil.getString(InfoFinlist.USER_ID, "");
    //风采展示点评
    public static  String OPERATION_EXAMINE_TIME = "OPERATION_EXAMINE_TIME"+LKPrefUtil.getString(InfoFinlist.USER_ID, "");
    //理论党课
    public static  String OPERATION_TIPS_TIME = "OPERATION_TIPS_TIME"+LKPrefUtil.getString(InfoFinlist.USER_ID, "");
    //万能接口 从首页三个高频功能界面带的数据索引 天下三十码
    public static String WN_DYNAMIC_TIME = "WN_DYNAMIC_TIME"+LKPrefUtil.getString(InfoFinlist.USER_ID, "");
    //三学党性
    public static String LEARN_COMMUNICATION_TIME = "LEARN_COMMUNICATION_TIME"+LKPrefUtil.getString(InfoFinlist.USER_ID, "");
    /**
     * Like every *_TIME field from OPERATION_PARTYREGULATION_TIME to HW_UPRISING_TIME, the value
     * is its own name followed by the USER_ID string read through LKPrefUtil, with an empty
     * default. For example, a stored id of 42 gives PARTY_MIND_TIME42, and with no stored id the
     * value is just PARTY_MIND_TIME. The preference is read only once, at class initialization, so
     * a later change to USER_ID does not reach these values unless code reassigns them, which
     * their missing final allows.
     */
    public static String PARTY_MIND_TIME = "PARTY_MIND_TIME"+LKPrefUtil.getString(InfoFinlist.USER_ID, "");
    public static String XL_SPIRIT_TIME = "XL_SPIRIT_TIME"+LKPrefUtil.getString(InfoFinlist.USER_ID, "");
    public static String HW_UPRISING_TIME = "HW_UPRISING_TIME"+LKPrefUtil.getString(InfoFinlist.USER_ID, "");

    //0 是考试还没有提交   1 是考试提交了 但是还没有结果  2是考试提交了，并且有结果 3是 考试提交了，并且结果都是最终成绩
    public static String EXAM_STATUS = "EXAM_STATUS";

    //党建正在学习的数据 title url
    public static String IS_LEARNING = "IS_LEARNING";
    /**
     * A separate key from IS_LEARNING, so values stored under one are not visible through the
     * other.
     */
    public static String IS_HOME_LEARNING = "IS_HOME_LEARNING";

    public static String SUBMIT_LEARN_DATA = "SUBMIT_LEARN_DATA";

    //党规党法，系列谈话 web
    public static final String NINETEEN_DATA_WEB_URL = "NINETEEN_DATA_WEB_URL";

    /**
     * Final like NINETEEN_DATA_WEB_URL, with a value that differs from it. The two keys never
     * address the same stored entry.
     */
    public static final String NINETEEN_DATA = "NINETEEN_DATA";
}
