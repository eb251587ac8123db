/*
 * Carries one reply: its text, its display time, the replying member and the replying branch.
 */
package com.velneria.partywork.bean;

public class EchoWallReplyObj extends BaseBean {

	public String replyContent;
	public String showCreateTime;
	public UserObj replyMember;
	public PartyBranchObj replyBranch;
}
