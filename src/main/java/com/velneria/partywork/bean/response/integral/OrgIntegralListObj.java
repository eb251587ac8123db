/*
 * A read-only pair of a party branch and its integral, with the score held as a string and only
 * getters offered.
 */
package com.velneria.partywork.bean.response.integral;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.PartyBranchObj;

/**
 * One branch of the organisation integral ranking.
 */
public class OrgIntegralListObj extends BaseBean {
    private String integral;
    private PartyBranchObj partyBranch;

    public String getIntegral() {
        return integral;
    }

    public PartyBranchObj getPartyBranch() {
        return partyBranch;
    }
}
