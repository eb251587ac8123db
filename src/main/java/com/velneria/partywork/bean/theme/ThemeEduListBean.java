/*
 * Items sit two levels down: getResult() gives the page and its getRecords() gives the items.
 * Neither field has an initial value, so each is null until filled. All three levels offer getters
 * only.
 */
package com.velneria.partywork.bean.theme;

import com.velneria.partywork.bean.BaseBean;

import java.util.List;

/**
 * One page of theme-education items of a type or a search, under result.
 */
public class ThemeEduListBean extends BaseBean {
    private ThemeListResult result;

    public ThemeListResult getResult() {
        return result;
    }

    public static class ThemeListResult extends BaseBean {
        /**
         * The page's items, in the order the list holds them; nothing here sorts or counts them.
         */
        private List<RecordBean> records;

        public List<RecordBean> getRecords() {
            return records;
        }

        /**
         * One item; createTime reads "yyyy-MM-dd HH:mm:ss".
         */
        public static class RecordBean extends BaseBean {
            /**
             * The item id is text; the other fields are display strings, read as they are.
             */
            private String id;
            private String title;
            private String typeName;
            private String imgPath;
            private String createTime;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getImgPath() {
                return imgPath;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
