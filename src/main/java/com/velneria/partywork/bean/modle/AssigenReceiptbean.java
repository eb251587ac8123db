package com.velneria.partywork.bean.modle;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.PartyBranchObj;

/**
 * One receiver's receipt of an assigned task; isDoed and isComplete are -1 while it is not read
 * or not done.
 */
public class AssigenReceiptbean extends BaseBean {
    private String name;
    private String imgPath;
    private int isDoed;
    private int isComplete;
    private PartyBranchObj partyBranch;

    public String getName() {
        return name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getIsDoed() {
        return isDoed;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public PartyBranchObj getPartyBranch() {
        return partyBranch;
    }
}
