package com.velneria.partywork.bean;

/**
 * One flowing party member: where the member went (province, city, county, position) and since
 * when; chose is the selection mark of the list.
 */
public class FlowMemberListObj extends BaseBean {
    private String province;
    private String city;
    private String county;
    private String position;
    private String createTime;
    private UserObj user;
    private boolean chose;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getPosition() {
        return position;
    }

    public String getCreateTime() {
        return createTime;
    }

    public UserObj getUser() {
        return user;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }
}
