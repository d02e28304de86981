package eduserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The IM server: users, follows, public numbers, rooms, avatars, and the message link that carries
 * what the XMPP connection carried (chat messages, new-friend messages, joining rooms). State is
 * data "im" (publicNumbers, follows, rooms, messages, avatars); the people are the accounts, by
 * their IM id. The caller is the account whose session token is the access_token. Answers are
 * {resultCode, resultMsg, data}, resultCode 1 = OK. Times are in seconds.
 */
class ImApi {
    /** An IM call: its parameters p and the caller's IM id self. */
    private interface Call {
        Object answer(EduServer.Request req, Map<String, String> p, String self) throws Exception;
    }

    static void register(EduServer s) {
        im(s, "im/user/get", (req, p, self) -> {
            JsonObject user = user(s, p.get("userId"), self);
            return user == null ? fail("用户不存在") : ok(user);
        });

        im(s, "im/friends/attention/add", (req, p, self) -> {
            String to = p.get("toUserId");
            JsonObject target = user(s, to, self);
            if (target == null || to.equals(self)) {
                return fail("不能关注该用户");
            }
            JsonObject mine = follow(s, self, to);
            JsonObject theirs = follow(s, to, self);
            int type;
            if (theirs != null && theirs.get("status").getAsInt() == -1) {
                type = 5;
            } else if (mine != null && mine.get("status").getAsInt() == 2) {
                type = 4;
            } else if (target.get("userType").getAsInt() == 2 || theirs != null) {
                // a public number, or someone who follows or asked me already: followed at once
                setFollow(s, self, to, 2);
                if (theirs != null) {
                    theirs.addProperty("status", 2);
                }
                type = 2;
            } else if (mine != null && mine.get("status").getAsInt() == 1) {
                type = 3;
            } else {
                setFollow(s, self, to, 1);
                type = 1;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("type", type);
            result.put("fromAddType", p.get("fromAddType"));
            return ok(result);
        });

        im(s, "im/friends/attention/list", (req, p, self) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : section(s, "follows")) {
                JsonObject f = e.getAsJsonObject();
                if (self.equals(f.get("userId").getAsString()) && f.get("status").getAsInt() == 2) {
                    list.add(attention(s, f));
                }
            }
            return ok(list);
        });

        im(s, "im/friends/delete", (req, p, self) -> {
            String to = p.get("toUserId");
            JsonObject mine = follow(s, self, to);
            if (mine == null || mine.get("status").getAsInt() < 1) {
                return fail("未关注该用户");
            }
            section(s, "follows").remove(mine);
            JsonObject theirs = follow(s, to, self);
            if (theirs != null && theirs.get("status").getAsInt() == 2) {
                section(s, "follows").remove(theirs);
            }
            return ok(null);
        });

        // the caller's record of toUserId becomes -1 (on his black list); what it was is kept as "before"
        im(s, "im/friends/blacklist/add", (req, p, self) -> {
            String to = p.get("toUserId");
            if (user(s, to, self) == null || to.equals(self)) {
                return fail("不能拉黑该用户");
            }
            JsonObject mine = follow(s, self, to);
            if (mine != null && mine.get("status").getAsInt() == -1) {
                return fail("已在黑名单中");
            }
            if (mine != null) {
                mine.add("before", mine.get("status"));
            }
            setFollow(s, self, to, -1);
            return ok(null);
        });

        // taken off: the record is back to what it was before (none if there was none); data is that status (0 = none)
        im(s, "im/friends/blacklist/delete", (req, p, self) -> {
            JsonObject mine = follow(s, self, p.get("toUserId"));
            if (mine == null || mine.get("status").getAsInt() != -1) {
                return fail("不在黑名单中");
            }
            JsonElement before = mine.remove("before");
            if (before == null) {
                section(s, "follows").remove(mine);
                return ok(0);
            }
            mine.add("status", before);
            return ok(before.getAsInt());
        });

        // type 0: no push for offline messages (offlineNoPushMsg 1/0); type 2: pin (1) or unpin (0)
        im(s, "im/friends/update/OfflineNoPushMsg", (req, p, self) -> {
            if (!self.equals(p.get("userId"))) {
                return fail("无权修改");
            }
            JsonObject f = follow(s, self, p.get("toUserId"));
            if (f == null || f.get("status").getAsInt() != 2) {
                return fail("未关注该用户");
            }
            boolean on = "1".equals(p.get("offlineNoPushMsg"));
            switch (String.valueOf(p.get("type"))) {
                case "0":
                    f.addProperty("offlineNoPushMsg", on ? 1 : 0);
                    break;
                case "2":
                    f.addProperty("openTopChatTime", on ? now() : 0);
                    break;
                default:
                    return fail("不支持的设置");
            }
            return ok(null);
        });

