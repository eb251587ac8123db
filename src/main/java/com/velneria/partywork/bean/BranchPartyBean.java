/*
 * Public page info plus a list of BranchMemberDataListObj rows, with no logic.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class BranchPartyBean extends BaseBean {

    public CurrentPageObjBean pageInfo;
    public ArrayList<BranchMemberDataListObj> dataList;


}
