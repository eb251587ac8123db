/*
 * Holds one person's profile record on top of EntityBean. It covers identity and contact data,
 * many int or String status codes, display texts, time totals, and links to a role, branch and
 * organization. Members are stored values behind plain accessors. No method turns a code into its
 * display text or checks a value against its listed codes. Whoever fills the object must keep
 * pairs such as sex and showSex in step. Primitive int and long fields read as 0 until set, while
 * String, Float and object fields read as null.
 */
package com.velneria.partywork.bean;

public class UserObj extends EntityBean {
    private String name;
    private String idcard;
    //0 男 1 女
    private int sex;

    //用于界面显示
    private String showSex;

    /**
     * Stored independently of birthday; nothing here recomputes it when birthday changes.
     */
    private int age;
    //1 汉族 2 少数民族
    private int nation;

    //用于界面显示
    private String showNation;



    /**
     * Kept as text with no parsing or format check.
     */
    private String birthday;
    //0 无 1 小学 2 初中 3 高中 4 大专 5 本科 6 硕士 7 博士 8-以上
    private int education;

    //用于界面显示
    private String educationExplain;


    private String cellPhoneNum;
    private String province;
    private String city;
    private String county;
    private String address;
    private String zipCode;
    private String remark;
    private String imgId;
    /**
     * Float rather than float, so an absent amount is null; unboxing it into a float, e.g. in
     * arithmetic, throws NullPointerException when null; partyDues behaves alike.
     */
    private Float wages;
    private Float partyDues;
    /**
     * Stored as text, independent of partyDues and payStateForYear.
     */
    private String partyDuesEndDate;
    private String motto;

    //0 党员 1 预备党员 2入党积极分子 3 群众 4 党员皆在
    private String stage;
    //0 非考验期 1 考验期
    private String development;

    /**
     * Display text kept apart from the String code stage, which reads null rather than 0 when
     * unset; neither updates the other.
     */
    private String showStage;

    //用于界面显示
    private String showdevelopment;

    /**
     * Plain counters, 0 until set, with no bounds.
     */
    private int toPraiseCount;
    private int starCount;
    /**
     * Stored as an int, 0 until set; no allowed values are checked.
     */
    private int isJoinGroup;
    //0 非组织 1 流动 2 秘书 3 管理 4 专项管理 5 科级 6 处级
    private int occupation;
    //用于界面显示
    private String showOccupation;
    /**
     * A second set of location fields, separate from province, city, county and address; setting
     * one set leaves the other untouched.
     */
    private String hpProvince;
    private String hpCity;
    private String hpCounty;
    private String hpAdress;
    //0-非流动在职 2-在职流动 3-在企业 4-流动待业
    private int isFlow;
    //0-在册流动 1-流出/离职 2-在册非流动''
    private int isFlowPoP;

    //0未奖励 1省级以上 2县级以上 3以下
    private int isPraise;
    //0未惩罚 1省级以上 2县级以上 3以下
    private int isPunish;
    //贫困 0非 1 贫困
    private int isPoor;
    //是否书记 0非 1 升级单位书记
    private int isShuJi;
    //账号状态 0警 1正常 2异常
    private int isUse;
    //机关专家学者 0 非 1 是
    private int iszgxx;

    /**
     * Unlike the int flags around it, this flag is a String, so its codes compare as text and
     * unset is null, not 0.
     */
    private String isPartyRepre;//是否是代表0 非 1 是


    /**
     * Display text set separately; no method fills it from isPartyRepre.
     */
    private String showPartyRepreType;//用于界面显示（代表类型）

    private String isFirstSecretary;
    /**
     * Duty codes kept as String, so "0" and an unset null differ, unlike the int fields.
     */
    private String branchDuties;//0 成员 1 支部书记 2 支部委员

    /**
     * Codes are not validated, and showOrgDuties must be set separately for display.
     */
    private String orgDuties;//0委员 1书记 2副书记 3常委 4理事长 5副理事长 6重大委员 6副主席

    //用于界面显示
    private String showOrgDuties;

    /**
     * 是否是非公人员 0 非 1公
     */
    private int isNonPublic;
    /**
     * 是否结对 0非 1结
     */
    private int isDoed;
    private String createTime;
    private String id;

    /**
     * Both totals start at an explicit 0; long gives them room beyond int range.
     */
    private long todayHours=0;
    private long totalHours=0;

