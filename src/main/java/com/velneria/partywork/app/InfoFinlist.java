/*
 * Gathers shared int codes and string keys as static fields, with no behaviour. The int groups are
 * 1 and -1 for yes and no, 1001 to 1010 for branch types, 21 to 23 for organisation types, 1000,
 * 2000 and 3000 to 3004 for role types, 11 to 13 for levels, 1 to 5 for stages and 201 to 606 for
 * develop steps. Each string key's text is identical to its own field name.
 */
package com.velneria.partywork.app;

public class InfoFinlist {
    public static final int IS_YES = 1;
    /**
     * IS_NO is -1 rather than 0, so a zero value matches neither flag.
     */
    public static final int IS_NO = -1;
    /**
     * The branch type codes run consecutively from 1001 to 1010, one per field in this block.
     */
    public static final int party_branch_type_office = 1001;
    public static final int party_branch_type_enterprises = 1002;
    public static final int party_branch_type_community = 1003;
    public static final int party_branch_type_countryside = 1004;
    public static final int party_branch_type_society = 1005;
    public static final int party_branch_type_school = 1006;
    public static final int party_branch_type_nonPublicOwnership = 1007;
    public static final int party_branch_type_other = 1008;
    public static final int party_branch_type_owned = 1009;
    public static final int party_branch_type_public_hospital = 1010;
    public static final int TYPE_PARTY_WORKCOMMIT = 21;
    public static final int TYPE_PARTY_COMMITTEE = 22;
    public static final int TYPE_PARTY_TOTALBRANCH = 23;

    /**
     * Town and the four party roles share the 3000 block (3000 to 3004), while county and city
     * take the round values 2000 and 1000.
     */
    public static final int ROLE_TYPE_TOWN = 3000;
    public static final int ROLE_TYPE_PARTYWORKCOMMIT = 3001;
    public static final int ROLE_TYPE_PARTYCOMMIT = 3002;
    public static final int ROLE_TYPE_PARTYTOTALBRANCH = 3003;
    public static final int ROLE_TYPE_PARTYBRANCH = 3004;
    public static final int ROLE_TYPE_COUNTY = 2000;
    public static final int ROLE_TYPE_CITY = 1000;
    public static final int LEVEL_CITY = 11;
    public static final int LEVEL_DISTRICT = 12;
    public static final int LEVEL_TOWN = 13;
    /**
     * STAGE_FORMAL and IS_YES are both 1, so a bare value of 1 can only be read correctly by
     * knowing which field it came from.
     */
    public static final int STAGE_FORMAL = 1;
    public static final int STAGE_PREPARE = 2;
    public static final int STAGE_DEVELOP = 3;
    public static final int STAGE_ACTIVIST = 4;
    public static final int STAGE_APPLICANT = 5;
    /**
     * The develop codes are grouped by hundreds from 2xx to 6xx. The hundreds digits 2 to 5
     * coincide with the values of STAGE_PREPARE to STAGE_APPLICANT.
     */
    public static final int DEVELOP_APPROVAL = 201;
    public static final int DEVELOP_JURATION = 202;
    public static final int DEVELOP_EDUCATION = 203;
    public static final int DEVELOP_PERIOD = 204;
    public static final int DEVELOP_NOMINATE = 301;
    public static final int DEVELOP_INTRODUCE = 302;
    public static final int DEVELOP_INVESTIGATE = 303;
    public static final int DEVELOP_SHOTTRAIN = 304;
    public static final int DEVELOP_REPORT = 305;
    public static final int DEVELOP_ORGANIZE = 306;
    public static final int DEVELOP_ENSURE = 401;
    public static final int DEVELOP_CULTURE = 402;
    public static final int DEVELOP_TRAIN = 403;
    public static final int DEVELOP_REGAPPLY = 501;
    public static final int DEVELOP_GROUP = 501;
    public static final int DEVELOP_REGULARAPPLY = 601;
    public static final int DEVELOP_GROUP_YIJIAN = 602;
    public static final int DEVELOP_BRANCH = 604;
    public static final int DEVELOP_OPINION = 603;
    public static final int DEVELOP_VOTE = 605;
    public static final int DEVELOP_SUPERIOR = 606;

    /**
     * The constants from here on are string keys. Those marked final with literal values are
     * compile-time constants, inlined into callers and usable as switch labels. The others, such
     * as ACCOUNT, can be reassigned at run time and are read from this class on each use.
     */
    public static final String ISJOINGROUP = "ISJOINGROUP";//是否加入组织
    public static final String ISFLOW = "ISFLOW";

    public static final String ORG_DUTIES = "ORG_DUTIES";//          所属层级
    public static String ACCOUNT = "ACCOUNT";//                   当前用户账号
    public static String ORG_ID = "ORG_ID";//                     所属组织关系id
    public static String BRANCH_ID="BRANCH_ID";//所属层级id
    public static String ORG_NAME = "ORG_NAME";//                 所属组织名称
    /**
     * USERID and USER_ID hold different strings, so a value stored under one is not found under
     * the other.
     */
    public static String USERID = "USERID";//         用户id
    public static String USER_ID = "USER_ID";
    public static String USER_NAME = "USER_NAME";//               用户姓名
    public static String USER_PHOTO = "USER_PHOTO";//             用户头像
    public static String SESSIONID = "SESSIONID";
    public static String DIALY_NUM = "DIALY_NUM";
    public static String MSGNOTIFY_NUM = "MSGNOTIFY_NUM";
    public static String LOGINING_STATE = "LOGINING_STATE"; //       当前用户状态码
    public static String STAGE = "STAGE";//                       当前党员所属的阶段
    public static String GROUP_ID = "GROUP_ID";//                 当前党员所属的组id
    public static String GROUP_NAME = "GROUP_NAME";//            当前党员所属的组名称
    public static  String STARTCOUNT = "STARTCOUNT";//            星的数量
    public static String ROLE_TYPR = "ROLE_TYPR";//               用户的角色类型
    public static String LEVEL = "LEVEL";
    public static String TYPE_ZGXX = "TYPE_ZGXX";//      政工信息类型
    public static final String IS_DL_APP = "IS_DL_APP";//是否下了平台app
    public static final String IS_HC_APP = "IS_HC_APP";//联盟是否下了app

    public static String IS_NO_PUBLIC = "IS_NO_PUBLIC";//是否公开

    public static String IS_AGREE_PRIVACY = "IS_AGREE_PRIVACY";//隐私模式

    public static final String TOTAL_INTEGRAL = "TOTAL_INTEGRAL";//平台用户总积分

    public static final String TODAY_LEARN_TIME = "TODAY_LEARN_TIME";//今日学习时长

    public static final String TODAY_LEARN_ISSHOWING = "TODAY_LEARN_ISSHOWING";//今日学习是否展示进度
    public static String DEVELOPMENT = "DEVELOPMENT";//          党员所处阶段
    public static String USER_PHONE = "USER_PHONE";
    public static String USER_ADDRESS = "USER_ADDRESS";
    public static String USER_MOTTO = "USER_MOTTO";
}
