/*
 * Groups level and msgContent strings, page info, a manager and a list of PartyPayRecordDataBean
 * records; it does not extend BaseBean.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class PartyPayRecordBean {


    public String level;
    public String msgContent;
    public CurrentPageObjBean currentPageObj;
    public MangerPartyMemberBean mangerPartyMember;
    public ArrayList<PartyPayRecordDataBean> finalRecords;

    public class MangerPartyMemberBean {
        public String id;
        public String name;
    }

    public class PartyPayRecordDataBean {
        public String id;
        public String mode;
        /**
         * money is a double here, unlike the String money in PartyMemberPayBean's record type.
         */
        public double money;
        public String paymentMemberName;
        public String paymentMonth;
        public String paymentYear;
        public String state;
        public String showPaymentYearAndMonth;
        public String timeStampFolder;
    }

}
