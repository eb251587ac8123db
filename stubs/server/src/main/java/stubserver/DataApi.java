package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Data support: party-member statistics (age, sex, education, nation, occupation, organisation
 * type, members per organisation type, flowing/working members), the outline page of a region or
 * unit, a branch's profile (its village survey in table villageSurveys, its members and its
 * committee) and the online-user counts per day (table onlineLogs: one record a user, day and
 * client "pc" or "app"; a login adds the app record of the day). Everything is counted from the
 * stored users and branches at the time of the call. A range is a region (and what lies beneath
 * it), a unit (an org of table orgs: the branches whose nearest org up the region chain is it, as
 * OrgApi's tree has it) or one branch; a caller sees only ranges in its own region. Branch types
 * come from table branchTypes (by branch id; OTHER when absent). Party members are users whose
 * development is empty, 2 (probationary) or 5 (full), as MemberOrgApi counts them.
 * A branch's committee (bzList) is its members whose branchDuties is not 0; the profile screen takes
 * the one with 3 for the secretary. Sex, education, nation and occupation are read from the shown
 * texts (showSex, educationExplain, showNation, showOccupation), which the seed keeps unambiguous.
 * The /wn endpoints answer status 200/500, the older /pmc ones level A/E with the same records.
 */
final class DataApi {
    private static final String[] ORG_TYPES = {"VILLE", "COM", "NOPUB", "NEWSOC", "OFFICE", "INS", "SCHOOL",
            "OTHER", "OWNED", "HOSPITAL", "RETIRE"};
    private static final String[] TYPE_SUFFIX = {"Ville", "Com", "NoPub", "NewSoc", "Office", "Ins", "School",
            "Other", "Owned", "Hospital", "Retire"};
    /** ORG_TYPES as the app shows them. */
    private static final String[] TYPE_SHOWN = {"村党组织", "社区党组织", "非公有制企业党组织", "新社会组织党组织", "机关党组织",
            "企事业单位党组织", "学校党组织", "其他党组织", "国有企业党组织", "公立医院党组织", "离退休干部党组织"};

    private DataApi() {
    }

    /** A statistic of the members of a range. */
    private interface Statistic {
        void add(JsonObject reply, Range range);
    }

    static void register() {
        statistic("findAgeGroupStatis", "findAgeGroupStatisByRegionId", (reply, range) ->
                reply.add("ageGroupStatistics", ageGroups(range.members())));
        statistic("findSexStatisByRegionId", "findSexStatisByRegionId", (reply, range) ->
                reply.add("sexStatistics", sexes(range.members())));
        statistic("findEducationStatisByRegionId", "findEducationStatisByRegionId", (reply, range) ->
                reply.add("educationStatistics", educations(range.members())));
        statistic("findNationStatisByRegionId", "findNationStatisByRegionId", (reply, range) ->
                reply.add("nationStatistics", nations(range.members())));
        statistic("findOccupationStatisByRegionId", "findOccupationStatisByRegionId", (reply, range) ->
                reply.add("occupationStatistics", occupations(range.members())));
        statistic("findPartyOrgTypeStatisByRegionId", "findPartyOrgTypeStatisByRegionId", (reply, range) ->
                reply.add("partyOrgTypeStatistics", orgTypes(range)));
        statistic("findPartyOrgUserStatisByRegionId", "findPartyOrgUserStatisByRegionId", (reply, range) ->
                reply.add("partyOrgUserStatistics", orgUsers(range)));
        statistic("findPartyUserTypeStatisByRegionId", "findPartyUserTypeStatisByRegionId", (reply, range) ->
                reply.add("partyUserTypeStatistics", userTypes(range.members())));
        Api.wn("findOutlineStatisByRegionId", req -> {
            Range range = Range.of(req);
            if (range.error != null) {
                return Api.fail(range.error);
            }
            JsonObject page = new JsonObject();
            page.addProperty("mobilHtmlPath", outlinePage(range));
            JsonObject reply = Api.ok();
            reply.add("statistics", page);
            return reply;
        });
        Api.pmc("findOutlineStatisByRegionId", req -> {
            Range range = Range.of(req);
            if (range.error != null) {
                return Api.levelE(range.error);
            }
            JsonObject page = new JsonObject();
            page.addProperty("mobilHtmlPath", "/res/" + outlinePage(range));
            JsonObject reply = Api.levelA();
            reply.add("outlineStatistics", page);
            return reply;
        });
        Api.wn("findBranchDetailStatisByVid", DataApi::branchDetail);
        Api.wn("getOnlineStatics", DataApi::onlineStatics);
        // the region and unit pickers of the older screens
        Api.pmc("getDistRegions", req -> {
            JsonObject reply = Api.levelA();
            reply.add("distRegions", regionItems(Store.find("regions", r -> Store.num(r, "level", 0) == 12
                    && OrgApi.inRegion(Store.str(r, "id"), Store.str(req.user(), "regionId")))));
            return reply;
        });
        Api.pmc("getTownRegionsByRid", req -> {
            String rid = req.param("rid", "");
            if (Store.get("regions", rid) == null) {
                return Api.levelE("区域不存在");
            }
            JsonObject reply = Api.levelA();
            reply.add("townRegions", regionItems(Store.where(Store.all("regions"), "parentId", rid)));
            if ("Y".equals(req.param("isContCompany", ""))) {
                reply.add("companys", companyItems(Store.where(Store.all("orgs"), "regionId", rid)));
            }
            return reply;
        });
        Api.pmc("getCompanys", req -> {
            int level = "XZDW".equals(req.param("type", "")) ? 12 : 11;
            List<JsonObject> units = Store.find("orgs", o -> {
                JsonObject region = Store.get("regions", Store.str(o, "regionId"));
                return Store.num(region, "level", 0) == level;
            });
            JsonObject reply = Api.levelA();
            reply.add("companys", companyItems(Store.contains(units, "name", req.param("name", "").trim())));
            return reply;
        });
        Api.pmc("getPartyBranchsByRid", req -> {
            String rid = req.param("rid", "");
            if (Store.get("regions", rid) == null) {
                return Api.levelE("区域不存在");
            }
            List<JsonObject> branches = "N".equals(req.param("isContBranch", "Y")) ? new ArrayList<>()
                    : Store.find("branches", b -> OrgApi.inRegion(Store.str(b, "regionId"), rid));
            JsonArray items = new JsonArray();
            for (JsonObject branch : branches) {
                JsonObject item = idName(branch);
                item.addProperty("parentId", Store.str(branch, "regionId"));
                item.addProperty("isUse", "Y");
                item.addProperty("level", "14");
                items.add(item);
            }
            JsonObject reply = Api.levelA();
            reply.add("partyBranchs", items);
            return reply;
        });
        Api.pmc("findPartyBranchsByCompany", req -> {
            JsonObject org = Store.get("orgs", req.param("companyId", ""));
            if (org == null) {
                return Api.levelE("单位不存在");
            }
            JsonArray items = new JsonArray();
            for (JsonObject branch : branchesOfOrg(Store.str(org, "id"))) {
                JsonObject item = idName(branch);
                item.addProperty("parentId", Store.str(org, "id"));
                item.addProperty("isUse", "Y");
                item.addProperty("groupId", Store.str(branch, "groupId"));
                JsonObject profile = Store.get("branchProfiles", Store.str(branch, "id"));
                item.addProperty("address", profile == null ? "" : Store.str(profile, "address"));
                item.addProperty("phone", profile == null ? "" : Store.str(profile, "phone"));
                item.addProperty("zipCode", profile == null ? "" : Store.str(profile, "zipCode"));
                items.add(item);
            }
            JsonObject reply = Api.levelA();
            reply.add("dataList", items);
            return reply;
        });
    }

    /** A user is online today on client ("pc" or "app"): one record a user, day and client. */
    static void markOnline(JsonObject user, String client) {
        String userId = Store.str(user, "id");
        String day = LocalDate.now().toString();
        if (Store.find("onlineLogs", l -> userId.equals(Store.str(l, "userId")) && day.equals(Store.str(l, "day"))
                && client.equals(Store.str(l, "client"))).isEmpty()) {
            JsonObject log = new JsonObject();
            log.addProperty("userId", userId);
            log.addProperty("day", day);
            log.addProperty("client", client);
            Store.insert("onlineLogs", log);
        }
    }

    /** The same statistic under its /wn name and its older /pmc name. */
    private static void statistic(String wnName, String pmcName, Statistic statistic) {
        Api.wn(wnName, req -> {
            Range range = Range.of(req);
            if (range.error != null) {
                return Api.fail(range.error);
            }
            JsonObject reply = Api.ok();
            statistic.add(reply, range);
            return reply;
        });
        Api.pmc(pmcName, req -> {
            Range range = Range.of(req);
            if (range.error != null) {
                return Api.levelE(range.error);
            }
            JsonObject reply = Api.levelA();
            statistic.add(reply, range);
            return reply;
        });
    }

    /** The range a call asks for: partyBranchId, companyId or regionId, else the caller's region. */
    private static final class Range {
        String name;
        String key;
        List<JsonObject> branches = new ArrayList<>();
        String error;

        static Range of(Req req) {
            Range range = new Range();
            JsonObject user = req.user();
            String home = Store.str(user, "regionId");
            String branchId = req.param("partyBranchId", "").trim();
            String companyId = req.param("companyId", "").trim();
            String regionId = req.param("regionId", "").trim();
            if (regionId.isEmpty() && branchId.isEmpty() && companyId.isEmpty()) {
                regionId = home;
            }
            if (companyId.isEmpty() && Store.get("regions", regionId) == null && Store.get("orgs", regionId) != null) {
                companyId = regionId;
            }
            if (!branchId.isEmpty()) {
                JsonObject branch = Store.get("branches", branchId);
                if (branch == null) {
                    range.error = "支部不存在";
                } else if (!OrgApi.branchInScope(user, branchId)) {
                    range.error = "无权查看该范围的数据";
                } else {
                    range.name = Store.str(branch, "name");
                    range.key = "branch-" + branchId;
                    range.branches.add(branch);
                }
            } else if (!companyId.isEmpty()) {
                JsonObject org = Store.get("orgs", companyId);
                if (org == null) {
                    range.error = "单位不存在";
                } else if (!OrgApi.inRegion(Store.str(org, "regionId"), home)) {
                    range.error = "无权查看该范围的数据";
                } else {
                    range.name = Store.str(org, "name");
                    range.key = "company-" + companyId;
                    range.branches.addAll(branchesOfOrg(companyId));
                }
            } else {
                JsonObject region = Store.get("regions", regionId);
                if (region == null) {
                    range.error = "区域不存在";
                } else if (!OrgApi.inRegion(regionId, home)) {
                    range.error = "无权查看该范围的数据";
                } else {
                    String id = regionId;
                    range.name = Store.str(region, "name");
                    range.key = "region-" + regionId;
                    range.branches.addAll(Store.find("branches", b -> OrgApi.inRegion(Store.str(b, "regionId"), id)));
                }
            }
            return range;
        }

        Set<String> branchIds() {
            Set<String> ids = new HashSet<>();
            for (JsonObject branch : branches) {
                ids.add(Store.str(branch, "id"));
            }
            return ids;
        }

        List<JsonObject> members() {
            Set<String> ids = branchIds();
            return Store.find("users", u -> ids.contains(Store.str(u, "partyBranchId")) && isMember(u));
        }
    }

    /** The branches whose nearest org up the region chain is the org. */
    private static List<JsonObject> branchesOfOrg(String orgId) {
        return Store.find("branches", b -> {
            JsonObject over = OrgApi.orgOver(Store.str(b, "regionId"));
            return over != null && orgId.equals(Store.str(over, "id"));
        });
    }

    private static boolean isMember(JsonObject user) {
        String development = Store.str(user, "development");
        return development == null || development.isEmpty() || "2".equals(development) || "5".equals(development);
    }

    private static String text(JsonObject user, String field) {
        String value = Store.str(user, field);
        return value == null ? "" : value;
    }

    private static boolean female(JsonObject user) {
        String shown = text(user, "showSex");
        return shown.isEmpty() ? Store.num(user, "sex", 0) == 2 : shown.contains("女");
    }

    private static int age(JsonObject user) {
        try {
            return (int) ChronoUnit.YEARS.between(LocalDate.parse(text(user, "birthday")), LocalDate.now());
        } catch (DateTimeParseException e) {
            return Store.num(user, "age", 0);
        }
    }

    /** BJ (junior school or less), H, ZZ (secondary vocational), M (college), JC (bachelor), YJS (graduate). */
    private static String education(JsonObject user) {
        String shown = text(user, "educationExplain");
        if (shown.isEmpty()) {
            int code = Store.num(user, "education", 0);
            return code >= 6 ? "YJS" : code == 5 ? "JC" : code == 4 ? "M" : code == 3 ? "H" : "BJ";
        }
        if (shown.contains("研究生") || shown.contains("硕士") || shown.contains("博士")) {
            return "YJS";
        }
        if (shown.contains("本科")) {
            return "JC";
        }
        if (shown.contains("中专") || shown.contains("中技") || shown.contains("职高")) {
            return "ZZ";
        }
        if (shown.contains("大专") || shown.contains("专科")) {
            return "M";
        }
        return shown.contains("高中") ? "H" : "BJ";
    }

    private static boolean han(JsonObject user) {
        String shown = text(user, "showNation");
        return shown.isEmpty() ? Store.num(user, "nation", 1) == 1 : "汉族".equals(shown);
    }

    private static String occupation(JsonObject user) {
        String shown = text(user, "showOccupation");
        if (shown.contains("退休")) {
            return "retireCount";
        }
        if (shown.contains("学生")) {
            return "studentCount";
        }
        if (shown.contains("务工") || shown.contains("技术")) {
            return "skillCount";
        }
        if (shown.contains("农") || shown.contains("牧") || shown.contains("渔")) {
            return "husbandryCount";
        }
        if (shown.contains("事业")) {
            return "institCount";
        }
        if (shown.contains("机关") || shown.contains("党政") || shown.contains("公务")) {
            return "partyOfficesCount";
        }
        return shown.contains("工人") ? "workerCount" : "otherCount";
    }

    private static boolean flowing(JsonObject user) {
        String userId = Store.str(user, "id");
        return Store.num(user, "isFlow", 0) == 1 || Store.first("flowMembers", "userId", userId) != null;
    }

    private static String orgType(JsonObject branch) {
        JsonObject type = Store.get("branchTypes", Store.str(branch, "id"));
        String value = Store.str(type, "orgType");
        return value == null || value.isEmpty() ? "OTHER" : value;
    }

    /** The branch's type as the app shows it. */
    static String showType(JsonObject branch) {
        int i = Arrays.asList(ORG_TYPES).indexOf(orgType(branch));
        return TYPE_SHOWN[i < 0 ? Arrays.asList(ORG_TYPES).indexOf("OTHER") : i];
    }

    private static JsonObject counts(String... names) {
        JsonObject counts = new JsonObject();
        for (String name : names) {
            counts.addProperty(name, 0);
        }
        return counts;
    }

    private static void inc(JsonObject counts, String name) {
        counts.addProperty(name, counts.get(name).getAsInt() + 1);
    }

    private static JsonObject ageGroups(List<JsonObject> members) {
        String[] groups = {"below30Count", "upper31to35Count", "upper36to40Count", "upper41to45Count",
                "upper46to50Count", "upper51to55Count", "upper56to60Count", "upper61to65Count", "upper66to70Count",
                "upper71Count"};
        JsonObject c = counts(groups);
        for (String name : new String[]{"below35Count", "upper36to45Count", "upper46to59Count", "upper60Count"}) {
            c.addProperty(name, 0);
        }
        for (JsonObject user : members) {
            int age = age(user);
            inc(c, groups[age <= 30 ? 0 : Math.min(9, (age - 31) / 5 + 1)]);
            // the older screens' four groups: 35 and under, 36-45, 46-59, 60 and over
            inc(c, age <= 35 ? "below35Count" : age <= 45 ? "upper36to45Count" : age <= 59 ? "upper46to59Count"
                    : "upper60Count");
        }
        c.addProperty("showCreateTime", Store.now());
        return c;
    }

    private static JsonObject sexes(List<JsonObject> members) {
        JsonObject c = counts("maleCount", "femaleCount");
        for (JsonObject user : members) {
            inc(c, female(user) ? "femaleCount" : "maleCount");
        }
        return c;
    }

    private static JsonObject educations(List<JsonObject> members) {
        JsonObject c = counts("belowJuniorCount", "highSchCount", "zhongzhaunCount", "midSchCount",
                "juniorCollegeCount", "yanjiushendCount", "juniorCollege");
        Map<String, String> field = new LinkedHashMap<>();
        field.put("BJ", "belowJuniorCount");
        field.put("H", "highSchCount");
        field.put("ZZ", "zhongzhaunCount");
        field.put("M", "midSchCount");
        field.put("JC", "juniorCollegeCount");
        field.put("YJS", "yanjiushendCount");
        for (JsonObject user : members) {
            String level = education(user);
            inc(c, field.get(level));
            // the older screens' "bachelor and above"
            if ("JC".equals(level) || "YJS".equals(level)) {
                inc(c, "juniorCollege");
            }
        }
        c.addProperty("showCreateTime", Store.now());
        return c;
    }

    private static JsonObject nations(List<JsonObject> members) {
        JsonObject c = counts("hanCount", "minorityCount");
        for (JsonObject user : members) {
            inc(c, han(user) ? "hanCount" : "minorityCount");
        }
        return c;
    }

    private static JsonObject occupations(List<JsonObject> members) {
        JsonObject c = counts("workerCount", "husbandryCount", "skillCount", "institCount", "partyOfficesCount",
                "studentCount", "retireCount", "otherCount");
        for (JsonObject user : members) {
            inc(c, occupation(user));
        }
        return c;
    }

    /** Branches of the range by type (countForVille...). */
    private static JsonObject orgTypes(Range range) {
        JsonObject c = new JsonObject();
        for (String suffix : TYPE_SUFFIX) {
            c.addProperty("countFor" + suffix, 0);
        }
        for (JsonObject branch : range.branches) {
            inc(c, "countFor" + suffixOf(orgType(branch)));
        }
        return c;
    }

    /** Members of the range by the type of their branch (userCountForVille...; usercountForOwned, usercountForHospital). */
    private static JsonObject orgUsers(Range range) {
        JsonObject c = new JsonObject();
        for (String suffix : TYPE_SUFFIX) {
            c.addProperty(userCountName(suffix), 0);
        }
        for (JsonObject user : range.members()) {
            JsonObject branch = Store.get("branches", Store.str(user, "partyBranchId"));
            inc(c, userCountName(suffixOf(orgType(branch))));
        }
        return c;
    }

    private static String userCountName(String suffix) {
        return ("Owned".equals(suffix) || "Hospital".equals(suffix) ? "usercountFor" : "userCountFor") + suffix;
    }

    private static String suffixOf(String orgType) {
        for (int i = 0; i < ORG_TYPES.length; i++) {
            if (ORG_TYPES[i].equals(orgType)) {
                return TYPE_SUFFIX[i];
            }
        }
        return "Other";
    }

    private static JsonObject userTypes(List<JsonObject> members) {
        JsonObject c = counts("floatingCount", "jobingCount");
        for (JsonObject user : members) {
            inc(c, flowing(user) ? "floatingCount" : "jobingCount");
        }
        return c;
    }

    /** The counts of a branch profile (members or committee), as PartyMemberCountStatisBean reads them. */
    private static JsonObject memberCounts(List<JsonObject> members) {
        int[] ages = new int[4];
        int[] edu = new int[4];
        int male = 0;
        int female = 0;
        int poor = 0;
        int flowing = 0;
        for (JsonObject user : members) {
            int age = age(user);
            ages[age <= 35 ? 0 : age <= 45 ? 1 : age <= 59 ? 2 : 3]++;
            String level = education(user);
            edu["BJ".equals(level) ? 0 : "H".equals(level) || "ZZ".equals(level) ? 1 : "M".equals(level) ? 2 : 3]++;
            if (female(user)) {
                female++;
            } else {
                male++;
            }
            if (Store.num(user, "isPoor", 0) == 1) {
                poor++;
            }
            if (flowing(user)) {
                flowing++;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("partyMemberCount", String.valueOf(members.size()));
        c.addProperty("below35Count", String.valueOf(ages[0]));
        c.addProperty("upper36to45Count", String.valueOf(ages[1]));
        c.addProperty("upper46to59Count", String.valueOf(ages[2]));
        c.addProperty("upper60Count", String.valueOf(ages[3]));
        c.addProperty("belowJuniorCount", String.valueOf(edu[0]));
        c.addProperty("highSchCount", String.valueOf(edu[1]));
        c.addProperty("midSchCount", String.valueOf(edu[2]));
        c.addProperty("juniorCollege", String.valueOf(edu[3]));
        c.addProperty("poorCount", String.valueOf(poor));
        c.addProperty("floatingCount", String.valueOf(flowing));
        c.addProperty("maleCount", male);
        c.addProperty("femaleCount", female);
        c.addProperty("showCreateTime", Store.now());
        return c;
    }

    /** A branch's profile: the branch and its region, the village survey, the members and the committee. */
    private static JsonObject branchDetail(Req req) {
        String branchId = req.param("branchId", "").trim();
        JsonObject branch = Store.get("branches", branchId);
        if (branch == null) {
            return Api.fail("支部不存在");
        }
        if (!OrgApi.branchInScope(req.user(), branchId)) {
            return Api.fail("无权查看该支部的数据");
        }
        JsonObject reply = Api.ok();
        JsonObject branchView = branch.deepCopy();
        JsonObject region = Store.get("regions", Store.str(branch, "regionId"));
        if (region != null) {
            branchView.add("region", region.deepCopy());
        }
        reply.add("partyBranch", branchView);
        JsonObject survey = Store.first("villageSurveys", "branchId", branchId);
        if (survey != null) {
            reply.add("detailStatis", survey.deepCopy());
        }
        List<JsonObject> members = Store.find("users", u -> branchId.equals(Store.str(u, "partyBranchId")) && isMember(u));
        List<JsonObject> committee = new ArrayList<>();
        JsonArray userList = new JsonArray();
        JsonArray bzList = new JsonArray();
        for (JsonObject user : members) {
            userList.add(SessionApi.userView(user));
            String duties = text(user, "branchDuties");
            if (!duties.isEmpty() && !"0".equals(duties)) {
                committee.add(user);
                bzList.add(SessionApi.userView(user));
            }
        }
        reply.add("userList", userList);
        reply.add("bzList", bzList);
        if (!members.isEmpty()) {
            reply.add("statistics", memberCounts(members));
        }
        if (!committee.isEmpty()) {
            JsonObject bz = memberCounts(committee);
            bz.addProperty("thisBeginDate", Store.str(branch, "startDate"));
            bz.addProperty("thisEndDate", Store.str(branch, "expirationDate"));
            reply.add("statisticsBz", bz);
        }
        return reply;
    }

    /** Members online a day on pc and on the app, each day from beginDate to endDate. */
    private static JsonObject onlineStatics(Req req) {
        Range range = Range.of(req);
        if (range.error != null) {
            return Api.fail(range.error);
        }
        LocalDate begin;
        LocalDate end;
        try {
            begin = LocalDate.parse(req.param("beginDate", "").trim());
            end = LocalDate.parse(req.param("endDate", "").trim());
        } catch (DateTimeParseException e) {
            return Api.fail("请选择正确的开始和结束时间");
        }
        if (begin.isAfter(end)) {
            return Api.fail("开始时间不能大于结束时间");
        }
        if (ChronoUnit.DAYS.between(begin, end) > 31) {
            return Api.fail("查询时间不能超过一个月");
        }
        Set<String> userIds = new HashSet<>();
        for (JsonObject user : range.members()) {
            userIds.add(Store.str(user, "id"));
        }
        JsonArray days = new JsonArray();
        DateTimeFormatter marker = DateTimeFormatter.ofPattern("MM-dd");
        for (LocalDate day = begin; !day.isAfter(end); day = day.plusDays(1)) {
            String date = day.toString();
            Set<String> pc = new HashSet<>();
            Set<String> app = new HashSet<>();
            for (JsonObject log : Store.where(Store.all("onlineLogs"), "day", date)) {
                String userId = Store.str(log, "userId");
                if (userIds.contains(userId)) {
                    ("pc".equals(Store.str(log, "client")) ? pc : app).add(userId);
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", range.key + "-" + date);
            item.addProperty("dayMarker", day.format(marker));
            item.addProperty("pcUserCount", pc.size());
            item.addProperty("appUserCount", app.size());
            days.add(item);
        }
        JsonObject reply = Api.ok();
        reply.add("onLineUsers", days);
        return reply;
    }

    /** Writes the outline page of the range (counted now) under upload/outline/ and returns its path below /res/. */
    private static String outlinePage(Range range) throws IOException {
        List<JsonObject> members = range.members();
        JsonObject types = orgTypes(range);
        JsonObject sexes = sexes(members);
        JsonObject flow = userTypes(members);
        JsonObject counts = memberCounts(members);
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(Api.escape(range.name))
                .append("</title></head><body>");
        html.append("<h3>").append(Api.escape(range.name)).append(" 党组织概况</h3>");
        html.append("<p id=\"branchCount\">党组织 ").append(range.branches.size()).append(" 个</p>");
        html.append("<p id=\"memberCount\">党员 ").append(members.size()).append(" 名（男 ")
                .append(sexes.get("maleCount").getAsInt()).append(" 名，女 ").append(sexes.get("femaleCount").getAsInt())
                .append(" 名；流动党员 ").append(flow.get("floatingCount").getAsInt()).append(" 名）</p>");
        html.append("<table border=\"1\"><tr><th>党组织类型</th><th>个数</th></tr>");
        for (int i = 0; i < TYPE_SUFFIX.length; i++) {
            int n = types.get("countFor" + TYPE_SUFFIX[i]).getAsInt();
            if (n > 0) {
                html.append("<tr><td>").append(TYPE_SHOWN[i]).append("</td><td>").append(n).append("</td></tr>");
            }
        }
        html.append("</table><table border=\"1\"><tr><th>年龄</th><th>人数</th></tr>");
        html.append("<tr><td>35岁及以下</td><td>").append(Store.str(counts, "below35Count")).append("</td></tr>");
        html.append("<tr><td>36-45岁</td><td>").append(Store.str(counts, "upper36to45Count")).append("</td></tr>");
        html.append("<tr><td>46-59岁</td><td>").append(Store.str(counts, "upper46to59Count")).append("</td></tr>");
        html.append("<tr><td>60岁及以上</td><td>").append(Store.str(counts, "upper60Count")).append("</td></tr>");
        html.append("</table><table border=\"1\"><tr><th>党组织</th><th>党员数</th></tr>");
        for (JsonObject branch : range.branches) {
            String id = Store.str(branch, "id");
            int n = 0;
            for (JsonObject user : members) {
                if (id.equals(Store.str(user, "partyBranchId"))) {
                    n++;
                }
            }
            html.append("<tr><td>").append(Api.escape(Store.str(branch, "name"))).append("</td><td>").append(n)
                    .append("</td></tr>");
        }
        html.append("</table></body></html>");
        String path = "upload/outline/" + range.key + ".html";
        Path file = Store.uploadDir().resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, html.toString().getBytes(StandardCharsets.UTF_8));
        return path;
    }

    private static JsonObject idName(JsonObject record) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Store.str(record, "id"));
        item.addProperty("name", Store.str(record, "name"));
        return item;
    }

    private static JsonArray regionItems(List<JsonObject> regions) {
        JsonArray items = new JsonArray();
        for (JsonObject region : regions) {
            JsonObject item = idName(region);
            item.addProperty("parentId", Store.str(region, "parentId"));
            item.addProperty("level", Store.str(region, "level"));
            item.addProperty("isUse", "Y");
            items.add(item);
        }
        return items;
    }

    private static JsonArray companyItems(List<JsonObject> orgs) {
        JsonArray items = new JsonArray();
        for (JsonObject org : orgs) {
            JsonObject item = idName(org);
            item.addProperty("parentId", Store.str(org, "regionId"));
            item.addProperty("level", Store.str(Store.get("regions", Store.str(org, "regionId")), "level"));
            item.addProperty("isUse", "Y");
            items.add(item);
        }
        return items;
    }
}
