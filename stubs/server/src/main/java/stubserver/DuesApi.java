package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Party dues: the members of a branch, their payment records by month (the payments table; a month
 * without a record is unpaid, at the member's standard from duesStandards), recording a payment,
 * and the statistics of a branch's month computed from those records.
 */
final class DuesApi {
    private DuesApi() {
    }

    static void register() {
        Api.wn("findPartyBranchPaymentRecords", req -> {
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject member : branchMembers(Store.str(req.user(), "partyBranchId"))) {
                JsonObject view = SessionApi.userView(member);
                view.addProperty("partyDuesEndDate", paidUntil(Store.str(member, "id")));
                members.add(view);
            }
            return Api.pageUnderPageInfo(Api.ok(), "partyMembers", members, req);
        });
        Api.wn("findPartyBranchPaymentRecordsByDate", req -> {
            int year = req.intParam("year", 0);
            int month = req.intParam("month", 0);
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject member : branchMembers(Store.str(req.user(), "partyBranchId"))) {
                records.add(record(member, year, month));
            }
            return Api.pageUnderPageInfo(Api.ok(), "finalRecords", records, req);
        });
        Api.wn("savePaymentRecord", DuesApi::savePayment);
        Api.wn("findCompanyByPartyBranchId", req -> {
            JsonObject branch = Store.get("branches", req.param("partyBranchId", ""));
            if (branch == null) {
                return Api.fail("支部不存在");
            }
            JsonObject reply = Api.ok();
            reply.add("conpany", company(branch));
            return reply;
        });
        Api.wn("findPartyBranchPaymentRecordsStatistics", req -> {
            int up = 0;
            int down = 0;
            int none = 0;
            for (JsonObject member : branchMembers(req.param("partyBranchId", ""))) {
                JsonObject paid = payment(Store.str(member, "id"), req.intParam("year", 0), req.intParam("month", 0));
                if (paid == null) {
                    none++;
                } else if ("UP".equals(Store.str(paid, "mode"))) {
                    up++;
                } else {
                    down++;
                }
            }
            JsonObject reply = Api.ok();
            reply.addProperty("modeUpCount", up);
            reply.addProperty("modeDownCount", down);
            reply.addProperty("noPayMentCount", none);
            return reply;
        });
        Api.wn("findPartyBranchPaymentRecordsStatisticsList", req -> {
            String mode = req.param("mode", "");
            int year = req.intParam("year", 0);
            int month = req.intParam("month", 0);
            JsonObject branch = Store.get("branches", req.param("partyBranchId", ""));
            List<JsonObject> members = branch == null ? new ArrayList<JsonObject>() : branchMembers(Store.str(branch, "id"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject member : members) {
                JsonObject paid = payment(Store.str(member, "id"), year, month);
                if (mode.isEmpty() && paid == null) {
                    items.add(SessionApi.userView(member));
                } else if (!mode.isEmpty() && paid != null && mode.equals(Store.str(paid, "mode"))) {
                    items.add(record(member, year, month));
                }
            }
            JsonObject reply = Api.ok();
            if (branch != null) {
                reply.addProperty("companyName", Store.str(company(branch), "name"));
            }
            return Api.pageUnderPageInfo(reply, mode.isEmpty() ? "partyMembers" : "paymentRecords", items, req);
        });
        Api.pmc("findPartyMembersForBranch", req -> {
            JsonArray members = new JsonArray();
            for (JsonObject member : branchMembers(Store.str(req.user(), "partyBranchId"))) {
                members.add(SessionApi.userView(member));
            }
            JsonObject reply = Api.levelA();
            reply.add("dataList", members);
            return reply;
        });
        Api.wn("findPartyMemberPaymentRecord", DuesApi::memberRecords);
    }

    /** Records a payment of a member for a month (yyyy-MM); the month may be paid only once. */
    private static JsonObject savePayment(Req req) {
        JsonObject member = Store.get("users", req.param("paymentMemberId", ""));
        String money = req.param("money", "");
        String[] yearMonth = req.param("paymentMonth", "").split("\\D+");
        if (member == null) {
            return Api.fail("缴费党员不存在");
        }
        if (money.isEmpty() || yearMonth.length < 2) {
            return Api.fail("缴费金额和月份不能为空");
        }
        int year = Integer.parseInt(yearMonth[0]);
        int month = Integer.parseInt(yearMonth[1]);
        if (payment(Store.str(member, "id"), year, month) != null) {
            return Api.fail("该月党费已缴纳");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("memberId", Store.str(member, "id"));
        rec.addProperty("branchId", Store.str(member, "partyBranchId"));
        rec.addProperty("year", year);
        rec.addProperty("month", month);
        rec.addProperty("money", money);
        rec.addProperty("mode", "UP".equals(req.param("mode")) ? "UP" : "DOWN");
        String date = req.param("paymentDate", Store.now());
        rec.addProperty("paymentDate", date.length() == 10 ? date + " 00:00:00" : date);
        rec.addProperty("receiveUserId", req.param("receiveMemberID", req.userId()));
        JsonArray images = new JsonArray();
        for (int i = 1; i <= 6; i++) {
            JsonObject image = Store.get("images", req.param("imageId" + i, ""));
            if (image != null) {
                images.add(Store.str(image, "path"));
            }
        }
        rec.add("imgPaths", images);
        Store.insert("payments", rec);
        return Api.ok("提交成功");
    }

    /** A member's month as the dues lists show it: paid with its record, or unpaid at the standard. */
    private static JsonObject record(JsonObject member, int year, int month) {
        JsonObject paid = payment(Store.str(member, "id"), year, month);
        JsonObject branch = Store.get("branches", Store.str(member, "partyBranchId"));
        JsonObject rec = new JsonObject();
        rec.add("user", SessionApi.userView(member));
        if (branch != null) {
            rec.add("paymentBranch", branch.deepCopy());
        }
        rec.addProperty("paymentYear", String.valueOf(year));
        rec.addProperty("paymentMonth", String.valueOf(month));
        rec.addProperty("showPaymentYearAndMonth", String.format("%d-%02d", year, month));
        if (paid == null) {
            rec.addProperty("state", 0);
            rec.addProperty("money", standard(member));
            return rec;
        }
        rec.addProperty("state", 1);
        rec.addProperty("money", Store.str(paid, "money"));
        rec.addProperty("mode", Store.str(paid, "mode"));
        rec.addProperty("paymentDate", Store.str(paid, "paymentDate"));
        rec.add("imgPaths", paid.get("imgPaths"));
        JsonObject receiver = Store.get("users", Store.str(paid, "receiveUserId"));
        if (receiver != null) {
            rec.add("receiveUser", SessionApi.userView(receiver));
        }
        return rec;
    }

    private static List<JsonObject> branchMembers(String branchId) {
        if (branchId == null || branchId.isEmpty()) {
            return new ArrayList<>();
        }
        return Store.where(Store.all("users"), "partyBranchId", branchId);
    }

    private static JsonObject payment(String memberId, int year, int month) {
        for (JsonObject rec : Store.where(Store.all("payments"), "memberId", memberId)) {
            if (Store.num(rec, "year", 0) == year && Store.num(rec, "month", 0) == month) {
                return rec;
            }
        }
        return null;
    }

    /** "N" (nothing to pay) when the member has paid every month of this year up to this one, else "Y". */
    static String payStateForYear(String memberId) {
        Calendar now = Calendar.getInstance();
        for (int month = 1; month <= now.get(Calendar.MONTH) + 1; month++) {
            if (payment(memberId, now.get(Calendar.YEAR), month) == null) {
                return "Y";
            }
        }
        return "N";
    }

    /** The last day of the latest month the member has paid, "" when he has paid none. */
    private static String paidUntil(String memberId) {
        YearMonth latest = null;
        for (JsonObject rec : Store.where(Store.all("payments"), "memberId", memberId)) {
            YearMonth paid = YearMonth.of(Store.num(rec, "year", 0), Store.num(rec, "month", 1));
            latest = latest == null || paid.isAfter(latest) ? paid : latest;
        }
        return latest == null ? "" : latest.atEndOfMonth() + " 00:00:00";
    }

    /** The monthly dues of a member, from duesStandards. */
    private static String standard(JsonObject member) {
        JsonObject standard = Store.first("duesStandards", "userId", Store.str(member, "id"));
        return standard == null ? "0.00" : Store.str(standard, "money");
    }

    /** PartyCostQueryActivity: the payments of member paymentMemberId, the latest first, in the older level form. */
    private static JsonObject memberRecords(Req req) {
        JsonObject member = Store.get("users", req.param("paymentMemberId", ""));
        JsonObject reply = Api.levelA();
        List<JsonObject> records = new ArrayList<>();
        if (member != null) {
            JsonObject shown = new JsonObject();
            shown.addProperty("id", Store.str(member, "id"));
            shown.addProperty("name", Store.str(member, "name"));
            reply.add("mangerPartyMember", shown);
            for (JsonObject paid : Store.where(Store.all("payments"), "memberId", Store.str(member, "id"))) {
                int year = Store.num(paid, "year", 0);
                int month = Store.num(paid, "month", 0);
                JsonObject rec = new JsonObject();
                rec.addProperty("id", Store.str(paid, "id"));
                rec.addProperty("mode", Store.str(paid, "mode"));
                rec.addProperty("money", Double.parseDouble(Store.str(paid, "money")));
                rec.addProperty("paymentMemberName", Store.str(member, "name"));
                rec.addProperty("paymentYear", String.valueOf(year));
                rec.addProperty("paymentMonth", String.valueOf(month));
                rec.addProperty("state", "1");
                rec.addProperty("showPaymentYearAndMonth", String.format("%d-%02d", year, month));
                records.add(rec);
            }
            records.sort((a, b) -> Store.str(b, "showPaymentYearAndMonth").compareTo(Store.str(a, "showPaymentYearAndMonth")));
        }
        return Api.page(reply, "finalRecords", records, req);
    }

    /** The organisation over a branch: the org of the nearest region up its region chain. */
    private static JsonObject company(JsonObject branch) {
        JsonObject region = Store.get("regions", Store.str(branch, "regionId"));
        while (region != null) {
            JsonObject org = Store.first("orgs", "regionId", Store.str(region, "id"));
            if (org != null) {
                return org.deepCopy();
            }
            region = Store.get("regions", Store.str(region, "parentId"));
        }
        return new JsonObject();
    }
}
