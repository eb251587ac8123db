/*
 * Holds string constants only. Most entries come in pairs: a type key and a companion whose name
 * and value both end in _NUM. TASKASSIGNED has no companion, and MY_TASK_MSG_NUM has no base key.
 * The two learning keys use lowercase codes, while the rest are uppercase words.
 */
package com.velneria.partywork.util;

public class JPushFinlists {
    //学习专区  学习心得
    public static final String LEARN_LE = "le";
    public static final String LEARN_LE_NUM = "LEARN_LE_NUM";
    //学习专区  学习要闻
    public static final String LEARN_LR = "lr";
    public static final String LEARN_LR_NUM = "LEARN_LR_NUM";
//  消息通知
    public static final String MSGNOTIFY = "MSGNOTIFY";
    public static final String MSGNOTIFY_NUM = "MSGNOTIFY_NUM";
//    队伍建设
    public static final String TEAM = "COMMUNIST";
    public static final String TEAM_NUM = "TEAM_NUM";
//    支部建设
    public static final String CONSTIT = "CONSTIT";
    public static final String CONSTIT_NUM = "CONSTIT_NUM";
//    先锋指数
    public static final String ACHIEVEMENTSFORM = "ACHIEVEMENTSFORM";
    public static final String ACHIEVEMENTSFORM_NUM = "ACHIEVEMENTSFORM_NUM";
    // 任务下发
    public static final String TASKASSIGNED="TASKASSIGNED";
      //目标任务
    public static final String TARGETTAST="TARGETTAST";
    public static final String TARGETTAST_NUM="TARGETTAST_NUM";
    // 连心桥
    public static final String SUPERVISE="SUPERVISE";
    public static final String SUPERVISE_NUM="SUPERVISE_NUM";
    // 选调推荐
    public static final String SPEECH="SPEECH";
    public static final String SPEECH_NUM="SPEECH_NUM";
    // 意见征集
    public static final String THROUGH="OPINIONPOLLS";
    public static final String THROUGH_NUM="THROUGH_NUM";
    // 信息转达
    public static final String TRANSFER="TRANSFER";
    public static final String TRANSFER_NUM="TRANSFER_NUM";
    // 我的任务标记消息数量
    public static final String MY_TASK_MSG_NUM = "MY_TASK_MSG_NUM";
}
