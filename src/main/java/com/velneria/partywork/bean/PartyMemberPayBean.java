/*
 * Holds finalPaymentRecord, a member's last payment record, and a manager reference.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class PartyMemberPayBean extends BaseBean {
    public PartyPayRecordDataBean finalPaymentRecord;
    /**
     * Typed as PartyPayRecordBean's nested MangerPartyMemberBean, not the MangerPartyMemberBean
     * declared in this class.
     */
    public PartyPayRecordBean.MangerPartyMemberBean mangerPartyMember;

    public class MangerPartyMemberBean extends EntityBean {
        public String id;
        public String name;
    }

    public class PartyPayRecordDataBean extends EntityBean {
        public ArrayList<String> imgPaths;
        public String mode;
        public String money;
        public String paymentDate;
        public String paymentMonth;
        public String paymentYear;
        public String receiveMemberId;
        public String receiveMemberName;
        public String showPaymentDate;
        public String showPaymentYearAndMonth;
        /**
         * state is an int here, while money and the date and month fields are strings.
         */
        public int state;
    }
}