    /**
     * Not generated here; it stays null until setTimeStampFolder is called.
     */
    private String timeStampFolder;//系统时间戳文件名
    private String joinPartyDate;
    private String officeDate;
    private String workUnit;
    /**
     * Role, branch and organization are held by reference; getters return the same objects, so
     * changes through them show up here.
     */
    private RoleObj role;
    private PartyBranchObj partyBranch;
    private OrgMinistryObj orgMinistry;
    private String account;
    private String imgPath;
    private String payStateForYear;

    /**
     * Returns 0 when never set, the same as the listed 0 code.
     */
    public int getIszgxx() {
        return iszgxx;
    }

    public void setIszgxx(int iszgxx) {
        this.iszgxx = iszgxx;
    }

    public String getIsPartyRepre() {
        return isPartyRepre;
    }

    /**
     * Stores the text as given; values other than the listed ones are not rejected.
     */
    public void setIsPartyRepre(String isPartyRepre) {
        this.isPartyRepre = isPartyRepre;
    }

    public String getShowPartyRepreType() {
        return showPartyRepreType;
    }

    public void setShowPartyRepreType(String showPartyRepreType) {
        this.showPartyRepreType = showPartyRepreType;
    }

    public String getIsFirstSecretary() {
        return isFirstSecretary;
    }

    public void setIsFirstSecretary(String isFirstSecretary) {
        this.isFirstSecretary = isFirstSecretary;
    }

    public String getBranchDuties() {
        return branchDuties;
    }

    public void setBranchDuties(String branchDuties) {
        this.branchDuties = branchDuties;
    }

    public int getIsFlowPoP() {
        return isFlowPoP;
    }

    /**
     * Any int is stored; the listed codes are not enforced.
     */
    public void setIsFlowPoP(int isFlowPoP) {
        this.isFlowPoP = isFlowPoP;
    }

    public int getIsNonPublic() {
        return isNonPublic;
    }

    /**
     * No range check; 0 is also what an unset field reads as.
     */
    public void setIsNonPublic(int isNonPublic) {
        this.isNonPublic = isNonPublic;
    }

    public int getIsDoed() {
        return isDoed;
    }

