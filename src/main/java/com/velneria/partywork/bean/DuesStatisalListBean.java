/*
 * Holds one page of dues payment records with page info. Each record names its paying branch, the
 * receiving user and a user, keeps money and period as strings, and keeps state as an int.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class DuesStatisalListBean extends BaseBean {

public ArrayList<FinalRecordsBean> paymentRecords;

	public CurrentPageObjBean pageInfo;
	public class FinalRecordsBean extends EntityBean{
		public PartyBranchObj paymentBranch;
		public String paymentDate;
		public String money;
		public String partyDues;
		public String paymentMonth;
		public String paymentYear;
		public String showPaymentYearAndMonth;
		public ArrayList<String> imgPaths;
		public UserObj receiveUser;
		public UserObj user;
		public int state;
	}
}
