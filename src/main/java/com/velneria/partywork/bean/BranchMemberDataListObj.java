package com.velneria.partywork.bean;

/**
 * One party member of a branch member list; chose is the selection mark of the pick dialogs.
 */
public class BranchMemberDataListObj extends BaseBean {
    private String id;
    private String name;
    private String imgPath;
    private int age;
    private String birthday;
    private String cellPhoneNum;
    private boolean chose;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCellPhoneNum() {
        return cellPhoneNum;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }
}
