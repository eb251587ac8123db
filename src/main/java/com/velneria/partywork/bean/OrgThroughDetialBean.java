/*
 * Holds level and msgContent strings plus four name-only objects: the party committee and the
 * party work committee, each before and after a transfer.
 */
package com.velneria.partywork.bean;

public class OrgThroughDetialBean {
    public String level;
    public String msgContent;
    public TransferAfterPartyCommitteeBean transferAfterPartyCommittee;
    public TransferAfterPartyWorkCommitteeBean transferAfterPartyWorkCommittee;
    public TransferBeforePartyCommitteeBean transferBeforePartyCommittee;
    public TransferBeforePartyWorkCommitteeBean transferBeforePartyWorkCommittee;

    /**
     * All four nested types are non-static inner classes, so each needs an enclosing
     * OrgThroughDetialBean instance to be constructed.
     */
    public class TransferAfterPartyCommitteeBean {
        public String name;
    }

    public class TransferAfterPartyWorkCommitteeBean {
        public String name;
    }

    public class TransferBeforePartyCommitteeBean {
        public String name;
    }

    public class TransferBeforePartyWorkCommitteeBean {
        public String name;
    }
}
