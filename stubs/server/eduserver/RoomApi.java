package eduserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The school backend's group calls: adding people to a group (by IM id, and by whole department,
 * class or organisation type) and a group's members. The groups are the IM server's rooms in data
 * "im" (the same state ImApi serves); the caller (imId) must be in the group.
 */
class RoomApi {
    static void register(EduServer s) {
        // userImId: IM ids, dept: department/class ids ("D01-TEACHER", "C2101-STUDENT") or
        // organisation type keys of the caller ("colleague", ...), both comma separated
        s.on("app/msg/addRoomUser/", req -> {
            JsonObject room = room(s, req.str("roomId"));
            JsonObject me = ContactApi.person(s, req.str("imId"));
            if (room == null || me == null || !isMember(room, LoginApi.text(me, "im"))) {
                return EduServer.answer(1001, "不在该群组", null);
            }
            List<String> ids = new ArrayList<>();
            for (String id : csv(req.str("userImId"))) {
                if (LoginApi.account(s, "im", id) == null) {
                    return EduServer.answer(1001, "用户不存在: " + id, null);
                }
                ids.add(id);
            }
            for (String deptId : csv(req.str("dept"))) {
                List<JsonObject> people = people(s, me, deptId);
                if (people == null) {
                    return EduServer.answer(1001, "部门不存在: " + deptId, null);
                }
                for (JsonObject a : people) {
                    ids.add(LoginApi.text(a, "im"));
                }
            }
            for (String id : ids) {
                if (id != null && !isMember(room, id)) {
                    room.getAsJsonArray("members").add(id);
                }
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("id", LoginApi.text(room, "id"));
            group.put("jid", LoginApi.text(room, "jid"));
            group.put("name", LoginApi.text(room, "name"));
            group.put("userSize", room.getAsJsonArray("members").size());
            return EduServer.ok(group);
        });

        s.on("app/msg/roomMembersList/", req -> {
            JsonObject room = room(s, req.str("roomId"));
            String self = req.str("imId");
            if (room == null || !isMember(room, self)) {
                return EduServer.answer(1001, "不在该群组", null);
            }
            JsonArray users = new JsonArray();
            for (JsonElement m : room.getAsJsonArray("members")) {
                JsonObject a = LoginApi.account(s, "im", m.getAsString());
                if (a != null) {
                    users.add(ContactApi.card(s, a, self));
                }
            }
            Map<String, Object> members = new LinkedHashMap<>();
            members.put("userList", users);
            return EduServer.ok(members);
        });
    }

    /** The people a picked department, class or organisation type of me stands for; null if unknown. */
    private static List<JsonObject> people(EduServer s, JsonObject me, String deptId) {
        int dash = deptId.lastIndexOf('-');
        if (dash > 0) {
            String code = deptId.substring(0, dash);
            switch (deptId.substring(dash + 1)) {
                case "TEACHER":
                    return ContactApi.dept(s, code) == null ? null : ContactApi.staff(s, code);
                case "STUDENT":
                    return ContactApi.classOf(s, code) == null ? null : ContactApi.students(s, code, null);
                default:
                    return null;
            }
        }
        switch (deptId) {
            case "dept":
                return ContactApi.staff(s, "");
            case "colleague":
                return ContactApi.colleagues(s, me);
            case "classes":
                List<JsonObject> students = new ArrayList<>();
                for (JsonObject c : ContactApi.taught(s, me)) {
                    students.addAll(ContactApi.students(s, c.get("code").getAsString(), null));
                }
                return students;
            case "classmate":
                return ContactApi.students(s, LoginApi.text(me, "classCode"), me);
            case "teachers":
                return ContactApi.teachers(s, me);
            default:
                return null;
        }
    }

    private static List<String> csv(String text) {
        List<String> list = new ArrayList<>();
        for (String part : text == null ? new String[0] : text.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    private static JsonObject room(EduServer s, String id) {
        for (JsonElement e : s.data.getAsJsonObject("im").getAsJsonArray("rooms")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isMember(JsonObject room, String id) {
        for (JsonElement m : room.getAsJsonArray("members")) {
            if (m.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
