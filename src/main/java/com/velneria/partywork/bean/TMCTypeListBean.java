/*
 * Unlike most sibling beans it extends nothing, carrying paging info, type entries, a message and
 * a level directly.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * 说明：三会一课分类列表数据
 */
public class TMCTypeListBean {

    public CurrentPageObjBean currentPageObj;

    public ArrayList<TMCListDataBean> dataList;
    public String msgContent;
    public String level; // 用户星级

    // 三会一课head
    public class TMCListDataBean {
        public String id;
        public String imgPath; // 图片
        public String type; // 类型
        public String showCreateTime;
        /**
         * A primitive boolean, so each entry starts unselected until set.
         */
        public boolean isCheck; // true 选中 false 取消
    }
}
