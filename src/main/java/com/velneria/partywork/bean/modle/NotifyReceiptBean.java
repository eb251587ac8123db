package com.velneria.partywork.bean.modle;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.PartyBranchObj;

/**
 * One member's receipt of a published notification; isDoed is -1 while the member has not read it.
 */
public class NotifyReceiptBean extends BaseBean {
    private String name;
    private String imgPath;
    private String cellPhoneNum;
    private int isDoed;
    private PartyBranchObj partyBranch;

    public String getName() {
        return name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getCellPhoneNum() {
        return cellPhoneNum;
    }

    public int getIsDoed() {
        return isDoed;
    }

    public PartyBranchObj getPartyBranch() {
        return partyBranch;
    }
}
