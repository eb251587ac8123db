/*
 * Holds a page of PartyMemberInfoBean entries, a company name and page info.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class DuesNoPayBean extends BaseBean {

public	ArrayList<PartyMemberInfoBean>partyMembers;
public String companyName;
	public CurrentPageObjBean pageInfo;
}
