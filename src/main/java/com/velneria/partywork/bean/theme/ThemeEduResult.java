package com.velneria.partywork.bean.theme;

import com.velneria.partywork.bean.BaseBean;

/**
 * One theme-education type and the number of items in it.
 */
public class ThemeEduResult extends BaseBean {
    private String id;
    private String name;
    private int contentNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getContentNum() {
        return contentNum;
    }
}
