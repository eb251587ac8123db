package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Login and logout. A login checks account and password against the table "users" and hands out
 * a new SESSIONID; logout ends it. Users refer to "roles", "branches" (each with a regionId),
 * "orgs" and "regions" by id; userView puts those records in as the app reads them.
 */
public final class SessionApi {
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    private SessionApi() {
    }

    static void register() {
        Api.wnOpen("login", SessionApi::login);
        Api.wn("logout", req -> {
            SESSIONS.remove(req.sessionId());
            return Api.ok("退出成功");
        });
    }

    /** The user of a SESSIONID, or null when it is missing or unknown. */
    static JsonObject userOf(String sessionId) {
        String userId = sessionId == null ? null : SESSIONS.get(sessionId);
        return userId == null ? null : Store.get("users", userId);
    }

    /** Drops every session (a fresh start for tests). */
    static void clear() {
        SESSIONS.clear();
    }

    private static JsonObject login(Req req) {
        String account = req.param("account", "").trim();
        String password = req.param("password", "");
        if (account.isEmpty() || password.isEmpty()) {
            return Api.fail("请输入账号和密码");
        }
        JsonObject user = Store.first("users", "account", account);
        if (user == null || !password.equals(Store.str(user, "password"))) {
            return Api.fail("账号或密码错误");
        }
        if (Store.num(user, "isUse", 1) == 0) {
            return Api.fail("该账号已停用");
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(sessionId, Store.str(user, "id"));
        DataApi.markOnline(user, "app");
        JsonObject login = new JsonObject();
        login.addProperty("lastLoginTime", Store.now());
        Store.update("users", Store.str(user, "id"), login);
        JsonObject reply = Api.ok("登录成功");
        reply.addProperty("SESSIONID", sessionId);
        reply.add("USER", userView(user));
        JsonObject region = Store.get("regions", Store.str(user, "regionId"));
        if (region != null) {
            reply.add("REGION", region.deepCopy());
        }
        return reply;
    }

    /**
     * A copy of the user without its password, with role, partyBranch (its region and type shown)
     * and orgMinistry filled in from their tables, and its dates as date and time.
     */
    public static JsonObject userView(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        view.addProperty("payStateForYear", DuesApi.payStateForYear(Store.str(user, "id")));
        for (String field : new String[]{"birthday", "joinPartyDate", "officeDate"}) {
            String date = Store.str(user, field);
            if (date != null && date.length() == 10) {
                view.addProperty(field, date + " 00:00:00");
            }
        }
        JsonObject role = Store.get("roles", Store.str(user, "roleId"));
        if (role != null) {
            view.add("role", role.deepCopy());
        }
        JsonObject branch = Store.get("branches", Store.str(user, "partyBranchId"));
        if (branch != null) {
            JsonObject branchView = branch.deepCopy();
            branchView.addProperty("showType", DataApi.showType(branch));
            JsonObject region = Store.get("regions", Store.str(branch, "regionId"));
            if (region != null) {
                branchView.add("region", region.deepCopy());
            }
            view.add("partyBranch", branchView);
        }
        JsonObject org = Store.get("orgs", Store.str(user, "orgMinistryId"));
        if (org != null) {
            view.add("orgMinistry", org.deepCopy());
        }
        return view;
    }
}