    public void setIsDoed(int isDoed) {
        this.isDoed = isDoed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    /**
     * Returns 0 both for code 0 and when sex was never set, since an int field defaults to 0.
     */
    public int getSex() {
        return sex;
    }

    /**
     * Accepts any int with no range check and leaves showSex as it was.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getNation() {
        return nation;
    }

    /**
     * Does not refresh showNation; callers set that text separately.
     */
    public void setNation(int nation) {
        this.nation = nation;
    }

    public String getHpProvince() {
        return hpProvince;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setHpProvince(String hpProvince) {
        this.hpProvince = hpProvince;
    }

    public String getHpCity() {
        return hpCity;
    }

    public void setHpCity(String hpCity) {
        this.hpCity = hpCity;
    }

    public String getHpCounty() {
        return hpCounty;
    }

    public void setHpCounty(String hpCounty) {
        this.hpCounty = hpCounty;
    }

    public String getHpAdress() {
        return hpAdress;
    }

    public void setHpAdress(String hpAdress) {
        this.hpAdress = hpAdress;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns the raw int code; educationExplain holds matching text only if a caller set it.
     */
    public int getEducation() {
        return education;
    }

    /**
     * No range check, so a value outside the listed codes, e.g. 12, is stored as is.
     */
    public void setEducation(int education) {
        this.education = education;
    }

    public String getCellPhoneNum() {
        return cellPhoneNum;
    }

    public void setCellPhoneNum(String cellPhoneNum) {
        this.cellPhoneNum = cellPhoneNum;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public Float getWages() {
        return wages;
    }

    public void setWages(Float wages) {
        this.wages = wages;
    }

    /**
     * May return null, since the field is a boxed Float.
     */
    public Float getPartyDues() {
        return partyDues;
    }

    /**
     * Accepts null; partyDuesEndDate is not updated with it.
     */
    public void setPartyDues(Float partyDues) {
        this.partyDues = partyDues;
    }

    public String getPartyDuesEndDate() {
        return partyDuesEndDate;
    }

    public void setPartyDuesEndDate(String partyDuesEndDate) {
        this.partyDuesEndDate = partyDuesEndDate;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getStage() {
        return stage;
    }

    /**
     * Stored as a String code; showStage is not changed.
     */
    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getDevelopment() {
        return development;
    }

    /**
     * Leaves showdevelopment unchanged; both must be set for display.
     */
    public void setDevelopment(String development) {
        this.development = development;
    }

    public int getToPraiseCount() {
        return toPraiseCount;
    }

    public void setToPraiseCount(int toPraiseCount) {
        this.toPraiseCount = toPraiseCount;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }
    public int getIsJoinGroup() {
        return isJoinGroup;
    }

    public void setIsJoinGroup(int isJoinGroup) {
        this.isJoinGroup = isJoinGroup;
    }

    public int getOccupation() {
        return occupation;
    }

    /**
     * Stores any int; showOccupation is separate and not refreshed.
     */
    public void setOccupation(int occupation) {
        this.occupation = occupation;
    }

    public int getIsFlow() {
        return isFlow;
    }

    /**
     * No check that the value is one of the listed codes.
     */
    public void setIsFlow(int isFlow) {
        this.isFlow = isFlow;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsPunish() {
        return isPunish;
    }

    public void setIsPunish(int isPunish) {
        this.isPunish = isPunish;
    }

    public int getIsPoor() {
        return isPoor;
    }

    public void setIsPoor(int isPoor) {
        this.isPoor = isPoor;
    }

    public int getIsShuJi() {
        return isShuJi;
    }

    public void setIsShuJi(int isShuJi) {
        this.isShuJi = isShuJi;
    }

    /**
     * Returns 0 when never set, the same as the first listed account state.
     */
    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }


    public String getOrgDuties() {
        return orgDuties;
    }

    public void setOrgDuties(String orgDuties) {
        this.orgDuties = orgDuties;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns 0 before any set, because of the explicit initializer.
     */
    public long getTodayHours() {
        return todayHours;
    }

    /**
     * Overwrites the value; nothing here adds it into totalHours, so the caller keeps the two
     * consistent.
     */
    public void setTodayHours(long todayHours) {
        this.todayHours = todayHours;
    }

    public long getTotalHours() {
        return totalHours;
    }

    /**
     * Accepts any long, including negatives.
     */
    public void setTotalHours(long totalHours) {
        this.totalHours = totalHours;
    }


    public RoleObj getRole() {
        return role;
    }

    public void setRole(RoleObj role) {
        this.role = role;
    }

    public PartyBranchObj getPartyBranch() {
        return partyBranch;
    }

    public void setPartyBranch(PartyBranchObj partyBranch) {
        this.partyBranch = partyBranch;
    }

    /**
     * Null until setOrgMinistry runs; callers must check before use.
     */
    public OrgMinistryObj getOrgMinistry() {
        return orgMinistry;
    }

    public void setOrgMinistry(OrgMinistryObj orgMinistry) {
        this.orgMinistry = orgMinistry;
    }

    /**
     * The id here is a String field; null until set.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimeStampFolder() {
        return timeStampFolder;
    }

    public void setTimeStampFolder(String timeStampFolder) {
        this.timeStampFolder = timeStampFolder;
    }

    public String getJoinPartyDate() {
        return joinPartyDate;
    }

    public void setJoinPartyDate(String joinPartyDate) {
        this.joinPartyDate = joinPartyDate;
    }

    public String getOfficeDate() {
        return officeDate;
    }

    public void setOfficeDate(String officeDate) {
        this.officeDate = officeDate;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getShowSex() {
        return showSex;
    }

    public void setShowSex(String showSex) {
        this.showSex = showSex;
    }

    public String getShowStage() {
        return showStage;
    }

    public void setShowStage(String showStage) {
        this.showStage = showStage;
    }

    public String getShowNation() {
        return showNation;
    }

    public void setShowNation(String showNation) {
        this.showNation = showNation;
    }

    public String getShowdevelopment() {
        return showdevelopment;
    }

    public void setShowdevelopment(String showdevelopment) {
        this.showdevelopment = showdevelopment;
    }

    public String getShowOrgDuties() {
        return showOrgDuties;
    }

    public void setShowOrgDuties(String showOrgDuties) {
        this.showOrgDuties = showOrgDuties;
    }

    public String getShowOccupation() {
        return showOccupation;
    }

    public void setShowOccupation(String showOccupation) {
        this.showOccupation = showOccupation;
    }

    public String getEducationExplain() {
        return educationExplain;
    }

    public void setEducationExplain(String educationExplain) {
        this.educationExplain = educationExplain;
    }

    /** "Y" when this year's dues are paid up to this month, else "N" (PayDuesActivity shows it). */
    public String getPayStateForYear() {
        return payStateForYear;
    }
}
