package com.velneria.partywork.bean;

/**
 * A party member of the older member lists; it has the fields of a branch member row.
 */
public class PartyMemberBean extends BranchMemberDataListObj {
}
