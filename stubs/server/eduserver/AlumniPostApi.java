/*
 * Handlers are bound to paths with s.on, read request fields through req.str, and change the JSON
 * under data "alumni" in place. A new post's id is one more than the largest id held, and deleted
 * posts count toward that largest id because deletePost only sets isDeleted and leaves the post in
 * the array. posts() drops deleted posts and sorts by id, newest first, which is the order the
 * feeds page through. Uploaded pictures are kept as Base64 strings under a six-digit key, numbered
 * one past the count of pictures already stored.
 */
package eduserver;

import static eduserver.ImApi.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The alumni circle's calls for posting, the feed and a user's page: whether the circle is open,
 * whether one has a profile, labels, the feed (also for guests), the unread notices, praising,
 * deleting or reporting a post, publishing a post and its pictures, forwarding a post and its
 * forward chain, a user's profile and posts, saving a profile, a post's counts, and recording the
 * private chat room of two alumni. State: data "alumni"
 * (profiles by the account's userId, posts, labels, comments, praises, forwards, rooms, pictures by
 * a six-digit id, report reasons, reports, system messages).
 * A post is {id, userId, content, image ("oUrl-tUrl" joined by ","), lableId, latitude, longitude,
 * address, addressDetail, actionType (1 original, 5 forward), forwardId (the post forwarded),
 * createDateStemp (ms), isDeleted}.
 */
