package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The endpoints by name. /wn/mobile/NAME answers {"status":200|201|500,"msg":...}, /pmc/mobile/NAME
 * {"level":"A"|"D"|"E","msg":...}. An endpoint registered with wn or pmc needs the SESSIONID of a
 * login: without one the caller gets status 201 (wn) or level "D" (pmc) and the endpoint is not run.
 */
public final class Api {

    /** One endpoint: the reply for a call. */
    public interface Endpoint {
        JsonObject handle(Req req) throws Exception;
    }

    static final class Entry {
        final Endpoint endpoint;
        final boolean needsSession;

        Entry(Endpoint endpoint, boolean needsSession) {
            this.endpoint = endpoint;
            this.needsSession = needsSession;
        }
    }

    private static final Map<String, Entry> WN = new ConcurrentHashMap<>();
    private static final Map<String, Entry> PMC = new ConcurrentHashMap<>();

    private Api() {
    }

    /** /wn/mobile/name, for logged-in users only. */
    public static void wn(String name, Endpoint endpoint) {
        add(WN, name, new Entry(endpoint, true));
    }

    /** /wn/mobile/name, open to anyone (login, version check). */
    public static void wnOpen(String name, Endpoint endpoint) {
        add(WN, name, new Entry(endpoint, false));
    }

    /** /pmc/mobile/name, for logged-in users only. */
    public static void pmc(String name, Endpoint endpoint) {
        add(PMC, name, new Entry(endpoint, true));
    }

    /** /pmc/mobile/name, open to anyone. */
    public static void pmcOpen(String name, Endpoint endpoint) {
        add(PMC, name, new Entry(endpoint, false));
    }

    /** One name, one endpoint: a second registration is a mistake (reuse the one there). */
    private static void add(Map<String, Entry> map, String name, Entry entry) {
        if (map.putIfAbsent(name, entry) != null) {
            throw new IllegalStateException("endpoint " + name + " is registered twice: reuse the one in stubserver");
        }
    }

    static Entry find(String app, String name) {
        return ("pmc".equals(app) ? PMC : WN).get(name);
    }

    /** status 200 with msg "成功". */
    public static JsonObject ok() {
        return ok("成功");
    }

    public static JsonObject ok(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** status 500 with the message the app shows. */
    public static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 500);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** status 201: no valid session. */
    public static JsonObject expired() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 201);
        reply.addProperty("msg", "登录超时，请重新登录");
        return reply;
    }

    /** pmc success. */
    public static JsonObject levelA() {
        JsonObject reply = new JsonObject();
        reply.addProperty("level", "A");
        reply.addProperty("msg", "成功");
        return reply;
    }

    /** pmc failure with the message. */
    public static JsonObject levelE(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("level", "E");
        reply.addProperty("msg", msg);
        return reply;
    }

    /** pmc: no valid session. */
    public static JsonObject levelD() {
        JsonObject reply = new JsonObject();
        reply.addProperty("level", "D");
        reply.addProperty("msg", "登录超时");
        return reply;
    }

    /**
     * Puts one page of items under key (copies) and the page numbers under "currentPageObj". The
     * page is the parameter pageNum or currentPage (from 1), its size pageSize (default 10).
     */
    public static JsonObject page(JsonObject reply, String key, List<JsonObject> items, Req req) {
        int pageNum = req.intParam("pageNum", req.intParam("currentPage", 1));
        int pageSize = req.intParam("pageSize", 10);
        JsonArray array = Store.array(Store.page(items, pageNum, pageSize));
        reply.add(key, array);
        reply.add("currentPageObj", Store.pageObj(items.size(), pageNum, pageSize));
        return reply;
    }

    /** page, with the page numbers under "pageInfo" instead of "currentPageObj". */
    public static JsonObject pageUnderPageInfo(JsonObject reply, String key, List<JsonObject> items, Req req) {
        page(reply, key, items, req);
        reply.add("pageInfo", reply.remove("currentPageObj"));
        return reply;
    }

    /** One page under dataList of an ok reply, the page numbers under both currentPageObj and pageInfo. */
    public static JsonObject pageUnderBoth(List<JsonObject> items, Req req) {
        JsonObject reply = page(ok(), "dataList", items, req);
        reply.add("pageInfo", reply.get("currentPageObj").deepCopy());
        return reply;
    }

    /** Text for an HTML page the stand-in makes: &, < and > escaped, null as "". */
    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
