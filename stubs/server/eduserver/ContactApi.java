package eduserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the school's contacts backend: organisation types, the department tree,
 * colleagues, classes and classmates, a student's teachers, contact and user search, one user's
 * card, and a user's IM friends and black list. Data "contacts" holds the organisation types per
 * identity, the departments (code, name, parent code; "" = top) and the classes (code, name,
 * teachers by account); the people are the accounts (a staff member's deptCode, a student's
 * classCode). Friends and the black list are the IM server's follow records in data "im" (status
 * 2 = friends, -1 = on the owner's black list), the same state ImApi serves. A caller is named by
 * IM id, user id or key id; pages count from 1.
 */
class ContactApi {
    static void register(EduServer s) {
        s.on("app/userList/organizationItem/", req -> {
            JsonObject me = person(s, req.str("userId"));
            if (me == null) {
                return unknown();
            }
            JsonArray types = new JsonArray();
            JsonElement mine = contacts(s).getAsJsonObject("orgTypes").get(LoginApi.text(me, "identity"));
            for (JsonElement e : mine == null ? new JsonArray() : mine.getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject();
                JsonObject type = new JsonObject();
                type.add("key", t.get("key"));
                type.add("value", t.get("value"));
                type.add("name", t.get("value"));
                type.addProperty("userNum", count(s, me, t.get("key").getAsString()));
                types.add(type);
            }
            return types.size() == 0 ? none() : EduServer.ok(types);
        });

        // code "" (or none): the top departments
        s.on("app/userList/deptList/", req -> {
            String code = req.str("code") == null ? "" : req.str("code");
            if (!code.isEmpty() && dept(s, code) == null) {
                return EduServer.answer(1002, "部门不存在", null);
            }
            JsonArray children = new JsonArray();
            for (JsonElement e : contacts(s).getAsJsonArray("departments")) {
                JsonObject d = e.getAsJsonObject();
                if (code.equals(LoginApi.text(d, "parent"))) {
                    JsonObject child = new JsonObject();
                    child.add("code", d.get("code"));
                    child.add("name", d.get("name"));
                    child.addProperty("userNum", staff(s, d.get("code").getAsString()).size());
                    child.addProperty("idenity", "TEACHER");
                    child.addProperty("type", "-TEACHER");
                    children.add(child);
                }
            }
            JsonArray users = new JsonArray();
            for (JsonObject a : accounts(s)) {
                if (code.equals(LoginApi.text(a, "deptCode"))) {
                    users.add(card(s, a, null));
                }
            }
            Map<String, Object> level = new LinkedHashMap<>();
            level.put("childDept", children);
            level.put("userInfo", users);
            return EduServer.ok(level);
        });

        s.on("app/userList/deptColleague/", req -> people(s, req.str("userId"), me -> colleagues(s, me)));

        // type 1: the caller's own class; type 2: the class classCode
        s.on("app/userList/classMate/", req -> people(s, req.str("userId"), me -> {
            String type = req.str("type");
            String code = "1".equals(type) ? LoginApi.text(me, "classCode") : req.str("classCode");
            if (!"1".equals(type) && !"2".equals(type) || "2".equals(type) && classOf(s, code) == null) {
                return null;
            }
            return students(s, code, me);
        }));

        s.on("app/userList/classListByTeacher/", req -> {
            JsonObject me = person(s, req.str("keyId"));
            if (me == null) {
                return unknown();
            }
            JsonArray list = new JsonArray();
            for (JsonObject c : taught(s, me)) {
                JsonObject row = new JsonObject();
                row.add("id", c.get("code"));
                row.add("code", c.get("code"));
                row.add("name", c.get("name"));
                row.addProperty("userNum", students(s, c.get("code").getAsString(), null).size());
                row.addProperty("idenity", "STUDENT");
                row.addProperty("type", "-STUDENT");
                list.add(row);
            }
            return EduServer.ok(list);
        });

        s.on("app/userList/myTeachers/", req -> people(s, req.str("userId"), me -> teachers(s, me)));

        // FriendListBean with resultCode 1: the people (not public numbers) the caller is friends with
        s.on("app/msg/imFrentsList/", req -> {
            JsonObject me = person(s, req.str("imId"));
            if (me == null) {
                return unknown();
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("resultCode", 1);
            list.put("data", follows(s, LoginApi.text(me, "im"), 2));
            return EduServer.ok(list);
        });

        s.on("app/userList/blacklist/", req -> {
            JsonObject me = person(s, req.str("userId"));
            if (me == null) {
                return unknown();
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("data", page(follows(s, LoginApi.text(me, "im"), -1), req.str("pageIndex"), req.str("pageSize")));
            return EduServer.ok(list);
        });

        // everyone whose name contains userName (the caller too: the app leaves him out itself)
        s.on("app/userList/queryFrents/", req -> {
            JsonObject me = person(s, req.str("userId"));
            String name = req.str("userName");
            if (me == null) {
                return unknown();
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : accounts(s)) {
                if (name != null && !name.isEmpty() && LoginApi.text(a, "name").contains(name)) {
                    found.add(profile(s, a, LoginApi.text(me, "im")));
                }
            }
            List<JsonObject> page = page(found, req.str("pageIndex"), req.str("pageSize"));
            return page.isEmpty() ? none() : EduServer.ok(page);
        });

        // someone else to add as a friend: by account, phone or a part of the name
        s.on("app/msg/searchUser/", req -> {
            JsonObject me = person(s, req.str("imId") != null ? req.str("imId") : req.str("userId"));
            String key = req.str("keyword") != null ? req.str("keyword") : req.str("userName");
            if (me == null) {
                return unknown();
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : accounts(s)) {
                if (key != null && !key.isEmpty() && a != me && (key.equals(LoginApi.text(a, "account"))
                        || key.equals(LoginApi.text(a, "tel")) || LoginApi.text(a, "name").contains(key))) {
                    found.add(profile(s, a, LoginApi.text(me, "im")));
                }
            }
            return found.isEmpty() ? none() : EduServer.ok(found);
        });

        s.on("app/msg/getUserInfo/", req -> {
            JsonObject other = LoginApi.account(s, "im", req.str("otherImId"));
            if (other == null) {
                return EduServer.answer(1002, "用户不存在", null);
            }
            return EduServer.ok(profile(s, other, req.str("myImId")));
        });
    }

    private interface Lister {
        List<JsonObject> list(JsonObject me);
    }

    /** The people lister finds for the caller id, as cards; a null list = no such class or type. */
    private static Map<String, Object> people(EduServer s, String id, Lister lister) {
        JsonObject me = person(s, id);
        if (me == null) {
            return unknown();
        }
        List<JsonObject> list = lister.list(me);
        if (list == null) {
            return EduServer.answer(1002, "暂无数据", null);
        }
        JsonArray cards = new JsonArray();
        for (JsonObject a : list) {
            cards.add(card(s, a, LoginApi.text(me, "im")));
        }
        return EduServer.ok(cards);
    }

    private static Map<String, Object> unknown() {
        return EduServer.answer(1001, "用户不存在", null);
    }

    private static Map<String, Object> none() {
        return EduServer.answer(1002, "暂无数据", null);
    }

    private static JsonObject contacts(EduServer s) {
        return s.data.getAsJsonObject("contacts");
    }

    private static List<JsonObject> accounts(EduServer s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("accounts")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The account named by its IM id, user id or key id, or null. */
    static JsonObject person(EduServer s, String id) {
        for (String key : new String[]{"im", "userId", "keyId"}) {
            for (JsonObject a : accounts(s)) {
                if (id != null && id.equals(LoginApi.text(a, key))) {
                    return a;
                }
            }
        }
        return null;
    }

    private static JsonObject find(EduServer s, String section, String code) {
        for (JsonElement e : contacts(s).getAsJsonArray(section)) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject dept(EduServer s, String code) {
        return find(s, "departments", code);
    }

    static JsonObject classOf(EduServer s, String code) {
        return code == null ? null : find(s, "classes", code);
    }

    /** The department codes from the top down to code, e.g. [D01, D0101]; empty for none. */
    private static List<String> chain(EduServer s, String code) {
        List<String> chain = new ArrayList<>();
        for (JsonObject d = code == null ? null : dept(s, code); d != null && chain.size() < 20;
                d = dept(s, LoginApi.text(d, "parent"))) {
            chain.add(0, d.get("code").getAsString());
        }
        return chain;
    }

    /** The staff in department code and the departments below it ("" = all departments). */
    static List<JsonObject> staff(EduServer s, String code) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : accounts(s)) {
            List<String> chain = chain(s, LoginApi.text(a, "deptCode"));
            if (!chain.isEmpty() && (code.isEmpty() || chain.contains(code))) {
                list.add(a);
            }
        }
        return list;
    }

    static List<JsonObject> colleagues(EduServer s, JsonObject me) {
        List<JsonObject> list = new ArrayList<>();
        String code = LoginApi.text(me, "deptCode");
        for (JsonObject a : accounts(s)) {
            if (code != null && code.equals(LoginApi.text(a, "deptCode")) && a != me) {
                list.add(a);
            }
        }
        return list;
    }

    /** The students of class code, but not me. */
    static List<JsonObject> students(EduServer s, String code, JsonObject me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : accounts(s)) {
            if (code != null && code.equals(LoginApi.text(a, "classCode")) && a != me) {
                list.add(a);
            }
        }
        return list;
    }

    /** The classes whose teachers include me. */
    static List<JsonObject> taught(EduServer s, JsonObject me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : contacts(s).getAsJsonArray("classes")) {
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("teachers")) {
                if (t.getAsString().equals(LoginApi.text(me, "account"))) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** The teachers of my class. */
    static List<JsonObject> teachers(EduServer s, JsonObject me) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject c = classOf(s, LoginApi.text(me, "classCode"));
        for (JsonElement t : c == null ? new JsonArray() : c.getAsJsonArray("teachers")) {
            JsonObject teacher = LoginApi.account(s, "account", t.getAsString());
            if (teacher != null) {
                list.add(teacher);
            }
        }
        return list;
    }

    /** How many people (or classes) an organisation type lists for me. */
    private static int count(EduServer s, JsonObject me, String key) {
        switch (key) {
            case "dept":
                return staff(s, "").size();
            case "colleague":
                return colleagues(s, me).size();
            case "classes":
                return taught(s, me).size();
            case "classmate":
                return students(s, LoginApi.text(me, "classCode"), me).size();
            case "teachers":
                return teachers(s, me).size();
            default:
                return 0;
        }
    }

    /** The status of from's follow record of to (2 friends, -1 blacklisted), 0 if none. */
    private static int follow(EduServer s, String from, String to) {
        for (JsonElement e : s.data.getAsJsonObject("im").getAsJsonArray("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals(from) && f.get("toUserId").getAsString().equals(to)) {
                return f.get("status").getAsInt();
            }
        }
        return 0;
    }

    /** owner's follow records of people with that status, as FriendListBean.DataBean. */
    private static List<JsonObject> follows(EduServer s, String owner, int status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonObject("im").getAsJsonArray("follows")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject to = LoginApi.account(s, "im", f.get("toUserId").getAsString());
            if (to == null || !f.get("userId").getAsString().equals(owner) || f.get("status").getAsInt() != status) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.add("userId", f.get("userId"));
            bean.add("toUserId", f.get("toUserId"));
            bean.add("toNickname", to.get("name"));
            for (String key : new String[]{"createTime", "offlineNoPushMsg", "openTopChatTime"}) {
                bean.add(key, f.get(key));
            }
            bean.addProperty("isOpenSnapchat", 0);
            bean.addProperty("chatRecordTimeOut", 0);
            JsonObject base = new JsonObject();
            base.add("imId", to.get("im"));
            base.add("name", to.get("name"));
            base.addProperty("depeName", depeName(s, to));
            base.add("roleList", to.get("roles"));
            bean.add("baseInfo", base);
            list.add(bean);
        }
        return list;
    }

