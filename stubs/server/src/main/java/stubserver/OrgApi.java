package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisation tree without authority (every organisation, from the top regions: the
 * organisation query and the transfer pickers) and a branch with its members (address, phone and
 * position from table branchProfiles, keyed by branch id). The tree is built as OrgTreeApi builds
 * the one with authority (getPartyBranchNodesByPid): regions (node type 1), orgs (type 2, an
 * organisation department: its branches are those whose nearest org up the region chain is it)
 * and branches (type 3). Branch search is OrgTreeApi's, a branch's member list HeadlinePostApi's,
 * the unit of a branch (findCompanyByPartyBranchId) DuesApi's.
 */
final class OrgApi {
    static final int REGION = 1;
    static final int ORG = 2;
    static final int BRANCH = 3;

    private OrgApi() {
    }

    static void register() {
        Api.wn("getPartyBranchNodesNoAuthByPid", OrgApi::nodes);
        Api.wn("findBranchAndMembersForBranchId", OrgApi::branchAndMembers);
    }

    /** True when regionId is the ancestor itself or a region below it. */
    static boolean inRegion(String regionId, String ancestor) {
        String id = regionId;
        for (int depth = 0; id != null && !id.isEmpty() && depth < 20; depth++) {
            if (id.equals(ancestor)) {
                return true;
            }
            JsonObject region = Store.get("regions", id);
            id = region == null ? null : Store.str(region, "parentId");
        }
        return false;
    }

    /** The branches a user may see: those in the user's region or below it. */
    static boolean branchInScope(JsonObject user, String branchId) {
        JsonObject branch = Store.get("branches", branchId);
        return branch != null && inRegion(Store.str(branch, "regionId"), Store.str(user, "regionId"));
    }

    /** The org serving a region: the nearest org up its region chain, or null. */
    static JsonObject orgOver(String regionId) {
        String id = regionId;
        for (int depth = 0; id != null && !id.isEmpty() && depth < 20; depth++) {
            JsonObject org = Store.first("orgs", "regionId", id);
            if (org != null) {
                return org;
            }
            JsonObject region = Store.get("regions", id);
            id = region == null ? null : Store.str(region, "parentId");
        }
        return null;
    }

    /** Children of the node (id, type); the root (id empty) is every top region. */
    private static JsonObject nodes(Req req) {
        String id = req.param("id", "");
        String type = req.param("type", "");
        List<JsonObject> nodes = new ArrayList<>();
        if (id.isEmpty()) {
            for (JsonObject region : Store.where(Store.all("regions"), "parentId", "")) {
                nodes.add(node(region, REGION, ""));
            }
        } else if (String.valueOf(ORG).equals(type)) {
            if (Store.get("orgs", id) == null) {
                return Api.fail("组织不存在");
            }
            for (JsonObject branch : Store.all("branches")) {
                JsonObject over = orgOver(Store.str(branch, "regionId"));
                if (over != null && id.equals(Store.str(over, "id"))) {
                    nodes.add(node(branch, BRANCH, id));
                }
            }
        } else if (String.valueOf(BRANCH).equals(type)) {
            if (Store.get("branches", id) == null) {
                return Api.fail("组织不存在");
            }
        } else if (String.valueOf(REGION).equals(type)) {
            if (Store.get("regions", id) == null) {
                return Api.fail("组织不存在");
            }
            for (JsonObject org : Store.where(Store.all("orgs"), "regionId", id)) {
                nodes.add(node(org, ORG, id));
            }
            for (JsonObject region : Store.where(Store.all("regions"), "parentId", id)) {
                nodes.add(node(region, REGION, id));
            }
            for (JsonObject branch : Store.where(Store.all("branches"), "regionId", id)) {
                nodes.add(node(branch, BRANCH, id));
            }
        } else {
            return Api.fail("节点类型不正确");
        }
        JsonObject reply = Api.ok();
        reply.add("ztreeNodes", Store.array(nodes));
        return reply;
    }

    private static JsonObject node(JsonObject record, int type, String parentId) {
        JsonObject node = new JsonObject();
        node.addProperty("id", Store.str(record, "id"));
        node.addProperty("pId", parentId);
        node.addProperty("name", Store.str(record, "name"));
        node.addProperty("type", type);
        node.addProperty("orgLevle", type == REGION ? Store.str(record, "level") : "");
        node.addProperty("pTerminalNocheck", 0);
        return node;
    }

    /** The users of a branch, in stored order. */
    static List<JsonObject> members(String branchId) {
        return Store.where(Store.all("users"), "partyBranchId", branchId);
    }

    private static JsonObject branchAndMembers(Req req) {
        String branchId = req.param("branchId", "");
        JsonObject branch = Store.get("branches", branchId);
        if (branch == null) {
            return Api.fail("支部不存在");
        }
        JsonObject info = branch.deepCopy();
        JsonObject profile = Store.get("branchProfiles", branchId);
        if (profile != null) {
            for (String key : profile.keySet()) {
                if (!"id".equals(key)) {
                    info.add(key, profile.get(key).deepCopy());
                }
            }
        }
        JsonArray members = new JsonArray();
        for (JsonObject user : members(branchId)) {
            members.add(SessionApi.userView(user));
        }
        JsonObject reply = Api.ok();
        reply.add("curPartyBranch", info);
        reply.add("partyMembers", members);
        return reply;
    }
}