class AlumniPostApi {
    static void register(EduServer s) {
        s.on("app/alumni/carouselImgList/", req -> {
            JsonArray labels = alumni(s).getAsJsonArray("labels");
            return labels.size() == 0 ? EduServer.answer(1002, "暂无标签", null) : EduServer.ok(labels);
        });

        s.on("app/alumni/saveDynamic/", req -> {
            String userId = req.str("userId");
            if (profile(s, userId) == null) {
                return EduServer.answer(1001, "未开通校友圈", null);
            }
            String content = orEmpty(req.str("content"));
            String image = orEmpty(req.str("image"));
            if (content.trim().isEmpty() && image.isEmpty()) {
                return EduServer.answer(1001, "内容不能为空", null);
            }
            JsonObject post = newPost(s, userId, content, req);
            post.addProperty("image", image);
            post.addProperty("lableId", (int) number(req.str("lableId")));
            post.addProperty("actionType", 1);
            return EduServer.ok(null);
        });

        s.on("app/alumni/forwardDynamic/", req -> {
            String userId = req.str("userId");
            JsonObject source = post(s, number(req.str("actionId")));
            if (profile(s, userId) == null) {
                return EduServer.answer(1001, "未开通校友圈", null);
            }
            if (source == null || source.get("isDeleted").getAsInt() == 1) {
                return EduServer.answer(1001, "动态不存在", false);
            }
            String content = orEmpty(req.str("content"));
            if (content.trim().isEmpty()) {
                return EduServer.answer(1001, "转发内容不能为空", false);
            }
            JsonObject post = newPost(s, userId, content, req);
            post.addProperty("image", "");
            post.addProperty("lableId", (int) number(req.str("lableId")));
            post.addProperty("actionType", 5);
            post.addProperty("forwardId", source.get("id").getAsLong());
            JsonObject forward = new JsonObject();
            forward.addProperty("actionId", source.get("id").getAsLong());
            forward.addProperty("dynamicId", post.get("id").getAsLong());
            forward.addProperty("userId", userId);
            forward.addProperty("content", content);
            forward.addProperty("createTimeStamp", post.get("createDateStemp").getAsLong());
            alumni(s).getAsJsonArray("forwards").add(forward);
            return EduServer.ok(true);
        });

        s.on("app/alumni/getDynamicForwardUser/", req -> {
            JsonObject post = post(s, number(req.str("actionId")));
            return post == null ? EduServer.answer(1001, "动态不存在", null) : EduServer.ok(chain(s, post));
        });

        s.on("app/alumni/getAluminUserInfo/", req -> {
            String other = req.str("otherUserId");
            JsonObject profile = profile(s, other);
            JsonObject account = LoginApi.account(s, "userId", other);
            if (profile == null || account == null) {
                return EduServer.answer(1001, "该用户未开通校友圈", null);
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("userId", number(other));
            user.put("nickName", LoginApi.text(profile, "nickname"));
            user.put("sign", LoginApi.text(profile, "sign"));
            user.put("photo", LoginApi.text(profile, "photo"));
            user.put("imId", LoginApi.text(account, "im"));
            user.put("isAddFrends", profile.get("isAddFrends").getAsInt());
            user.put("isMessage", profile.get("isMessage").getAsInt());
            user.put("dynamicNumber", posts(s, other, "", "").size());
            JsonObject room = pairRoom(s, req.str("myUserId"), other);
            if (room != null) {
                user.put("roomId", LoginApi.text(room, "roomId"));
                user.put("roomJid", LoginApi.text(room, "roomJid"));
                user.put("roomName", LoginApi.text(room, "roomName"));
            }
            return EduServer.ok(user);
        });

        // newest first; a page of pageSize after startActionId ("" = from the newest)
        s.on("app/alumni/dynamicListForApp/", req -> {
            List<JsonObject> all = posts(s, req.str("actionUserId"), req.str("lableId"), req.str("actionContent"));
            String start = req.str("startActionId");
            int size = (int) number(req.str("pageSize"));
            JsonArray page = new JsonArray();
            for (JsonObject p : all) {
                if (page.size() < size && (start == null || start.isEmpty() || p.get("id").getAsLong() < number(start))) {
                    page.add(listBean(s, p, req.str("myUserId")));
                }
            }
            return page.size() == 0 ? EduServer.answer(1002, "暂无数据", null) : EduServer.ok(page);
        });

        s.on("app/alumni/refreshDynamic/", req -> {
            JsonObject post = post(s, number(req.str("actionId")));
            if (post == null) {
                return EduServer.answer(1001, "动态不存在", null);
            }
            JsonObject bean = listBean(s, post, req.str("myUserId"));
            Map<String, Object> counts = new LinkedHashMap<>();
            for (String key : new String[]{"commentNum", "forwardNum", "fabulousNum", "isFabulous", "commentList"}) {
                counts.put(key, bean.get(key));
            }
            return EduServer.ok(counts);
        });

        s.on("app/alumni/saveAlumniUser/", req -> {
            String userId = req.str("userId");
            String nickname = orEmpty(req.str("nickname"));
            if (LoginApi.account(s, "userId", userId) == null) {
                return EduServer.answer(1001, "用户不存在", null);
            }
            if (nickname.trim().isEmpty()) {
                return EduServer.answer(1001, "昵称不能为空", null);
            }
            JsonObject profile = profile(s, userId);
            if (profile == null) {
                profile = new JsonObject();
                profile.addProperty("userId", userId);
                alumni(s).getAsJsonArray("profiles").add(profile);
            }
            profile.addProperty("nickname", nickname);
            profile.addProperty("sign", orEmpty(req.str("sign")));
            profile.addProperty("photo", orEmpty(req.str("photo")));
            profile.addProperty("isMessage", (int) number(req.str("isMessage")));
            profile.addProperty("isAddFrends", (int) number(req.str("isAddFrends")));
            Map<String, Object> bean = new LinkedHashMap<>();
            for (String key : new String[]{"nickname", "sign", "photo", "isMessage", "isAddFrends"}) {
                bean.put(key, profile.get(key));
            }
            return EduServer.ok(bean);
        });

        // the IM room (made by the app on the IM server) that two alumni chat in
        s.on("app/alumni/addAlumniRooms/", req -> {
            String one = req.str("userOne");
            String two = req.str("userTwo");
            if (profile(s, one) == null || profile(s, two) == null || one.equals(two)) {
                return EduServer.answer(1001, "用户不存在", false);
            }
            if (!imRoomExists(s, req.str("roomId"), req.str("roomJid"))) {
                return EduServer.answer(1001, "群组不存在", false);
            }
            JsonObject room = new JsonObject();
            for (String key : new String[]{"roomId", "roomJid", "roomName", "userOne", "userTwo"}) {
                room.addProperty(key, req.str(key));
            }
            alumni(s).getAsJsonArray("rooms").add(room);
            return EduServer.ok(true);
        });

        s.on("nobody/app/alumni/alumniIsOpne/", req -> EduServer.ok(alumni(s).get("open")));

        // isInit 1 with the profile once the user saved one
        s.on("app/alumni/userIsInit/", req -> {
            if (LoginApi.account(s, "userId", req.str("userId")) == null) {
                return EduServer.answer(1001, "用户不存在", null);
            }
            JsonObject profile = profile(s, req.str("userId"));
            Map<String, Object> init = new LinkedHashMap<>();
            init.put("isInit", profile == null ? 0 : 1);
            init.put("alumniUser", profile);
            return EduServer.ok(init);
        });

        // the guest feed: the newest page, seen by nobody
        s.on("nobody/app/alumni/dynamicListForApp/", req -> {
            JsonArray page = new JsonArray();
            for (JsonObject p : posts(s, "", "", "")) {
                if (page.size() < 10) {
                    page.add(listBean(s, p, ""));
                }
            }
            return page.size() == 0 ? EduServer.answer(1002, "暂无数据", null) : EduServer.ok(page);
        });

        // notices (AlumniDetailApi.notices) newer than the profile's "msgReadTime"
        s.on("app/alumni/unReadMsgNum/", req -> {
            String userId = req.str("userId");
            JsonObject profile = profile(s, userId);
            if (profile == null) {
                return EduServer.answer(1001, "未开通校友圈", null);
            }
            long read = profile.has("msgReadTime") ? profile.get("msgReadTime").getAsLong() : 0;
            int unread = 0;
            for (JsonObject n : AlumniDetailApi.notices(s, userId)) {
                unread += n.get("createDateTemp").getAsLong() > read ? 1 : 0;
            }
            return EduServer.ok(unread);
        });

        // praises the post, or takes the praise back: 1 = praised, 0 = taken back
        s.on("app/alumni/addFabulous/", req -> {
            String userId = req.str("userId");
            JsonObject post = post(s, number(req.str("actionId")));
            if (profile(s, userId) == null) {
                return EduServer.answer(1001, "未开通校友圈", null);
            }
            if (post == null || post.get("isDeleted").getAsInt() == 1) {
                return EduServer.answer(1001, "该动态已删除", null);
            }
            JsonArray praises = alumni(s).getAsJsonArray("praises");
            for (int i = 0; i < praises.size(); i++) {
                JsonObject p = praises.get(i).getAsJsonObject();
                if (p.get("actionId").getAsLong() == post.get("id").getAsLong() && userId.equals(LoginApi.text(p, "userId"))) {
                    praises.remove(i);
                    return EduServer.ok(0);
                }
            }
            JsonObject praise = new JsonObject();
            praise.add("actionId", post.get("id"));
            praise.addProperty("userId", userId);
            praise.addProperty("createTimeStamp", System.currentTimeMillis());
            praises.add(praise);
            return EduServer.ok(1);
        });

        s.on("app/alumni/getReportReason/", req -> {
            JsonArray reasons = alumni(s).getAsJsonArray("reportReasons");
            return reasons.size() == 0 ? EduServer.answer(1002, "暂无数据", null) : EduServer.ok(reasons);
        });

        // multipart: the pictures as file1, file2, ...; answered in the IM format with their URLs
        s.on("im/upload/alumni/pictures", req -> upload(s, req));
        s.on("im/upload/alumni/picture", req -> upload(s, req));

        // alumni/picture/<id>.jpg (original) and <id>-thumb.jpg (thumbnail, the same picture)
        s.on("im/alumni/picture/", req -> {
            String name = req.last().replace("-thumb", "");
            if (!name.endsWith(".jpg")) {
                return null;
            }
            JsonElement picture = alumni(s).getAsJsonObject("pictures").get(name.substring(0, name.length() - 4));
            return picture == null ? null : Base64.getDecoder().decode(picture.getAsString());
        });
    }

    static Object deletePost(EduServer s, EduServer.Request req) {
        JsonObject post = post(s, number(req.str("actionId")));
        if (number(req.str("type")) != 1 || post == null || post.get("isDeleted").getAsInt() == 1) {
            return EduServer.answer(1001, "该动态已删除", -1);
        }
        if (!LoginApi.text(post, "userId").equals(req.str("userId"))) {
            return EduServer.answer(1001, "只能删除自己的动态", -1);
        }
        post.addProperty("isDeleted", 1);
        return EduServer.ok(0);
    }

    static Object reportPost(EduServer s, EduServer.Request req) {
        JsonObject post = post(s, number(req.str("actionId")));
        if (number(req.str("type")) != 1 || post == null || post.get("isDeleted").getAsInt() == 1) {
            return EduServer.answer(1001, "该动态已删除", null);
        }
        if (find(alumni(s).getAsJsonArray("reportReasons"), "id", req.str("reasonId")) == null) {
            return EduServer.answer(1001, "请选择举报原因", null);
        }
        JsonObject report = new JsonObject();
        report.addProperty("userId", req.str("userId"));
        report.add("actionId", post.get("id"));
        report.addProperty("type", 1);
        report.addProperty("reasonId", number(req.str("reasonId")));
        report.addProperty("createTime", System.currentTimeMillis());
        alumni(s).getAsJsonArray("reports").add(report);
        return EduServer.ok(null);
    }

    private static Object upload(EduServer s, EduServer.Request req) {
        JsonObject pictures = alumni(s).getAsJsonObject("pictures");
        List<Map<String, Object>> urls = new ArrayList<>();
        for (Map.Entry<String, byte[]> part : ImApi.multipart(req.raw).entrySet()) {
            if (!part.getKey().startsWith("file") || part.getValue().length == 0) {
                continue;
            }
            String id = String.format("%06d", pictures.size() + 1);
            pictures.addProperty(id, Base64.getEncoder().encodeToString(part.getValue()));
            Map<String, Object> url = new LinkedHashMap<>();
            url.put("oUrl", s.url() + "im/alumni/picture/" + id + ".jpg");
            url.put("tUrl", s.url() + "im/alumni/picture/" + id + "-thumb.jpg");
            urls.add(url);
        }
        return urls.isEmpty() ? ImApi.fail("没有图片") : ImApi.ok(urls);
    }

    static JsonObject alumni(EduServer s) {
        return s.data.getAsJsonObject("alumni");
    }

    static JsonObject profile(EduServer s, String userId) {
        return find(alumni(s).getAsJsonArray("profiles"), "userId", userId);
    }

    static JsonObject post(EduServer s, long id) {
        return find(alumni(s).getAsJsonArray("posts"), "id", String.valueOf(id));
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject newPost(EduServer s, String userId, String content, EduServer.Request req) {
        JsonArray posts = alumni(s).getAsJsonArray("posts");
        long id = 1;
        for (JsonElement e : posts) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsLong() + 1);
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", id);
        post.addProperty("userId", userId);
        post.addProperty("content", content);
        for (String key : new String[]{"latitude", "longitude", "address", "addressDetail"}) {
            post.addProperty(key, orEmpty(req.str(key)));
        }
        post.addProperty("createDateStemp", System.currentTimeMillis());
        post.addProperty("isDeleted", 0);
        posts.add(post);
        return post;
    }

    /** Posts not deleted, newest first, of a user / with a label / holding a text when these are given. */
    static List<JsonObject> posts(EduServer s, String userId, String lableId, String text) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : alumni(s).getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("isDeleted").getAsInt() == 0
                    && (userId == null || userId.isEmpty() || userId.equals(LoginApi.text(p, "userId")))
                    && (lableId == null || lableId.isEmpty() || lableId.equals("0") || lableId.equals(LoginApi.text(p, "lableId")))
                    && (text == null || text.isEmpty() || LoginApi.text(p, "content").contains(text))) {
                found.add(p);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return found;
    }

