/*
 * Holds one party branch as read-only data: its id, name, chat group id, type as display text,
 * region, and the start and expiration dates of its term.
 */
package com.velneria.partywork.bean;

/**
 * A party branch (organisation): its name, chat group, region, type shown as text and term.
 */
public class PartyBranchObj extends BaseBean {
    private String id;
    private String name;
    private String groupId;
    private String showType;
    /**
     * The start and end of the term are kept as plain strings, so no date parsing happens here.
     */
    private String startDate;
    private String expirationDate;
    private RegionObj region;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getShowType() {
        return showType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public RegionObj getRegion() {
        return region;
    }
}
