/*
 * Holds one page of dues payment records with page info. Each record reaches its branch, that
 * branch's committee and the committee's work committee through three nested types.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class DuesDateCheckBean extends BaseBean {
public ArrayList<FinalRecordsBean> finalRecords;

	public CurrentPageObjBean pageInfo;
	public class PartyWorkCommitBean extends EntityBean{
		public String name;
		public String id;
	}
	public class PartyCommitteeBean extends EntityBean{
		public String name;
		public String id;
		public PartyWorkCommitBean partyWorkCommit;
	}
	public class PayMentBranchBean extends EntityBean{
		public String name;
		public String id;
		public PartyCommitteeBean partyCommittee;
	}

	/**
	 * Each record keeps state as an int and every amount, date and period as a string, so year and
	 * month arrive both split and as showPaymentYearAndMonth.
	 */
	public class FinalRecordsBean extends EntityBean{
		public String mode;
		public String money;
		public String createTime;
		public UserObj receiveUser;
		public PayMentBranchBean paymentBranch;
		public ArrayList<String> imgPaths;
		public String partyDuesEndDate;
		public PartyMemberInfoBean paymentMember;
		public String paymentDate;
		public String paymentMemWages;
		public String paymentYear;
		public String paymentMonth;
		public String showPaymentYearAndMonth;
		public int state;
		public UserObj user;
	}
}
