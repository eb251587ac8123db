/*
 * Holds paging data and a list of records with name, type, dates and integer score and finalScore.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class JXSelfAssessmentVBean extends BaseBean{

    public CurrentPageObjBean pageInfo;
    public ArrayList<JXAppraisalDataBean> dataList;

    /**
     * Shares its name with the nested class in JXAppraisalBean but has different fields. isUse is
     * held as a string.
     */
    public class JXAppraisalDataBean extends EntityBean{
        public String classType;
        public String name;
        public String id;
        public String isUse;
        public String beginDate;
        public String endDate;
        public String showCreateTime;
        public int score;
        public int finalScore;

    }
}
