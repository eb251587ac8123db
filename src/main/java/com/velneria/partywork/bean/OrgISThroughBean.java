/*
 * Carries a single public string field, isCan, on top of what BaseBean supplies.
 */
package com.velneria.partywork.bean;

public class OrgISThroughBean extends BaseBean {

    public String isCan;

}
