package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The organisation trees that the pickers load node by node, built from the tables regions, orgs
 * (an organisation department at a region), branches (at a region) and users. Node types: 1 a
 * region, 2 an organisation department (a "company": the branches whose nearest org up the region
 * chain is it), 3 a branch, 11 a person of an organisation department (a user with orgDuties at
 * the org's region). The tree starts at the region of the logged-in user. The branch tree and the
 * branch search are OrgApi's.
 */
final class OrgTreeApi {
    static final int REGION = 1;
    static final int ORG = 2;
    static final int PERSON = 11;

    private OrgTreeApi() {
    }

    static void register() {
        // the people tree (notices and tasks to organisation departments); the branch tree and
        // the branch search are OrgApi's
        Api.wn("getTreeNodesByPid", OrgTreeApi::peopleTree);
        Api.wn("findPartyBranchsByCompanyId", req -> {
            JsonObject org = Store.get("orgs", req.param("companyId", ""));
            if (org == null) {
                return Api.fail("组织不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonObject branch : branchesOfOrg(org)) {
                list.add(idName(branch));
            }
            JsonObject reply = Api.ok();
            reply.add("dataList", list);
            return reply;
        });
    }

    /** The region a user's trees start at: the user's regionId, else the branch's region. */
    static String userRegion(JsonObject user) {
        String region = Store.str(user, "regionId");
        if (region == null || region.isEmpty()) {
            JsonObject branch = Store.get("branches", Store.str(user, "partyBranchId"));
            region = Store.str(branch, "regionId");
        }
        return region == null ? "" : region;
    }

    /** Whether regionId is ancestorId or lies beneath it. */
    static boolean isUnder(String regionId, String ancestorId) {
        return OrgApi.inRegion(regionId, ancestorId);
    }

    /** The region of the user's branch (the user's own region when there is no branch). */
    static String placeOf(JsonObject user) {
        JsonObject branch = Store.get("branches", Store.str(user, "partyBranchId"));
        String region = Store.str(branch, "regionId");
        return region == null || region.isEmpty() ? Store.str(user, "regionId") : region;
    }

    static List<JsonObject> branchesOfOrg(JsonObject org) {
        String orgId = Store.str(org, "id");
        return Store.find("branches", b -> {
            JsonObject over = OrgApi.orgOver(Store.str(b, "regionId"));
            return over != null && orgId.equals(Store.str(over, "id"));
        });
    }

    /** The people of an org department: users with an org duty at the org's region. */
    static List<JsonObject> peopleOfOrg(JsonObject org) {
        String regionId = Store.str(org, "regionId");
        return Store.find("users", u -> regionId.equals(Store.str(u, "regionId"))
                && Store.str(u, "orgDuties") != null && !Store.str(u, "orgDuties").isEmpty());
    }

    private static JsonObject peopleTree(Req req) {
        String nodeId = req.param("nodeId", "");
        String nodeType = req.param("nodeType", "");
        List<JsonObject> nodes = new ArrayList<>();
        if (nodeId.isEmpty()) {
            JsonObject region = Store.get("regions", userRegion(req.user()));
            if (region != null) {
                nodes.add(node(region, REGION, Store.str(region, "parentId")));
            }
        } else if (String.valueOf(REGION).equals(nodeType)) {
            for (JsonObject org : Store.where(Store.all("orgs"), "regionId", nodeId)) {
                nodes.add(node(org, ORG, nodeId));
            }
            for (JsonObject sub : Store.where(Store.all("regions"), "parentId", nodeId)) {
                if (!Store.find("orgs", o -> isUnder(Store.str(o, "regionId"), Store.str(sub, "id"))).isEmpty()) {
                    nodes.add(node(sub, REGION, nodeId));
                }
            }
        } else if (String.valueOf(ORG).equals(nodeType)) {
            JsonObject org = Store.get("orgs", nodeId);
            if (org == null) {
                return Api.fail("组织不存在");
            }
            for (JsonObject person : peopleOfOrg(org)) {
                JsonObject n = node(person, PERSON, nodeId);
                n.addProperty("orgDuties", Store.str(person, "orgDuties"));
                // everyone but oneself can be chosen
                n.addProperty("pTerminalNocheck", Store.str(person, "id").equals(req.userId()) ? 0 : 1);
                nodes.add(n);
            }
        } else {
            return Api.fail("节点类型不正确");
        }
        return treeReply(nodes);
    }

    private static JsonObject treeReply(List<JsonObject> nodes) {
        JsonObject reply = Api.ok();
        JsonArray array = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject n : nodes) {
            if (seen.add(Store.str(n, "type") + ":" + Store.str(n, "id"))) {
                array.add(n);
            }
        }
        reply.add("ztreeNodes", array);
        return reply;
    }

    private static JsonObject node(JsonObject rec, int type, String pId) {
        JsonObject n = new JsonObject();
        n.addProperty("id", Store.str(rec, "id"));
        n.addProperty("pId", pId == null ? "" : pId);
        n.addProperty("name", Store.str(rec, "name"));
        n.addProperty("type", type);
        n.addProperty("pTerminalNocheck", 0);
        return n;
    }

    static JsonObject idName(JsonObject rec) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(rec, "id"));
        o.addProperty("name", Store.str(rec, "name"));
        return o;
    }
}
