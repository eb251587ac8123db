/*
 * Collects organization statistics as eight breakdowns, each a non-static inner class of counters:
 * sex, age group, nation, occupation, education, party organization type, member counts by
 * organization type, and floating versus employed members. All breakdowns except SexStatisticBean
 * extend EntityBean. No totals or percentages are computed here, so a caller wanting them must add
 * up the counters itself.
 */
package com.velneria.partywork.bean;

/**
 * 说明：组织数据统计的model
 */
public class StatisticalBean extends BaseBean {

    /**
     * Each breakdown stays null until assigned, so a breakdown can be absent while others are
     * filled.
     */
    public SexStatisticBean sexStatistics; // 性别
    public AgeStatisticalDataBean ageGroupStatistics; // 年龄
    public NationStatisticsBean nationStatistics; // 汉族，少数名族
    public OccupationStatisticsBean occupationStatistics; // 职业
    public EducationStatisticsBean educationStatistics; // 文化程度
    public PartyOrgTypeStatistics  partyOrgTypeStatistics; // 党组织类型
    public PartyOrgUserStatistics partyOrgUserStatistics; // 党员类别
    public PartyUserTypeStatistics partyUserTypeStatistics; // 流动/在职党员


    public class SexStatisticBean {
        /**
         * Counters are primitive ints, so a bucket that is never set reads 0 rather than absent.
         */
        public int maleCount; // 男
        public int femaleCount; // 女
    }

    /**
     * The age buckets are not declared in age order: below30Count and upper31to35Count come after
     * the older buckets, so any display order has to be set by the caller.
     */
    public class AgeStatisticalDataBean extends EntityBean{

        public String id;
        public int upper36to40Count;//36-40岁（数量）
        public int upper41to45Count;//41-45岁（数量）
        public int upper46to50Count;//46-50岁（数量）
        public int upper51to55Count;//51-55岁（数量）
        public int upper56to60Count;//56-60岁（数量）
        public int upper61to65Count;//61-65岁（数量）
        public int upper66to70Count;//66-70岁（数量）
        public int upper60Count; // 60岁以上
        public String showCreateTime;// 时间
        public int below30Count; //30岁及以下
        public int upper31to35Count; // 31-35岁
        public int upper71Count; // 71岁或以上

    }

    public class NationStatisticsBean extends EntityBean{

        public int hanCount; // 汉族
        public int minorityCount; // 少数民族
    }

    public class OccupationStatisticsBean extends EntityBean{

        public int partyOfficesCount;//机关干部（数量）
        public int studentCount;//学生（数量）
        public int institCount;//事业单位管理人员（数量）
        public int workerCount;//产业工人（数量）
        public int retireCount;//退休人员（数量）
        public int husbandryCount;//农(渔)民(数量)
        public int skillCount;//进城务工人员(数量)
        public int otherCount;//非公经济组织和社会组织从业人员（数量）
    }

    /**
     * id and showCreateTime are Strings alongside the int counters, so only the counters can be
     * summed.
     */
    public class EducationStatisticsBean extends EntityBean{

        public String id;
        public String showCreateTime;// 时间
        public int midSchCount;//初中及以下（数量）
        public int highSchCount;//高中（数量）
        public int zhongzhaunCount;//中专（数量）
        public int juniorCollegeCount;//大学专科（数量）
        public int yanjiushendCount;//研究生及研究生以上（数量）
        public int belowJuniorCount;
        public int juniorCollege;
    }

    public class PartyOrgTypeStatistics extends EntityBean {

        /**
         * Counts party organizations per category; the matching member counts per category sit in
         * PartyOrgUserStatistics under userCount-prefixed names.
         */
        public int countForCom; // 企业党组织
        public int countForIns; // 社会组织党组织
        public int countForSchool; // 学校党组织
        public int countForHospital; // 医院党组织
        public int countForOffice; // 政府结构党组织
        public int countForOwned; // 自管党组织
        public int countForNoPub; //  非公党组织
        public int countForNewSoc; // 新社会组织党组织
        public int countForOther; // 其他
        public int countForVille; // 村委会
    }

    public class PartyOrgUserStatistics extends EntityBean {

        public int userCountForCom; // 企业
        public int userCountForIns; // 事业单位
        public int userCountForSchool; // 学校
        /**
         * Names mix the userCount and usercount spellings, so code reading these fields must use
         * each exact spelling.
         */
        public int usercountForHospital; // 医院
        public int userCountForOffice; // 机关
        public int usercountForOwned; // 自管
        public int userCountForNoPub; // 非公
        public int userCountForNewSoc; // 新社会组织
        public int userCountForOther; // 其他
        public int userCountForVille; // 村委会
    }

    /**
     * Two counters only; no total of members is kept beside them.
     */
    public class PartyUserTypeStatistics extends EntityBean{

        public int floatingCount; // 流动党员
        public int jobingCount; // 在职党员
    }
}
