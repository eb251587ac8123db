package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The organisation tree as the pickers read it: regions (table "regions", parentId) hold regions
 * and branches (table "branches", regionId). A user sees the tree from the region of his record
 * down. Also the branch searches and the member list of a branch, in /wn and /pmc form. These are
 * shared by many pickers: each is registered here only when no other group has registered it.
 */
public final class BranchTreeApi {
    /** Node types of getPartyBranchNodesByPid (adapter.OrgQueryListAdapter, used by most pickers, lets type 3 be chosen). */
    static final int REGION_NODE = 1;
    static final int BRANCH_NODE = 3;

    private BranchTreeApi() {
    }

    static void register() {
        shared("wn", "getPartyBranchNodesByPid", BranchTreeApi::nodes);
        shared("wn", "searchPartyBranchByName", req -> {
            String name = req.param("name", "").trim();
            if (name.isEmpty()) {
                return Api.fail("请输入支部名称");
            }
            JsonObject reply = Api.ok();
            reply.add("dataList", branchRows(search(req, name, true)));
            return reply;
        });
        shared("wn", "findMemberListByPartyBranchId", req -> {
            // the learning statistics name the branch as id, the other callers send their user id there
            String id = req.param("id", "");
            String branchId = req.param("partyBranchId",
                    Store.get("branches", id) != null ? id : Store.str(req.user(), "partyBranchId"));
            JsonArray members = new JsonArray();
            for (JsonObject user : Store.find("users", u -> branchId.equals(Store.str(u, "partyBranchId")))) {
                members.add(memberRow(user));
            }
            JsonObject reply = Api.ok();
            reply.add("dataList", members);
            return reply;
        });
        shared("pmc", "searchPartyBranchByName", req -> {
            String name = req.param("name", "").trim();
            if (name.isEmpty()) {
                return Api.levelE("请输入支部名称");
            }
            JsonObject reply = Api.levelA();
            reply.add("dataList", branchRows(search(req, name, "Y".equals(req.param("isAuth")))));
            return reply;
        });
        shared("pmc", "findPartyBranchs", req -> {
            JsonObject reply = Api.levelA();
            JsonArray rows = new JsonArray();
            for (String id : branchIdsUnder(rootRegion(req.user()))) {
                JsonObject branch = Store.get("branches", id);
                JsonObject row = new JsonObject();
                row.addProperty("id", id);
                row.addProperty("name", Store.str(branch, "name"));
                row.addProperty("parentId", Store.str(branch, "regionId"));
                row.addProperty("isUse", "1");
                rows.add(row);
            }
            reply.add("dataList", rows);
            return reply;
        });
    }

    /** Registers name unless another group has (the branch pickers and searches are shared). */
    private static void shared(String app, String name, Api.Endpoint endpoint) {
        if (Api.find(app, name) == null) {
            if ("pmc".equals(app)) {
                Api.pmc(name, endpoint);
            } else {
                Api.wn(name, endpoint);
            }
        }
    }

    /** The region a user's tree starts at: the region of his record. */
    static String rootRegion(JsonObject user) {
        return Store.str(user, "regionId");
    }

    /**
     * The ids of the branches at or below id: id itself when it is a branch, every branch of the
     * region and of its sub-regions when it is a region; none when it is neither.
     */
    public static Set<String> branchIdsUnder(String id) {
        Set<String> ids = new LinkedHashSet<>();
        if (id == null || id.isEmpty()) {
            return ids;
        }
        if (Store.get("branches", id) != null) {
            ids.add(id);
            return ids;
        }
        // an organisation department stands for the branches of its region
        JsonObject org = Store.get("orgs", id);
        String top = org != null ? Store.str(org, "regionId") : id;
        if (Store.get("regions", top) == null) {
            return ids;
        }
        List<String> regions = new ArrayList<>();
        regions.add(top);
        for (int i = 0; i < regions.size(); i++) {
            String region = regions.get(i);
            for (JsonObject child : Store.find("regions", r -> region.equals(Store.str(r, "parentId")))) {
                regions.add(Store.str(child, "id"));
            }
            for (JsonObject branch : Store.find("branches", b -> region.equals(Store.str(b, "regionId")))) {
                ids.add(Store.str(branch, "id"));
            }
        }
        return ids;
    }

    private static List<JsonObject> search(Req req, String name, boolean ownTreeOnly) {
        Set<String> allowed = ownTreeOnly ? branchIdsUnder(rootRegion(req.user())) : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject branch : Store.contains(Store.all("branches"), "name", name)) {
            if (allowed == null || allowed.contains(Store.str(branch, "id"))) {
                found.add(branch);
            }
        }
        return found;
    }

    private static JsonArray branchRows(List<JsonObject> branches) {
        JsonArray rows = new JsonArray();
        for (JsonObject branch : branches) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.str(branch, "id"));
            row.addProperty("name", Store.str(branch, "name"));
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject memberRow(JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Store.str(user, "id"));
        row.addProperty("name", Store.str(user, "name"));
        row.addProperty("imgPath", Store.str(user, "imgPath"));
        row.addProperty("age", Store.num(user, "age", 0));
        row.addProperty("birthday", Store.str(user, "birthday"));
        row.addProperty("cellPhoneNum", Store.str(user, "cellPhoneNum"));
        return row;
    }

    /**
     * The children of node id (regions first, then branches); with no id, the user's own region.
     */
    private static JsonObject nodes(Req req) {
        String id = req.param("id", "");
        List<JsonObject> nodes = new ArrayList<>();
        if (id.isEmpty()) {
            JsonObject root = Store.get("regions", rootRegion(req.user()));
            if (root != null) {
                nodes.add(node(root, REGION_NODE, ""));
            }
        } else if (Store.get("regions", id) != null) {
            for (JsonObject region : Store.find("regions", r -> id.equals(Store.str(r, "parentId")))) {
                nodes.add(node(region, REGION_NODE, id));
            }
            for (JsonObject branch : Store.find("branches", b -> id.equals(Store.str(b, "regionId")))) {
                nodes.add(node(branch, BRANCH_NODE, id));
            }
        }
        JsonObject reply = Api.ok();
        JsonArray array = new JsonArray();
        for (JsonObject node : nodes) {
            array.add(node);
        }
        reply.add("ztreeNodes", array);
        return reply;
    }

    private static JsonObject node(JsonObject record, int type, String parentId) {
        JsonObject node = new JsonObject();
        node.addProperty("id", Store.str(record, "id"));
        node.addProperty("pId", parentId);
        node.addProperty("name", Store.str(record, "name"));
        node.addProperty("type", type);
        node.addProperty("orgLevle", type == REGION_NODE ? Store.str(record, "level") : "");
        node.addProperty("check", false);
        return node;
    }
}
