/*
 * Groups the data for one statistics view into a single object with public fields and no
 * accessors: a branch, two user lists, a BZstatisticsEntity, a single user, a detail statistics
 * record and a member count statistics record. The two record types are declared inside and carry
 * their own field comments. Their counts are Strings except the male and female totals, which are
 * ints.
 */
package com.velneria.partywork.bean.modle;

import com.velneria.partywork.bean.BZstatisticsEntity;
import com.velneria.partywork.bean.BaseBean;
import com.velneria.partywork.bean.EntityBean;
import com.velneria.partywork.bean.PartyBranchObj;
import com.velneria.partywork.bean.UserObj;

import java.util.ArrayList;

public class DatasCountArriesbean extends BaseBean {
    /**
     * These fields are read and written directly; each stays null until something assigns it.
     */
    public PartyBranchObj partyBranch;
    public ArrayList<UserObj> bzList;
    public BZstatisticsEntity statisticsBz;
    public ArrayList<UserObj> userList;
    public UserObj user;
    public BasicStatisBean detailStatis;
    public  PartyMemberCountStatisBean statistics;

    /**
     * A non-static inner class, so every instance holds a reference to an enclosing
     * DatasCountArriesbean and can only be created through one, as in outer.new BasicStatisBean().
     */
    public class BasicStatisBean extends EntityBean {

        public String id;
        /**
         * 来自用户对象
         */
        public UserObj partyMember;
        /**
         * 农田面积
         */
        public String farmlandArea;
        /**
         * 所属行业
         */
        public String industry;

        /**
         * 是否携带车辆
         */
        public String isCarries;

        /**
         * 人口数
         */
        public String population;
        /**
         * 组数
         */
        public String groupCount;
        /**
         * 家庭数
         */
        public String familyCount;

        /**
         * 上期档案
         */
        public String preArchives;
        /**
         * 上期收入
         */
        public String lastIncome;
        /**
         * 上期共驻
         */
        public String lastCoexist;

        /**
         * 上期档案
         */
        public String lastArchives;
        public String runCondit;

        public String showCreateTime;

        /**
         * Image paths are plain Strings; the list is null until assigned, so callers check it
         * before iterating.
         */
        public ArrayList<String> detailImgPaths;
    }

    /**
     * Also a non-static inner class that needs an enclosing instance; unlike BasicStatisBean it
     * does not extend EntityBean.
     */
    public class PartyMemberCountStatisBean {
        /**
         * id
         */
        public String id;
        /**
         * 显示时间
         */
        public String showCreateTime;
        /**
         * 党员总数
         */
        public String partyMemberCount;
        /**
         * 小学数
         */
        public String belowJuniorCount;
        /**
         * 初中数
         */
        public String midSchCount;
        /**
         * 高中数
         */
        public String highSchCount;
        /**
         * 大专数
         */
        public String juniorCollege;
        /**
         * 贫困数
         */
        public String poorCount;
        /**
         * 流动党员数
         */
        public String floatingCount;
        /**
         * 35岁以下数
         */
        public String below35Count;
        /**
         * 36~45岁数
         */
        public String upper36to45Count;
        /**
         * 46~59岁数
         */
        public String upper46to59Count;
        /**
         * 60岁以上数
         */
        public String upper60Count;


        /**
         * Unlike the String counts above, these two are ints and read as 0 when never set.
         */
        public int maleCount;//男党员
        public int femaleCount;//女党员
    }
    
}
