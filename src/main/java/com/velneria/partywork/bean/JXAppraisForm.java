package com.velneria.partywork.bean;

/**
 * The head of an appraisal form: its name, type and time span.
 */
public class JXAppraisForm extends BaseBean {
    private String id;
    private String name;
    private String classType;
    private String beginDate;
    private String endDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClassType() {
        return classType;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
