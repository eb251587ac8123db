/*
 * Registers request handlers through Api.wn and Api.pmc, and each handler checks its parameters
 * and the caller, then reads or changes named Store collections and answers with Api.ok or
 * Api.fail. A notice keeps its receivers as a receiverIds array and counts as read once a
 * notifyReads row exists. A task gets one taskStates row per receiver, and finish refuses to mark
 * a task complete until that row's isDoed is set, so a receiver must read before completing. Most
 * lists go through newestFirst, which sorts by time(), before Api.pageUnderPageInfo pages them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Office work: notices (table notifies, who read them in notifyReads), tasks and documents (tasks,
 * with one taskStates record per receiver: read, completed, archived), target tasks (targetTasks),
 * the org-work mailbox (mailbox) and opinions (opinionPolls).
 *
 * A seeded record may carry daysAgo (and time) instead of a createTime, so that "today" and
 * "yesterday" stay true whatever day the stand-in runs.
 */
final class OfficeApi {
    private OfficeApi() {
    }

    static void register() {
        Api.wn("findToMeMsgNotifyList", OfficeApi::myNotifies);
        Api.wn("addMsgNotifyReadedRecord", OfficeApi::readNotify);
        Api.wn("findMsgNotifyById", req -> {
            JsonObject notify = Store.get("notifies", req.param("id", ""));
            if (notify == null || !receivers(notify).contains(req.userId())) {
                return Api.fail("通知不存在");
            }
            JsonObject reply = Api.ok();
            reply.add("msgNotify", notifyView(notify, req.userId()));
            return reply;
        });
        Api.wn("addMsgNotify", OfficeApi::addNotify);
        Api.wn("getRegionZtreeNodesCountyAbove", OfficeApi::countyTree);
        Api.wn("findMsgNotifyRecordList", req -> {
            List<JsonObject> mine = newestFirst(Store.where(Store.all("notifies"), "senderId", req.userId()));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject n : mine) {
                views.add(notifyView(n, req.userId()));
            }
            return Api.pageUnderPageInfo(Api.ok(), "dataList", views, req);
        });
        Api.wn("findUserMsgNotifyReceiptList", req -> {
            JsonObject notify = Store.get("notifies", req.param("id", ""));
            if (notify == null || !req.userId().equals(Store.str(notify, "senderId"))) {
                return Api.fail("通知不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (String userId : receivers(notify)) {
                JsonObject user = Store.get("users", userId);
                if (user != null) {
                    JsonObject row = person(user);
                    row.addProperty("cellPhoneNum", Store.str(user, "cellPhoneNum"));
                    row.addProperty("isDoed", hasRead(notify, userId) ? 1 : -1);
                    rows.add(row);
                }
            }
            return Api.pageUnderPageInfo(Api.ok(), "dataList", rows, req);
        });

        Api.wn("addTaskAssigned", OfficeApi::assignTask);
        Api.wn("findToMeTaskList", req -> {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject task : newestFirst(tasksOf(req.userId(), false))) {
                views.add(taskView(task, state(task, req.userId())));
            }
            return Api.pageUnderPageInfo(Api.ok(), "dataList", views, req);
        });
        Api.wn("findTaskById", req -> {
            if (req.param("id") == null) {
                // OneDepartmentActivity sends no id and reads the one-hall desks
                return MemberOrgApi.oneHallDesks(req);
            }
            JsonObject task = Store.get("tasks", req.param("id", ""));
            JsonObject state = task == null ? null : state(task, req.userId());
            if (state == null) {
                return Api.fail("公文不存在");
            }
            JsonObject reply = Api.ok();
            reply.add("task", taskView(task, state));
            return reply;
        });
        Api.wn("addTaskRead", req -> {
            JsonObject state = myState(req, "taskId");
            if (state == null) {
                return Api.fail("公文不存在");
            }
            state.addProperty("isDoed", 1);
            return Api.ok();
        });
        Api.wn("addTaskFinish", req -> finish(myState(req, "taskId")));
        Api.pmc("completeTask", req -> {
            // the older to-do page shows the whole task: whoever completes it there has read it
            JsonObject state = myState(req, "id");
            if (state != null) {
                state.addProperty("isDoed", 1);
            }
            JsonObject reply = finish(state);
            return Store.num(reply, "status", 0) == 200 ? Api.levelA() : Api.levelE(Store.str(reply, "msg"));
        });
        Api.wn("findToMeArchiveDocList", OfficeApi::archive);
        Api.wn("findTaskAssignedList", req -> {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject task : newestFirst(Store.where(Store.all("tasks"), "sponsorId", req.userId()))) {
                views.add(assignedView(task));
            }
            return Api.pageUnderPageInfo(Api.ok(), "dataList", views, req);
        });
        Api.wn("findUserTaskReceiptList", req -> {
            JsonObject task = Store.get("tasks", req.param("id", ""));
            if (task == null || !req.userId().equals(Store.str(task, "sponsorId"))) {
                return Api.fail("任务不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject state : Store.where(Store.all("taskStates"), "taskId", Store.str(task, "id"))) {
                JsonObject user = Store.get("users", Store.str(state, "userId"));
                if (user != null) {
                    JsonObject row = person(user);
                    row.addProperty("isDoed", Store.num(state, "isDoed", -1));
                    row.addProperty("isComplete", Store.num(state, "isComplete", -1));
                    rows.add(row);
                }
            }
            return Api.pageUnderPageInfo(Api.ok(), "dataList", rows, req);
        });

        Api.wn("findTargetTaskList", req -> {
            String level = req.param("level", "");
            if (!"CENTER".equals(level) && !"PROV".equals(level) && !"CITY".equals(level)) {
                return Api.fail("目标级别不正确");
            }
            List<JsonObject> list = Store.where(Store.all("targetTasks"), "level", level);
            list.sort(Comparator.comparing((JsonObject t) -> Store.str(t, "showCreateTime")).reversed());
            return Api.pageUnderPageInfo(Api.ok(), "dataList", list, req);
        });

        Api.wn("findZgxxList", req -> {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject mail : newestFirst(Store.find("mailbox", m -> maySee(req.user(), m)))) {
                views.add(mailView(mail));
            }
            return Api.pageUnderPageInfo(Api.ok(), "dataList", views, req);
        });
        Api.wn("AddMailbox", OfficeApi::addMail);
        Api.wn("replyMailbox", OfficeApi::replyMail);
        Api.wn("deleteMailbox", req -> {
            JsonObject mail = Store.get("mailbox", req.param("id", ""));
            if (mail == null) {
                return Api.fail("信件不存在");
            }
            if (!req.userId().equals(Store.str(mail, "userId")) && !isOrgOver(req.user(), mail)) {
                return Api.fail("您无权删除该信件");
            }
            Store.delete("mailbox", Store.str(mail, "id"));
            return Api.ok("删除成功");
        });

        Api.wn("submitOpinionPolls", req -> {
            String title = req.param("title", "").trim();
            String content = req.param("content", "").trim();
            if (title.isEmpty()) {
                return Api.fail("标题不能为空");
            }
            if (content.isEmpty()) {
                return Api.fail("内容不能为空");
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("title", title);
            rec.addProperty("content", content);
            rec.addProperty("userId", req.userId());
            rec.addProperty("branchId", Store.str(req.user(), "partyBranchId"));
            Store.insert("opinionPolls", rec);
            return Api.ok("提交成功");
        });
    }

    // ---- notices ----

    private static JsonObject myNotifies(Req req) {
        String sign = req.param("sign", "MORE");
        String today = day(0);
        String yesterday = day(1);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject notify : newestFirst(Store.find("notifies", n -> receivers(n).contains(req.userId())))) {
            String date = time(notify).substring(0, 10);
            if ("TODAY".equals(sign) && !date.equals(today) || "YESTERDAY".equals(sign) && !date.equals(yesterday)) {
                continue;
            }
            views.add(notifyView(notify, req.userId()));
        }
        return Api.pageUnderPageInfo(Api.ok(), "dataList", views, req);
    }

    private static JsonObject readNotify(Req req) {
        JsonObject notify = Store.get("notifies", req.param("msgNotifyId", ""));
        if (notify == null || !receivers(notify).contains(req.userId())) {
            return Api.fail("通知不存在");
        }
        if (!hasRead(notify, req.userId())) {
            JsonObject read = new JsonObject();
            read.addProperty("notifyId", Store.str(notify, "id"));
            read.addProperty("userId", req.userId());
            Store.insert("notifyReads", read);
        }
        return Api.ok();
    }

    private static JsonObject addNotify(Req req) throws Exception {
        String title = req.param("title", "").trim();
        String content = req.param("contentInfo", "").trim();
        String type = req.param("notifyType", "");
        String targetIds = req.param("targetIds", "");
        if (title.isEmpty()) {
            return Api.fail("标题不能为空");
        }
        if (content.isEmpty()) {
            return Api.fail("内容不能为空");
        }
        int role = roleType(req.user());
        Set<String> receivers = new LinkedHashSet<>();
        if ("2000".equals(type)) {
            if (!hasOrgDuty(req.user())) {
                return Api.fail("您无下发组织部权限！");
            }
            for (String id : ids(targetIds)) {
                JsonObject user = Store.get("users", id);
                if (user == null) {
                    return Api.fail("下发对象不存在");
                }
                receivers.add(id);
            }
        } else if ("1000".equals(type)) {
            if (role != 1000 && role != 2000) {
                return Api.fail("您无下发全市权限！");
            }
            for (String regionId : ids(targetIds)) {
                if (Store.get("regions", regionId) == null) {
                    return Api.fail("下发范围不存在");
                }
                for (JsonObject user : Store.all("users")) {
                    if (OrgTreeApi.isUnder(OrgTreeApi.placeOf(user), regionId)) {
                        receivers.add(Store.str(user, "id"));
                    }
                }
            }
        } else {
            return Api.fail("通知类型不正确");
        }
        receivers.remove(req.userId());
        if (receivers.isEmpty()) {
            return Api.fail("范围不能为空");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("title", title);
        rec.addProperty("contentInfo", content);
        rec.addProperty("notifyType", type);
        rec.addProperty("targetIds", targetIds);
        rec.addProperty("targetNames", req.param("targetNames", ""));
        rec.addProperty("senderId", req.userId());
        JsonArray ids = new JsonArray();
        for (String id : receivers) {
            ids.add(id);
        }
        rec.add("receiverIds", ids);
        String page = "<html><head><meta charset=\"utf-8\"><title>" + Api.escape(title) + "</title></head><body><h3>"
                + Api.escape(title) + "</h3><p>" + Api.escape(content) + "</p></body></html>";
        rec.addProperty("mobilHtmlPath", Store.saveFile(
                new Req.Upload("notify.html", "text/html", page.getBytes(StandardCharsets.UTF_8)), "notify"));
        Store.insert("notifies", rec);
        return Api.ok("发送成功");
    }

    /** The counties in the user's reach, each with its regions one level down (the city-wide channel). */
    private static JsonObject countyTree(Req req) {
        String home = OrgTreeApi.userRegion(req.user());
        JsonObject region = Store.get("regions", home);
        List<JsonObject> counties = new ArrayList<>();
        while (region != null && Store.num(region, "level", 0) > 12) {
            region = Store.get("regions", Store.str(region, "parentId"));
        }
        if (region != null && Store.num(region, "level", 0) == 12) {
            counties.add(region);
        } else if (region != null) {
            counties.addAll(Store.where(Store.all("regions"), "parentId", Store.str(region, "id")));
        }
        JsonArray groups = new JsonArray();
        for (JsonObject county : counties) {
            JsonObject group = OrgTreeApi.idName(county);
            group.addProperty("check", false);
            JsonArray children = new JsonArray();
            for (JsonObject sub : Store.where(Store.all("regions"), "parentId", Store.str(county, "id"))) {
                JsonObject child = OrgTreeApi.idName(sub);
                child.addProperty("check", false);
                child.add("children", new JsonArray());
                children.add(child);
            }
            group.add("children", children);
            groups.add(group);
        }
        JsonObject reply = Api.ok();
        reply.add("dataList", groups);
        return reply;
    }

    static List<String> receivers(JsonObject notify) {
        List<String> ids = new ArrayList<>();
        JsonElement array = notify.get("receiverIds");
        if (array != null && array.isJsonArray()) {
            for (JsonElement id : array.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    private static boolean hasRead(JsonObject notify, String userId) {
        String id = Store.str(notify, "id");
        return !Store.find("notifyReads", r -> id.equals(Store.str(r, "notifyId"))
                && userId.equals(Store.str(r, "userId"))).isEmpty();
    }

    private static JsonObject notifyView(JsonObject notify, String userId) {
        JsonObject view = new JsonObject();
        view.addProperty("id", Store.str(notify, "id"));
        view.addProperty("title", Store.str(notify, "title"));
        view.addProperty("createTime", time(notify));
        view.addProperty("mobilHtmlPath", Store.str(notify, "mobilHtmlPath"));
        view.addProperty("isReaded", hasRead(notify, userId) ? 1 : -1);
        return view;
    }

    // ---- tasks and documents ----

    private static JsonObject assignTask(Req req) {
        String taskName = req.param("taskName", "").trim();
        String type = req.param("assignedType", "");
        String degree = req.param("degree", "ALL");
        List<String> targets = ids(req.param("targetIds", ""));
        if (targets.isEmpty()) {
            return Api.fail("请选择目标");
        }
        if (taskName.isEmpty()) {
            return Api.fail("请选择任务名称");
        }
        JsonArray imgPaths = new JsonArray();
        for (int i = 1; i <= 6; i++) {
            String imgId = req.param("imgId" + i);
            if (imgId != null && !imgId.isEmpty()) {
                JsonObject image = Store.get("images", imgId);
                if (image == null) {
                    return Api.fail("图片不存在");
                }
                imgPaths.add(Store.str(image, "path"));
            }
        }
        if (req.param("content", "").trim().isEmpty() && imgPaths.size() == 0) {
            return Api.fail("请输入内容");
        }
        Set<String> receivers = new LinkedHashSet<>();
        if ("ORG".equals(type)) {
            for (String id : targets) {
                if (Store.get("users", id) == null) {
                    return Api.fail("交办对象不存在");
                }
                receivers.add(id);
            }
        } else if ("PARTY".equals(type)) {
            for (String id : targets) {
                if (Store.get("branches", id) == null) {
                    return Api.fail("支部不存在");
                }
                for (JsonObject user : Store.where(Store.all("users"), "partyBranchId", id)) {
                    if (!"PMA".equals(degree) || isBranchAdmin(user)) {
                        receivers.add(Store.str(user, "id"));
                    }
                }
            }
        } else {
            return Api.fail("交办类型不正确");
        }
        receivers.remove(req.userId());
        if (receivers.isEmpty()) {
            return Api.fail("所选目标下没有接收人");
        }
        JsonObject task = new JsonObject();
        task.addProperty("taskName", taskName);
        task.addProperty("content", req.param("content", ""));
        task.addProperty("taskType", 1);
        task.addProperty("assignedType", type);
        task.addProperty("securityDegree", degree);
        task.addProperty("targetIds", req.param("targetIds", ""));
        task.addProperty("targetNames", req.param("targetNames", ""));
        task.addProperty("sponsorId", req.userId());
        task.addProperty("branchId", Store.str(req.user(), "partyBranchId"));
        task.add("imgPaths", imgPaths);
        task = Store.insert("tasks", task);
        for (String userId : receivers) {
            JsonObject state = new JsonObject();
            state.addProperty("taskId", Store.str(task, "id"));
            state.addProperty("userId", userId);
            state.addProperty("isDoed", -1);
            state.addProperty("isComplete", -1);
            Store.insert("taskStates", state);
        }
        JsonObject reply = Api.ok("提交成功");
        reply.addProperty("id", Store.str(task, "id"));
        return reply;
    }

    private static JsonObject finish(JsonObject state) {
        if (state == null) {
            return Api.fail("公文不存在");
        }
        if (Store.num(state, "isDoed", -1) == -1) {
            return Api.fail("请先查看内容");
        }
        if (Store.num(state, "isComplete", -1) == -1) {
            state.addProperty("isComplete", 1);
            state.addProperty("archiveTime", Store.now());
        }
        return Api.ok("操作成功");
    }

    private static JsonObject archive(Req req) {
        String upTo = req.param("archiveDateStr", "").trim();
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject task : tasksOf(req.userId(), true)) {
            JsonObject state = state(task, req.userId());
            String archived = archiveTime(state);
            if (upTo.isEmpty() || archived.substring(0, 10).compareTo(upTo) <= 0) {
                JsonObject view = taskView(task, state);
                view.addProperty("createTime", archived);
                view.addProperty("showCreateDate", archived.substring(0, 10));
                JsonObject sponsor = Store.get("users", Store.str(task, "sponsorId"));
                view.addProperty("launchName", sponsor == null ? "" : Store.str(sponsor, "name"));
                JsonObject branch = Store.get("branches", Store.str(task, "branchId"));
                view.addProperty("launchParty", branch == null ? "" : Store.str(branch, "name"));
                done.add(view);
            }
        }
        done.sort(Comparator.comparing((JsonObject v) -> Store.str(v, "createTime")).reversed());
        JsonObject reply = Api.ok();
        reply.add("dataList", Store.array(done));
        return reply;
    }

    /** The tasks handed to the user, completed or still to do. */
    private static List<JsonObject> tasksOf(String userId, boolean completed) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject state : Store.where(Store.all("taskStates"), "userId", userId)) {
            if ((Store.num(state, "isComplete", -1) != -1) == completed) {
                JsonObject task = Store.get("tasks", Store.str(state, "taskId"));
                if (task != null) {
                    tasks.add(task);
                }
            }
        }
        return tasks;
    }

    private static JsonObject state(JsonObject task, String userId) {
        String taskId = Store.str(task, "id");
        List<JsonObject> found = Store.find("taskStates", s -> taskId.equals(Store.str(s, "taskId"))
                && userId.equals(Store.str(s, "userId")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject myState(Req req, String key) {
        JsonObject task = Store.get("tasks", req.param(key, ""));
        return task == null ? null : state(task, req.userId());
    }

    private static String archiveTime(JsonObject state) {
        String archived = Store.str(state, "archiveTime");
        if (archived == null || archived.isEmpty()) {
            archived = day(Store.num(state, "archivedDaysAgo", 0)) + " 10:00:00";
        }
        return archived;
    }

    private static JsonObject taskView(JsonObject task, JsonObject state) {
        JsonObject view = new JsonObject();
        String created = time(task);
        view.addProperty("id", Store.str(task, "id"));
        view.addProperty("title", Store.str(task, "taskName"));
        view.addProperty("taskName", Store.str(task, "taskName"));
        view.addProperty("content", Store.str(task, "content"));
        view.addProperty("type", Store.str(task, "assignedType"));
        view.addProperty("taskType", Store.num(task, "taskType", 1));
        view.addProperty("createTime", created);
        view.addProperty("showCreateTime", created.substring(0, 10));
        view.addProperty("remarks", Store.str(task, "remarks"));
        view.addProperty("isDoed", Store.num(state, "isDoed", -1));
        view.addProperty("isComplete", Store.num(state, "isComplete", -1));
        view.addProperty("isReaded", String.valueOf(Store.num(state, "isDoed", -1)));
        JsonElement imgPaths = task.get("imgPaths");
        view.add("imgPaths", imgPaths == null ? new JsonArray() : imgPaths.deepCopy());
        JsonObject branch = Store.get("branches", Store.str(task, "branchId"));
        if (branch != null) {
            view.add("belongPartyBranch", OrgTreeApi.idName(branch));
        }
        JsonObject sponsor = Store.get("users", Store.str(task, "sponsorId"));
        if (sponsor != null) {
            view.add("sponsor", person(sponsor));
        }
        return view;
    }

    private static JsonObject assignedView(JsonObject task) {
        JsonObject view = new JsonObject();
        String created = time(task);
        String id = Store.str(task, "id");
        List<JsonObject> states = Store.where(Store.all("taskStates"), "taskId", id);
        boolean allDone = !states.isEmpty();
        boolean allRead = !states.isEmpty();
        for (JsonObject state : states) {
            allDone &= Store.num(state, "isComplete", -1) != -1;
            allRead &= Store.num(state, "isDoed", -1) != -1;
        }
        view.addProperty("id", id);
        view.addProperty("taskName", Store.str(task, "taskName"));
        view.addProperty("content", Store.str(task, "content"));
        view.addProperty("assignedType", Store.str(task, "assignedType"));
        view.addProperty("securityDegree", Store.str(task, "securityDegree"));
        view.addProperty("createTime", created);
        view.addProperty("showCreateTime", created.substring(0, 10));
        boolean org = "ORG".equals(Store.str(task, "assignedType"));
        view.addProperty(org ? "receivePartyMemberIds" : "receiveOrgIds", Store.str(task, "targetIds"));
        view.addProperty("isComplete", allDone ? "1" : "-1");
        view.addProperty("isReaded", allRead ? "1" : "-1");
        JsonElement imgPaths = task.get("imgPaths");
        view.add("imgPaths", imgPaths == null ? new JsonArray() : imgPaths.deepCopy());
        return view;
    }

    // ---- mailbox ----

    private static JsonObject addMail(Req req) {
        if (Store.num(req.user(), "iszgxx", 0) != 1) {
            return Api.fail("您无权写信");
        }
        String title = req.param("title", "").trim();
        String content = req.param("content", "").trim();
        if (title.isEmpty()) {
            return Api.fail("请填写标题");
        }
        if (content.isEmpty()) {
            return Api.fail("请填写内容");
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("title", title);
        mail.addProperty("content", content);
        mail.addProperty("userId", req.userId());
        mail.addProperty("branchId", Store.str(req.user(), "partyBranchId"));
        mail.addProperty("isreply", 0);
        Store.insert("mailbox", mail);
        return Api.ok("提交成功");
    }

    private static JsonObject replyMail(Req req) {
        JsonObject mail = Store.get("mailbox", req.param("id", ""));
        if (mail == null) {
            return Api.fail("信件不存在");
        }
        if (!isOrgOver(req.user(), mail)) {
            return Api.fail("您无权回复该信件");
        }
        String text = req.param("replycontent", "").trim();
        if (text.isEmpty()) {
            return Api.fail("请输入回复内容");
        }
        mail.addProperty("isreply", 1);
        mail.addProperty("replycontent", text);
        mail.addProperty("replytime", Store.now());
        mail.addProperty("replyUserId", req.userId());
        return Api.ok("回复成功");
    }

    /** An org user (city or county role) over the writer's place. */
    private static boolean isOrgOver(JsonObject user, JsonObject mail) {
        int role = roleType(user);
        JsonObject writer = Store.get("users", Store.str(mail, "userId"));
        return (role == 1000 || role == 2000) && writer != null
                && OrgTreeApi.isUnder(OrgTreeApi.placeOf(writer), OrgTreeApi.userRegion(user));
    }

    private static boolean maySee(JsonObject user, JsonObject mail) {
        return Store.str(user, "id").equals(Store.str(mail, "userId")) || isOrgOver(user, mail);
    }

    private static JsonObject mailView(JsonObject mail) {
        JsonObject view = new JsonObject();
        view.addProperty("id", Store.str(mail, "id"));
        view.addProperty("title", Store.str(mail, "title"));
        view.addProperty("content", Store.str(mail, "content"));
        view.addProperty("createTime", time(mail));
        view.addProperty("isreply", Store.num(mail, "isreply", 0));
        view.addProperty("replycontent", Store.str(mail, "replycontent"));
        view.addProperty("replytime", Store.str(mail, "replytime"));
        JsonObject writer = Store.get("users", Store.str(mail, "userId"));
        if (writer != null) {
            view.add("user", person(writer));
        }
        JsonObject replier = Store.get("users", Store.str(mail, "replyUserId"));
        if (replier != null) {
            view.add("replyUser", person(replier));
        }
        JsonObject branch = Store.get("branches", Store.str(mail, "branchId"));
        if (branch != null) {
            view.add("partyBranch", OrgTreeApi.idName(branch));
        }
        return view;
    }

    // ---- shared ----

    /** A person as the lists show one: id, name, head image, branch. */
    private static JsonObject person(JsonObject user) {
        JsonObject view = new JsonObject();
        view.addProperty("id", Store.str(user, "id"));
        view.addProperty("name", Store.str(user, "name"));
        view.addProperty("imgPath", Store.str(user, "imgPath"));
        JsonObject branch = Store.get("branches", Store.str(user, "partyBranchId"));
        if (branch != null) {
            view.add("partyBranch", OrgTreeApi.idName(branch));
        }
        return view;
    }

    private static boolean isBranchAdmin(JsonObject user) {
        return roleType(user) == 3004 || Store.num(user, "isShuJi", 0) == 1
                || !"0".equals(Store.str(user, "branchDuties")) && Store.str(user, "branchDuties") != null
                && !Store.str(user, "branchDuties").isEmpty();
    }

    private static boolean hasOrgDuty(JsonObject user) {
        String duties = Store.str(user, "orgDuties");
        return duties != null && !duties.isEmpty();
    }

    static int roleType(JsonObject user) {
        JsonObject role = Store.get("roles", Store.str(user, "roleId"));
        return Store.num(role, "type", 0);
    }

    private static List<String> ids(String csv) {
        List<String> ids = new ArrayList<>();
        for (String id : csv.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** The record's createTime, or the day daysAgo days back at its time (09:00:00 by default). */
    static String time(JsonObject rec) {
        String created = Store.str(rec, "createTime");
        if (created != null && created.length() >= 10) {
            return created;
        }
        String at = Store.str(rec, "time");
        return day(Store.num(rec, "daysAgo", 0)) + " " + (at == null ? "09:00:00" : at);
    }

    private static String day(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        List<JsonObject> sorted = new ArrayList<>(records);
        sorted.sort(Comparator.comparing(OfficeApi::time).reversed());
        return sorted;
    }
}
