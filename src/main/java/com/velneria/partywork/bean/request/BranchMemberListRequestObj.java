/*
 * Request carrying an id and a partyBranchId on top of the user id and session id loaded by the
 * BaseRequestObj constructor.
 */
package com.velneria.partywork.bean.request;

public class BranchMemberListRequestObj extends BaseRequestObj{

    private String id;

    private String partyBranchId;

    /**
     * Still runs BaseRequestObj() implicitly, so the session fields are filled from preferences
     * here.
     */
    public BranchMemberListRequestObj() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPartyBranchId() {
        return partyBranchId;
    }

    public void setPartyBranchId(String partyBranchId) {
        this.partyBranchId = partyBranchId;
    }
}
