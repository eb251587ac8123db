package com.velneria.partywork.bean;

/**
 * One learning type of the member course lists.
 */
public class PartymemberLearnTypeList extends BaseBean {
    private String id;
    private String learnType;

    public String getId() {
        return id;
    }

    public String getLearnType() {
        return learnType;
    }
}
