/*
 * Holds a page of party members as UserObj entries, plus page info.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class DuesPartyMemberBean extends BaseBean {

public	ArrayList<UserObj>partyMembers;
	public CurrentPageObjBean pageInfo;
}