    /** A forward's chain: itself, then the forward it forwarded, and so on up to the original (not in it). */
    private static JsonArray chain(EduServer s, JsonObject post) {
        JsonArray chain = new JsonArray();
        for (JsonObject p = post; p != null && p.get("actionType").getAsInt() == 5; p = post(s, p.get("forwardId").getAsLong())) {
            JsonObject link = new JsonObject();
            link.addProperty("nickname", nickname(s, LoginApi.text(p, "userId")));
            link.addProperty("content", LoginApi.text(p, "content"));
            chain.add(link);
        }
        return chain;
    }

    /** The original a forward quotes (the end of its chain). */
    private static JsonObject original(EduServer s, JsonObject post) {
        JsonObject p = post;
        while (p != null && p.get("actionType").getAsInt() == 5) {
            p = post(s, p.get("forwardId").getAsLong());
        }
        return p;
    }

    private static String nickname(EduServer s, String userId) {
        JsonObject profile = profile(s, userId);
        return profile == null ? "" : LoginApi.text(profile, "nickname");
    }

    /** A post as the lists show it (AlumniListBean), seen by myUserId. */
    static JsonObject listBean(EduServer s, JsonObject p, String myUserId) {
        String userId = LoginApi.text(p, "userId");
        JsonObject profile = profile(s, userId);
        JsonObject account = LoginApi.account(s, "userId", userId);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", p.get("id").getAsLong());
        bean.addProperty("userId", number(userId));
        bean.addProperty("nickName", nickname(s, userId));
        bean.addProperty("photo", profile == null ? "" : LoginApi.text(profile, "photo"));
        bean.addProperty("campusName", account == null ? "" : LoginApi.text(account, "campusName"));
        for (String key : new String[]{"content", "image", "address", "addressDetail", "latitude", "longitude", "createDateStemp", "actionType", "lableId"}) {
            bean.add(key, p.get(key));
        }
        JsonObject label = find(alumni(s).getAsJsonArray("labels"), "id", LoginApi.text(p, "lableId"));
        bean.addProperty("lableName", label == null ? "" : LoginApi.text(label, "content"));
        long id = p.get("id").getAsLong();
        int praises = 0;
        boolean mine = false;
        for (JsonElement e : alumni(s).getAsJsonArray("praises")) {
            if (e.getAsJsonObject().get("actionId").getAsLong() == id) {
                praises++;
                mine |= LoginApi.text(e.getAsJsonObject(), "userId").equals(myUserId);
            }
        }
        bean.addProperty("fabulousNum", praises);
        bean.addProperty("isFabulous", mine ? 1 : 0);
        int forwards = 0;
        for (JsonElement e : alumni(s).getAsJsonArray("forwards")) {
            forwards += e.getAsJsonObject().get("actionId").getAsLong() == id ? 1 : 0;
        }
        bean.addProperty("forwardNum", forwards);
        JsonArray comments = new JsonArray();
        for (JsonElement e : alumni(s).getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("actionId").getAsLong() == id && !(c.has("isDeleted") && c.get("isDeleted").getAsInt() == 1)) {
                JsonObject comment = new JsonObject();
                comment.add("id", c.get("id"));
                comment.add("content", c.get("content"));
                comment.add("createTimeStemp", c.get("createTimeStemp"));
                comment.addProperty("commentUserId", number(LoginApi.text(c, "userId")));
                comment.addProperty("commentName", nickname(s, LoginApi.text(c, "userId")));
                JsonObject parent = find(alumni(s).getAsJsonArray("comments"), "id", LoginApi.text(c, "parentId"));
                comment.addProperty("isReplay", parent == null ? 0 : 1);
                if (parent != null) {
                    comment.addProperty("replayUserId", number(LoginApi.text(parent, "userId")));
                    comment.addProperty("replayNickname", nickname(s, LoginApi.text(parent, "userId")));
                }
                comments.add(comment);
            }
        }
        bean.addProperty("commentNum", comments.size());
        bean.add("commentList", comments);
        if (p.get("actionType").getAsInt() == 5) {
            bean.add("forwardUserList", chain(s, p));
            JsonObject ori = original(s, p);
            bean.addProperty("oriDynamicIsDelete", ori == null || ori.get("isDeleted").getAsInt() == 1 ? 1 : 0);
            if (ori != null) {
                JsonObject oriDynamic = new JsonObject();
                oriDynamic.add("id", ori.get("id"));
                oriDynamic.addProperty("userId", number(LoginApi.text(ori, "userId")));
                oriDynamic.addProperty("nickName", nickname(s, LoginApi.text(ori, "userId")));
                oriDynamic.add("content", ori.get("content"));
                oriDynamic.add("image", ori.get("image"));
                bean.add("oriDynamic", oriDynamic);
            }
        }
        return bean;
    }

    /** The private chat room recorded for two alumni, either way round; null if none. */
    private static JsonObject pairRoom(EduServer s, String a, String b) {
        for (JsonElement e : alumni(s).getAsJsonArray("rooms")) {
            JsonObject r = e.getAsJsonObject();
            String one = LoginApi.text(r, "userOne");
            String two = LoginApi.text(r, "userTwo");
            if (one.equals(a) && two.equals(b) || one.equals(b) && two.equals(a)) {
                return r;
            }
        }
        return null;
    }

    private static boolean imRoomExists(EduServer s, String id, String jid) {
        for (JsonElement e : s.data.getAsJsonObject("im").getAsJsonArray("rooms")) {
            JsonObject r = e.getAsJsonObject();
            if (LoginApi.text(r, "id").equals(id) && LoginApi.text(r, "jid").equals(jid)) {
                return true;
            }
        }
        return false;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
