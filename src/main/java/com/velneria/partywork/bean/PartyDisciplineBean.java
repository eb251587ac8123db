/*
 * Models one page of party-discipline articles as nested read-only data. The outer object holds a
 * PageInfoDTO, which holds the total page count and the ListDTO articles of this page.
 */
package com.velneria.partywork.bean;

import java.util.List;

/**
 * One page of party-discipline articles.
 */
public class PartyDisciplineBean extends BaseBean {
    private PageInfoDTO pageInfo;

    public PageInfoDTO getPageInfo() {
        return pageInfo;
    }

    public static class PageInfoDTO extends BaseBean {
        /**
         * Total number of pages reported along with this page.
         */
        private int pages;
        private List<ListDTO> list;

        public int getPages() {
            return pages;
        }

        public List<ListDTO> getList() {
            return list;
        }

        /**
         * One article: id, title, detail text, image path, creation time and the path of its
         * mobile HTML page.
         */
        public static class ListDTO extends BaseBean {
            private String id;
            private String title;
            private String detail;
            private String imgPath;
            private String createTime;
            private String mobilHtmlPath;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDetail() {
                return detail;
            }

            public String getImgPath() {
                return imgPath;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getMobilHtmlPath() {
                return mobilHtmlPath;
            }
        }
    }
}
