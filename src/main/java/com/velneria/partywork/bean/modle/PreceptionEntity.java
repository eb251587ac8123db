/*
 * Holds one experience post, or one flowing-member activity, as read-only data. It records the
 * title, theme, text, creation time, pictures, author and branch name.
 */
package com.velneria.partywork.bean.modle;

import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.UserObj;

import java.util.ArrayList;

/**
 * One experience post (or flowing-member activity, which names its title theme).
 */
public class PreceptionEntity extends BaseBean {
    private String title;
    /**
     * Per the class comment, flowing-member activities use this to name their title theme.
     */
    private String theme;
    private String content;
    private String createTime;
    private ArrayList<String> imgPaths;
    private UserObj user;
    private BelongBranchBean belongBranch;

    public String getTitle() {
        return title;
    }

    public String getTheme() {
        return theme;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ArrayList<String> getImgPaths() {
        return imgPaths;
    }

    public UserObj getUser() {
        return user;
    }

    public BelongBranchBean getBelongBranch() {
        return belongBranch;
    }

    /**
     * Nested branch holder with only a name. It is a different type from the BelongBranchBean in
     * the bean package, which ZGxxEntity imports.
     */
    public static class BelongBranchBean extends BaseBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
