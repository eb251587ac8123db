/*
 * Carries five int counts: activist, object, prepare, formal and regular. Each has a getter and
 * setter and defaults to 0. No total is stored, so a caller that needs the sum adds the five
 * getters, for example 2+3+1+4+5 gives 15.
 */
package com.velneria.partywork.bean;

public class PartyMemberStateObj extends BaseBean {

    private int activistCount;
    private int objectCount;
    private int prepareCount;
    private int formalCount;
    private int regularCount;

    public int getActivistCount() {
        return activistCount;
    }

    public void setActivistCount(int activistCount) {
        this.activistCount = activistCount;
    }

    public int getObjectCount() {
        return objectCount;
    }

    public void setObjectCount(int objectCount) {
        this.objectCount = objectCount;
    }

    public int getPrepareCount() {
        return prepareCount;
    }

    public void setPrepareCount(int prepareCount) {
        this.prepareCount = prepareCount;
    }

    public int getFormalCount() {
        return formalCount;
    }

    public void setFormalCount(int formalCount) {
        this.formalCount = formalCount;
    }

    public int getRegularCount() {
        return regularCount;
    }

    public void setRegularCount(int regularCount) {
        this.regularCount = regularCount;
    }
}
