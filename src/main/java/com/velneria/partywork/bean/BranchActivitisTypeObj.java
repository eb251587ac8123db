package com.velneria.partywork.bean;

/**
 * One activity, meeting or topic type; check is the client-side selection mark of the type lists.
 */
public class BranchActivitisTypeObj extends BaseBean {
    private String id;
    private String type;
    private String imgPath;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getImgPath() {
        return imgPath;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
