/*
 * The detail sits one level down: callers read getResult() first, which is null until the field is
 * filled, then read the nested result through its getters.
 */
package com.velneria.partywork.bean.theme;

import com.velneria.partywork.bean.BaseBean;

import java.util.List;

/**
 * The detail of one theme-education item, under result.
 */
public class ThemeEduDetailBean extends BaseBean {
    private ThemeEduDetailResult result;

    public ThemeEduDetailResult getResult() {
        return result;
    }

    public static class ThemeEduDetailResult extends BaseBean {
        private String title;
        private String createTime;
        private String mobilHtmlPath;
        /**
         * The video paths come as a list, not a single string, and the list itself is null until
         * filled.
         */
        private List<String> videoPaths;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getMobilHtmlPath() {
            return mobilHtmlPath;
        }

        public List<String> getVideoPaths() {
            return videoPaths;
        }
    }
}
