/*
 * Keeps running usage totals per app section in preferences. Every method reads the stored long
 * for its section's key, with 0 when the key is absent. It adds the amount passed in and writes
 * the sum back. The keys are constants from LKOtherFinalList, and the unit is whatever callers
 * pass, since nothing here converts it.
 */
package com.velneria.partywork.util;

import static com.velneria.partywork.app.LKOtherFinalList.*;

import tech.galvirix.lkclasslib.common.util.LKPrefUtil;

/**
 * @Description: 用户学习时间统计
 */

public class RecordTimesUtils {


    /**
     * @Description: 操作规程找感觉  计时
     */
    public static void operatingFeelingTime(long drawTime) {
        // Worked case: a stored 1200 and a drawTime of 300 store 1500; on first use the stored
        // value is 0 and 300 is stored.
        drawTime += LKPrefUtil.getLong(OPERATION_FEELING_TIME, 0);
        LKPrefUtil.putLong(OPERATION_FEELING_TIME, drawTime);
    }

    /**
     * @Description: 考核  计时
     */
    public static void operatingExamiteTime(long drawTime) {
        // No check is made on the input, so a negative drawTime lowers the stored total instead of
        // being rejected.
        drawTime += LKPrefUtil.getLong(OPERATION_EXAMINE_TIME, 0);
        LKPrefUtil.putLong(OPERATION_EXAMINE_TIME, drawTime);
    }

    /**
     * @Description: 警示教育(微提示)  计时
     */
    public static void operatingTipsTime(long drawTime) {
        drawTime += LKPrefUtil.getLong(OPERATION_TIPS_TIME, 0);
        LKPrefUtil.putLong(OPERATION_TIPS_TIME, drawTime);
    }

    /**
     * @Description: 党员规范                   计时
     */
    public static void operatingPartyRegulationTime(long drawTime) {
        drawTime += LKPrefUtil.getLong(OPERATION_PARTYREGULATION_TIME, 0);
        LKPrefUtil.putLong(OPERATION_PARTYREGULATION_TIME, drawTime);
    }

    /**
     * @Description: 系列讲话                   计时
     */
    public static void operatingSerialTalkTime(long drawTime) {
        // Long addition wraps silently on overflow rather than throwing.
        drawTime += LKPrefUtil.getLong(OPERATION_SERIALTALK_TIME, 0);
        LKPrefUtil.putLong(OPERATION_SERIALTALK_TIME, drawTime);
    }

    /**
     * @Description: 微型百科                   计时
     */
    public static void operatingMicroEncyclopediaTime(long drawTime) {
        drawTime += LKPrefUtil.getLong(OPERATION_MICRO_ENCYCLOPEDIA_TIME, 0);
        LKPrefUtil.putLong(OPERATION_MICRO_ENCYCLOPEDIA_TIME, drawTime);
    }

    /**
     * @Description: 必修课程                   计时
     */
    public static void operatingRequiredCourseTime(long drawTime) {
        drawTime += LKPrefUtil.getLong(OPERATION_REQUIRED_COURSE_TIME,  0);
        LKPrefUtil.putLong(OPERATION_REQUIRED_COURSE_TIME, drawTime);
    }

    /**
     * @Description: 选修课程                    计时
     */
    public static void operatingElectiveCourseTime(long drawTime) {
        drawTime += LKPrefUtil.getLong(OPERATION_ELECTIVE_COURSE_TIME,  0);
        LKPrefUtil.putLong(OPERATION_ELECTIVE_COURSE_TIME, drawTime);
    }

    /**
     * @Description: 微信公众号->  党务动态               计时
     */
    public static void operatingWNDynamicTime(long drawTime) {
        // This key and the next four lack the OPERATION_ prefix, but they are added to in the same
        // way.
        drawTime += LKPrefUtil.getLong(WN_DYNAMIC_TIME,  0);
        LKPrefUtil.putLong(WN_DYNAMIC_TIME, drawTime);
    }

    /**
     * @Description: 信息管理->学习交流             计时
     */
    public static void operatingCommunicationTime(long drawTime) {
        drawTime += LKPrefUtil.getLong(LEARN_COMMUNICATION_TIME,  0);
        LKPrefUtil.putLong(LEARN_COMMUNICATION_TIME, drawTime);
    }

    /**
     * @Description: 党员思想                   计时
     */
    public static void operatingPartyMindTime(long drawTime) {
        drawTime += LKPrefUtil.getLong(PARTY_MIND_TIME,  0);
        LKPrefUtil.putLong(PARTY_MIND_TIME, drawTime);
    }

    /**
     * @Description: 习论精神飞扬                   计时
     */
    public static void operatingXLSpiritTime(long drawTime) {
        drawTime += LKPrefUtil.getLong(XL_SPIRIT_TIME,  0);
        LKPrefUtil.putLong(XL_SPIRIT_TIME, drawTime);
    }

    /**
     * @Description: 互动崛起                   计时
     */
    public static void operatingUPrisingTime(long drawTime) {
        drawTime += LKPrefUtil.getLong(HW_UPRISING_TIME,  0);
        LKPrefUtil.putLong(HW_UPRISING_TIME, drawTime);
    }


    /**
     * @Description: 党纪条规  计时
     */
    public static void operatingPartyDisciplineTime(long drawTime) {
        // Passing 0 writes the stored total back unchanged.
        drawTime += LKPrefUtil.getLong(OPERATION_PARTY_DISCIPLINE_TIME, 0);
        LKPrefUtil.putLong(OPERATION_PARTY_DISCIPLINE_TIME, drawTime);
    }
}