    private static String depeName(EduServer s, JsonObject a) {
        String code = LoginApi.text(a, "deptCode");
        JsonObject d = code == null ? null : dept(s, code);
        return d != null ? d.get("name").getAsString() : LoginApi.text(a, "dept");
    }

    /**
     * A person as the list beans read him; with a viewer (IM id), also relation (1 = friends) and
     * isBeenBlack (1 = on the viewer's black list).
     */
    static JsonObject card(EduServer s, JsonObject a, String viewer) {
        boolean student = "STUDENT".equals(LoginApi.text(a, "identity"));
        String deptId = student ? LoginApi.text(a, "classCode") : LoginApi.text(a, "deptCode");
        JsonObject c = new JsonObject();
        c.add("keyId", a.get("keyId"));
        c.add("userId", a.get("userId"));
        c.add("imId", a.get("im"));
        c.add("name", a.get("name"));
        c.addProperty("depeName", depeName(s, a));
        c.addProperty("deptId", deptId);
        c.addProperty("allDeptId", student ? deptId : String.join(",", chain(s, deptId)));
        c.add("tel", a.get("tel"));
        c.addProperty("identityName", student ? "学生" : "教职工");
        JsonElement roles = a.get("roles");
        c.add("roleList", roles);
        c.add("roleId", roles.getAsJsonArray().size() > 0 ? roles.getAsJsonArray().get(0).getAsJsonObject().get("roleId") : null);
        if (viewer != null) {
            int status = follow(s, viewer, LoginApi.text(a, "im"));
            c.addProperty("relation", status == 2 ? 1 : 0);
            c.addProperty("isBeenBlack", status == -1 ? 1 : 0);
        }
        return c;
    }

    /** The card as ImUserInfoBean (whose identityCode is text: "-STUDENT" or "-TEACHER"). */
    private static JsonObject profile(EduServer s, JsonObject a, String viewer) {
        JsonObject p = card(s, a, viewer);
        p.addProperty("identityCode", "-" + LoginApi.text(a, "identity"));
        p.add("toUserId", a.get("im"));
        return p;
    }

    /** Page pageIndex (from 1) of pageSize items; all of them without a pageSize. */
    private static List<JsonObject> page(List<JsonObject> all, String pageIndex, String pageSize) {
        int size = pageSize == null ? all.size() : (int) Double.parseDouble(pageSize);
        int from = (Math.max(pageIndex == null ? 1 : (int) Double.parseDouble(pageIndex), 1) - 1) * size;
        return size <= 0 || from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }
}