        im(s, "im/public/number/list", (req, p, self) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : section(s, "publicNumbers")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("mpType").getAsString().equals(p.get("mpType"))) {
                    JsonObject number = new JsonObject();
                    number.addProperty("userId", n.get("userId").getAsLong());
                    number.add("nickname", n.get("nickName"));
                    number.add("mpType", n.get("mpType"));
                    list.add(number);
                }
            }
            return ok(list);
        });

        im(s, "im/public/search/list", (req, p, self) -> {
            String key = p.get("keyWorld") == null ? "" : p.get("keyWorld");
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : section(s, "publicNumbers")) {
                if (e.getAsJsonObject().get("nickName").getAsString().contains(key)) {
                    found.add(user(s, e.getAsJsonObject().get("userId").getAsString(), self));
                }
            }
            return ok(page(found, p.get("page"), p.get("limit")));
        });

        im(s, "im/room/add", (req, p, self) -> {
            String jid = p.get("jid");
            String name = p.get("name");
            if (jid == null || jid.isEmpty() || name == null || name.isEmpty()) {
                return fail("房间信息不全");
            }
            if (room(s, "jid", jid) != null) {
                return fail("房间已存在");
            }
            JsonObject room = new JsonObject();
            room.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
            room.addProperty("jid", jid);
            room.addProperty("name", name);
            room.addProperty("desc", p.get("desc") == null ? "" : p.get("desc"));
            room.addProperty("category", number(p.get("category")));
            room.addProperty("userId", self);
            room.addProperty("createTime", now());
            JsonObject settings = new JsonObject();
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (!e.getKey().equals("access_token") && !room.has(e.getKey())) {
                    settings.addProperty(e.getKey(), e.getValue());
                }
            }
            room.add("settings", settings);
            JsonArray members = new JsonArray();
            members.add(self);
            room.add("members", members);
            section(s, "rooms").add(room);
            return ok(mucRoom(room));
        });

        // text: a JSON array of the IM ids to add
        im(s, "im/room/member/update", (req, p, self) -> {
            JsonObject room = room(s, "id", p.get("roomId"));
            if (room == null || !isMember(room, self)) {
                return fail("不在该房间");
            }
            JsonArray ids;
            try {
                ids = JsonParser.parseString(p.get("text")).getAsJsonArray();
            } catch (Exception e) {
                return fail("成员列表有误");
            }
            for (JsonElement id : ids) {
                if (LoginApi.account(s, "im", id.getAsString()) == null) {
                    return fail("用户不存在: " + id.getAsString());
                }
            }
            for (JsonElement id : ids) {
                if (!isMember(room, id.getAsString())) {
                    room.getAsJsonArray("members").add(id.getAsString());
                }
            }
            return ok(null);
        });

        im(s, "im/room/list/his", (req, p, self) -> ok(page(rooms(s, self, ""), p.get("pageIndex"), p.get("pageSize"))));

        im(s, "im/room/list", (req, p, self) -> {
            String name = p.get("roomName") == null ? "" : p.get("roomName");
            return ok(page(rooms(s, self, name), p.get("pageIndex"), p.get("pageSize")));
        });

        // the message link: a chat message to a user or to a room the caller is in
        im(s, "im/xmpp/message", (req, p, self) -> {
            String to = p.get("to");
            JsonObject room = room(s, "jid", to);
            if (room != null ? !isMember(room, self) : user(s, to, self) == null) {
                return fail("对方不存在");
            }
            return store(s, "chat", self, to, p.get("message"));
        });

        im(s, "im/xmpp/newFriend", (req, p, self) -> {
            String to = p.get("to");
            if (user(s, to, self) == null) {
                return fail("对方不存在");
            }
            return store(s, "newFriend", self, to, p.get("message"));
        });

        im(s, "im/xmpp/joinRoom", (req, p, self) -> {
            JsonObject room = room(s, "jid", p.get("jid"));
            if (room == null || !isMember(room, self)) {
                return fail("不在该房间");
            }
            if (!room.has("joined")) {
                room.add("joined", new JsonObject());
            }
            room.getAsJsonObject("joined").addProperty(self, number(p.get("since")));
            return ok(null);
        });

        // the receiving side of the message link: what was sent to the caller, or to a room he is
        // in, by someone else and not handed to him yet; each message is handed over once
        im(s, "im/xmpp/receive", (req, p, self) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : section(s, "messages")) {
                JsonObject o = e.getAsJsonObject();
                String to = o.get("to").getAsString();
                JsonObject room = room(s, "jid", to);
                boolean mine = room != null ? isMember(room, self) : to.equals(self);
                if (!o.has("deliveredTo")) {
                    o.add("deliveredTo", new JsonArray());
                }
                JsonArray delivered = o.getAsJsonArray("deliveredTo");
                if (mine && !o.get("from").getAsString().equals(self) && !delivered.contains(new JsonPrimitive(self))) {
                    delivered.add(self);
                    JsonObject m = new JsonObject();
                    m.add("kind", o.get("kind"));
                    m.add("from", o.get("from"));
                    m.addProperty("to", to);
                    m.addProperty("room", room != null);
                    m.addProperty("message", o.get("message").toString());
                    list.add(m);
                }
            }
            return ok(list);
        });

        // multipart: userId and the picture as file1 (no access_token is sent with it)
        s.on("im/upload/avatar", req -> {
            Map<String, byte[]> parts = multipart(req.raw);
            String userId = parts.containsKey("userId") ? new String(parts.get("userId"), StandardCharsets.UTF_8) : null;
            if (userId == null || LoginApi.account(s, "im", userId) == null) {
                return fail("用户不存在");
            }
            byte[] file = parts.get("file1");
            if (file == null || file.length == 0) {
                return fail("没有头像文件");
            }
            avatars(s).addProperty(userId, Base64.getEncoder().encodeToString(file));
            return ok(null);
        });

        // avatar/o/<id>.jpg and avatar/t/<id>.jpg: the uploaded picture (the same one for both)
        s.on("im/avatar/", req -> {
            String name = req.last();
            if (!name.endsWith(".jpg")) {
                return null;
            }
            JsonElement avatar = avatars(s).get(name.substring(0, name.length() - 4));
            return avatar == null ? null : Base64.getDecoder().decode(avatar.getAsString());
        });
    }

    /** Registers an IM call that needs a valid access_token. */
    private static void im(EduServer s, String path, Call call) {
        s.on(path, req -> {
            Map<String, String> p = params(req);
            JsonObject account = LoginApi.account(s, "sessionToken", p.get("access_token"));
            if (account == null) {
                return fail("access_token 无效");
            }
            return call.answer(req, p, LoginApi.text(account, "im"));
        });
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", 1);
        m.put("resultMsg", "OK");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", 0);
        m.put("resultMsg", msg);
        return m;
    }

    private static JsonArray section(EduServer s, String key) {
        return s.data.getAsJsonObject("im").getAsJsonArray(key);
    }

    /** IM id -> the avatar picture, base64. */
    private static JsonObject avatars(EduServer s) {
        return s.data.getAsJsonObject("im").getAsJsonObject("avatars");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The number s names, 0 if it names none. */
    static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Query and form parameters (a JSON body's fields too). */
    private static Map<String, String> params(EduServer.Request req) {
        Map<String, String> p = new LinkedHashMap<>(req.query);
        for (Map.Entry<String, JsonElement> e : req.body.entrySet()) {
            p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        String raw = new String(req.raw, StandardCharsets.UTF_8);
        if (req.body.size() == 0 && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return p;
    }

    /** A user as the app reads it, with self's follow record of him as friends; null if unknown. */
    private static JsonObject user(EduServer s, String id, String self) {
        if (id == null) {
            return null;
        }
        JsonObject u = new JsonObject();
        JsonObject account = LoginApi.account(s, "im", id);
        if (account != null) {
            u.addProperty("userId", id);
            u.addProperty("nickName", LoginApi.text(account, "name"));
            u.addProperty("userType", 1);
            u.addProperty("mpType", 0);
        } else {
            JsonObject number = null;
            for (JsonElement e : section(s, "publicNumbers")) {
                if (id.equals(e.getAsJsonObject().get("userId").getAsString())) {
                    number = e.getAsJsonObject();
                }
            }
            if (number == null) {
                return null;
            }
            u.addProperty("userId", id);
            u.add("nickName", number.get("nickName"));
            u.addProperty("userType", 2);
            u.add("mpType", number.get("mpType"));
            u.add("accountSubject", number.get("accountSubject"));
            u.add("description", number.get("description"));
        }
        JsonObject f = follow(s, self, id);
        if (f != null) {
            u.add("friends", attention(s, f));
        }
        return u;
    }

    private static JsonObject follow(EduServer s, String from, String to) {
        for (JsonElement e : section(s, "follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals(from) && f.get("toUserId").getAsString().equals(to)) {
                return f;
            }
        }
        return null;
    }

    private static void setFollow(EduServer s, String from, String to, int status) {
        JsonObject f = follow(s, from, to);
        if (f == null) {
            f = new JsonObject();
            f.addProperty("userId", from);
            f.addProperty("toUserId", to);
            f.addProperty("offlineNoPushMsg", 0);
            f.addProperty("openTopChatTime", 0);
            f.addProperty("createTime", now());
            section(s, "follows").add(f);
        }
        f.addProperty("status", status);
    }

    /** A follow record as AttentionUser. */
    private static JsonObject attention(EduServer s, JsonObject f) {
        String to = f.get("toUserId").getAsString();
        JsonObject target = user(s, to, null);
        JsonObject a = new JsonObject();
        a.add("userId", f.get("userId"));
        a.addProperty("toUserId", to);
        a.add("toNickName", target == null ? null : target.get("nickName"));
        a.addProperty("toUserType", target == null ? 1 : target.get("userType").getAsInt());
        a.addProperty("mpType", target == null ? 0 : target.get("mpType").getAsInt());
        a.add("status", f.get("status"));
        a.add("offlineNoPushMsg", f.get("offlineNoPushMsg"));
        a.add("openTopChatTime", f.get("openTopChatTime"));
        a.add("createTime", f.get("createTime"));
        return a;
    }

    private static JsonObject room(EduServer s, String key, String value) {
        for (JsonElement e : section(s, "rooms")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get(key).getAsString().equals(value)) {
                return r;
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

    /** The rooms self is in whose name contains name, as MucRoom. */
    private static List<JsonElement> rooms(EduServer s, String self, String name) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : section(s, "rooms")) {
            JsonObject r = e.getAsJsonObject();
            if (isMember(r, self) && r.get("name").getAsString().contains(name)) {
                list.add(mucRoom(r));
            }
        }
        return list;
    }

    private static JsonObject mucRoom(JsonObject r) {
        JsonObject m = new JsonObject();
        for (String key : new String[]{"id", "jid", "name", "desc", "category", "userId", "createTime"}) {
            m.add(key, r.get(key));
        }
        m.addProperty("userSize", r.getAsJsonArray("members").size());
        return m;
    }

    /** Page pageIndex (from 0) of pageSize items. */
    private static JsonArray page(List<JsonElement> all, String pageIndex, String pageSize) {
        int size = (int) number(pageSize);
        int from = (int) number(pageIndex) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); size > 0 && i < Math.min(all.size(), from + size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** Keeps a message from self to to (once per sender and packet id); answers its packet id. */
    private static Object store(EduServer s, String kind, String self, String to, String message) {
        JsonObject m;
        try {
            m = JsonParser.parseString(message).getAsJsonObject();
        } catch (Exception e) {
            return fail("消息有误");
        }
        if (!m.has("packetId") || m.get("packetId").isJsonNull()) {
            return fail("消息没有 packetId");
        }
        String packetId = m.get("packetId").getAsString();
        boolean stored = false;
        for (JsonElement e : section(s, "messages")) {
            JsonObject o = e.getAsJsonObject();
            stored |= o.get("from").getAsString().equals(self) && o.get("packetId").getAsString().equals(packetId);
        }
        if (!stored) {
            JsonObject o = new JsonObject();
            o.addProperty("kind", kind);
            o.addProperty("packetId", packetId);
            o.addProperty("from", self);
            o.addProperty("to", to);
            o.addProperty("timeReceived", now());
            o.add("message", m);
            section(s, "messages").add(o);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("packetId", packetId);
        return ok(data);
    }

    /** The fields of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(byte[] raw) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        // ISO-8859-1 keeps one char per byte, so string positions are byte positions
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        int lineEnd = body.indexOf("\r\n");
        if (!body.startsWith("--") || lineEnd < 0) {
            return parts;
        }
        String boundary = "\r\n" + body.substring(0, lineEnd);
        int pos = lineEnd + 2;
        while (true) {
            int headersEnd = body.indexOf("\r\n\r\n", pos);
            int next = body.indexOf(boundary, pos);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                return parts;
            }
            String headers = body.substring(pos, headersEnd);
            int n = headers.indexOf("; name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 8, headers.indexOf('"', n + 8));
                byte[] value = new byte[next - headersEnd - 4];
                System.arraycopy(raw, headersEnd + 4, value, 0, value.length);
                parts.put(name, value);
            }
            pos = next + boundary.length() + 2;
        }
    }
}
