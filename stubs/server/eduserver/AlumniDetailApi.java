/*
 * Each handler registered through s.on reads its fields with req.str, works directly on the JSON
 * arrays under AlumniPostApi.alumni(s), and answers with EduServer.ok, or with EduServer.answer
 * using code 1001 for a refusal and 1002 for an empty page. Lookups such as byId and comments scan
 * the whole comments array on every call, so a detail view scans once per comment and once per
 * step up a reply's chain of parents. Pages of notices, praises and forwards are cut from a full
 * list starting at (pageIndex - 1) * pageSize: pageIndex 3 with pageSize 10 starts at item 20.
 */
package eduserver;

import static eduserver.ImApi.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The alumni circle's calls around one post: its detail with the comment tree, commenting and
 * replying, its praises and forwards by page, deleting or reporting a comment, and one's notices.
 * State: data "alumni". A comment is {id, actionId (the post), parentId (0 for a comment on the
 * post, else the comment answered), userId, content, createTimeStemp, isDeleted}; a deleted one is
 * kept, flagged, so the replies under it stay. Notices are worked out from the comments, praises
 * and forwards on one's posts and comments, plus "messages" (system notices {userId, msgType 5-10,
 * content, createDateTemp}); opening them marks them read (profile "msgReadTime").
 */
class AlumniDetailApi {
    static void register(EduServer s) {
        s.on("app/alumni/dynamicDetail/", req -> {
            JsonObject post = AlumniPostApi.post(s, number(req.str("actionId")));
            if (post == null || post.get("isDeleted").getAsInt() == 1) {
                return EduServer.answer(1001, "该动态已删除", null);
            }
            JsonObject bean = AlumniPostApi.listBean(s, post, req.str("myUserId"));
            bean.add("createTimeStemp", post.get("createDateStemp"));
            JsonArray tree = new JsonArray();
            for (JsonObject c : comments(s, post.get("id").getAsLong())) {
                if (c.get("parentId").getAsLong() != 0) {
                    continue;
                }
                JsonObject top = comment(s, c);
                top.addProperty("photo", photo(s, text(c, "userId")));
                top.addProperty("isDeleted", c.get("isDeleted").getAsInt());
                JsonArray replies = new JsonArray();
                for (JsonObject r : comments(s, post.get("id").getAsLong())) {
                    if (r.get("isDeleted").getAsInt() == 0 && r.get("parentId").getAsLong() != 0 && root(s, r) == c) {
                        replies.add(comment(s, r));
                    }
                }
                top.add("replayList", replies);
                tree.add(top);
            }
            bean.add("commentList", tree);
            bean.addProperty("commentNum", live(s, post.get("id").getAsLong()));
            return EduServer.ok(bean);
        });

        s.on("app/alumni/commentDynamic/", req -> {
            String userId = req.str("userId");
            JsonObject post = AlumniPostApi.post(s, number(req.str("actionId")));
            if (AlumniPostApi.profile(s, userId) == null) {
                return EduServer.answer(1001, "未开通校友圈", null);
            }
            if (post == null || post.get("isDeleted").getAsInt() == 1) {
                return EduServer.answer(1001, "该动态已删除", null);
            }
            String content = req.str("content") == null ? "" : req.str("content").trim();
            if (content.isEmpty()) {
                return EduServer.answer(1001, "评论内容不能为空", null);
            }
            long parentId = 0;
            if (!String.valueOf(req.str("parentId")).equals(req.str("actionId"))) {
                JsonObject parent = byId(s, number(req.str("parentId")));
                if (parent == null || parent.get("isDeleted").getAsInt() == 1
                        || parent.get("actionId").getAsLong() != post.get("id").getAsLong()) {
                    return EduServer.answer(1001, "该评论已删除", null);
                }
                parentId = parent.get("id").getAsLong();
            }
            long id = 1;
            for (JsonElement e : AlumniPostApi.alumni(s).getAsJsonArray("comments")) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsLong() + 1);
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.add("actionId", post.get("id"));
            c.addProperty("parentId", parentId);
            c.addProperty("userId", userId);
            c.addProperty("content", content);
            c.addProperty("createTimeStemp", System.currentTimeMillis());
            c.addProperty("isDeleted", 0);
            AlumniPostApi.alumni(s).getAsJsonArray("comments").add(c);
            Map<String, Object> bean = new LinkedHashMap<>();
            for (String key : new String[]{"id", "content", "createTimeStemp"}) {
                bean.put(key, c.get(key));
            }
            return EduServer.ok(bean);
        });

        // newest first, pageIndex from 1
        s.on("app/alumni/fabulousList/", req -> page(s, req, "praises"));
        s.on("app/alumni/forwardList/", req -> page(s, req, "forwards"));

        // type 1: one's own post (AlumniPostApi); type 2: a comment of one's own (actionId = the
        // comment), answering the post's comment count
        s.on("app/alumni/deleteDynamic/", req -> {
            if (number(req.str("type")) != 2) {
                return AlumniPostApi.deletePost(s, req);
            }
            JsonObject c = byId(s, number(req.str("actionId")));
            if (c == null || c.get("isDeleted").getAsInt() == 1) {
                return EduServer.answer(1001, "该评论已删除", -1);
            }
            if (!text(c, "userId").equals(req.str("userId"))) {
                return EduServer.answer(1001, "只能删除自己的评论", -1);
            }
            c.addProperty("isDeleted", 1);
            return EduServer.ok(live(s, c.get("actionId").getAsLong()));
        });

        // type 1: another's post (AlumniPostApi); type 2: another's comment (actionId = the comment)
        s.on("app/alumni/reportDynamic/", req -> {
            if (number(req.str("type")) != 2) {
                return AlumniPostApi.reportPost(s, req);
            }
            JsonObject c = byId(s, number(req.str("actionId")));
            if (c == null || c.get("isDeleted").getAsInt() == 1) {
                return EduServer.answer(1001, "该评论已删除", null);
            }
            JsonObject report = new JsonObject();
            report.addProperty("userId", req.str("userId"));
            report.add("actionId", c.get("id"));
            report.addProperty("type", 2);
            report.addProperty("createTime", System.currentTimeMillis());
            AlumniPostApi.alumni(s).getAsJsonArray("reports").add(report);
            return EduServer.ok(null);
        });

        s.on("app/alumni/getMsgListNew/", req -> {
            String userId = req.str("userId");
            JsonObject profile = AlumniPostApi.profile(s, userId);
            if (profile == null) {
                return EduServer.answer(1001, "未开通校友圈", null);
            }
            List<JsonObject> all = notices(s, userId);
            int size = (int) number(req.str("pageSize"));
            int from = (int) (number(req.str("pageIndex")) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < all.size() && page.size() < size; i++) {
                page.add(all.get(i));
            }
            profile.addProperty("msgReadTime", System.currentTimeMillis());
            return page.size() == 0 ? EduServer.answer(1002, "暂无消息", null) : EduServer.ok(page);
        });
    }

    /** One's notices, newest first (MsgListNewBean); the unread ones are newer than the profile's "msgReadTime". */
    static List<JsonObject> notices(EduServer s, String userId) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : AlumniPostApi.alumni(s).getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            long parentId = c.get("parentId").getAsLong();
            JsonObject post = AlumniPostApi.post(s, c.get("actionId").getAsLong());
            String to = parentId == 0 ? (post == null ? "" : text(post, "userId")) : text(byId(s, parentId), "userId");
            if (to.equals(userId) && !text(c, "userId").equals(userId)) {
                JsonObject n = notice(s, parentId == 0 ? 1 : 2, text(c, "userId"), text(c, "content"), c.get("createTimeStemp").getAsLong(), post);
                n.addProperty("isDeleted", c.get("isDeleted").getAsInt());
                all.add(n);
            }
        }
        for (String kind : new String[]{"praises", "forwards"}) {
            for (JsonElement e : AlumniPostApi.alumni(s).getAsJsonArray(kind)) {
                JsonObject x = e.getAsJsonObject();
                JsonObject post = AlumniPostApi.post(s, x.get("actionId").getAsLong());
                if (post != null && text(post, "userId").equals(userId) && !text(x, "userId").equals(userId)) {
                    all.add(notice(s, kind.equals("praises") ? 3 : 4, text(x, "userId"), text(x, "content"), time(x), post));
                }
            }
        }
        for (JsonElement e : AlumniPostApi.alumni(s).getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (text(m, "userId").equals(userId)) {
                all.add(notice(s, m.get("msgType").getAsInt(), "", text(m, "content"), m.get("createDateTemp").getAsLong(), null));
            }
        }
        all.sort((a, b) -> Long.compare(b.get("createDateTemp").getAsLong(), a.get("createDateTemp").getAsLong()));
        for (int i = 0; i < all.size(); i++) {
            all.get(i).addProperty("msgId", all.size() - i);
        }
        return all;
    }

    private static JsonObject notice(EduServer s, int type, String from, String content, long time, JsonObject post) {
        JsonObject n = new JsonObject();
        n.addProperty("msgType", type);
        n.addProperty("userId", number(from));
        n.addProperty("msgTitle", from.isEmpty() ? "" : nickname(s, from));
        n.addProperty("nickname", from.isEmpty() ? "" : nickname(s, from));
        n.addProperty("photo", from.isEmpty() ? "" : photo(s, from));
        n.addProperty("content", content);
        n.addProperty("createDateTemp", time);
        n.addProperty("isDeleted", 0);
        if (post != null) {
            n.add("acctionID", post.get("id"));
            n.add("actionType", post.get("actionType"));
            n.add("acctionIsDeleted", post.get("isDeleted"));
            n.add("acctionContent", post.get("content"));
            String image = text(post, "image");
            n.addProperty("acctionImg", image.isEmpty() ? "" : image.split(",")[0]);
        }
        return n;
    }

    /** A page of a post's praises or forwards (DetailsPraise / DetailsForward), newest first. */
    private static Object page(EduServer s, EduServer.Request req, String kind) {
        long actionId = number(req.str("actionId"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : AlumniPostApi.alumni(s).getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("actionId").getAsLong() == actionId) {
                all.add(0, e.getAsJsonObject());
            }
        }
        int size = (int) number(req.str("pageSize"));
        int from = (int) (number(req.str("pageIndex")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && page.size() < size; i++) {
            JsonObject x = all.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("userId", number(text(x, "userId")));
            row.addProperty("nickname", nickname(s, text(x, "userId")));
            row.addProperty("photo", photo(s, text(x, "userId")));
            row.addProperty("createTimeStamp", time(x));
            row.addProperty("content", text(x, "content"));
            page.add(row);
        }
        return page.size() == 0 ? EduServer.answer(1002, "暂无数据", null) : EduServer.ok(page);
    }

    /** A comment as the lists show it (CommentList). */
    private static JsonObject comment(EduServer s, JsonObject c) {
        JsonObject bean = new JsonObject();
        bean.add("id", c.get("id"));
        bean.add("content", c.get("content"));
        bean.add("createTimeStemp", c.get("createTimeStemp"));
        bean.addProperty("commentUserId", number(text(c, "userId")));
        bean.addProperty("commentName", nickname(s, text(c, "userId")));
        JsonObject parent = byId(s, c.get("parentId").getAsLong());
        bean.addProperty("isReplay", parent == null ? 0 : 1);
        if (parent != null) {
            bean.addProperty("replayUserId", number(text(parent, "userId")));
            bean.addProperty("replayNickname", nickname(s, text(parent, "userId")));
        }
        return bean;
    }

    /** The comment on the post that a reply hangs under. */
    private static JsonObject root(EduServer s, JsonObject c) {
        JsonObject p = c;
        while (p != null && p.get("parentId").getAsLong() != 0) {
            p = byId(s, p.get("parentId").getAsLong());
        }
        return p;
    }

    private static List<JsonObject> comments(EduServer s, long actionId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : AlumniPostApi.alumni(s).getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("actionId").getAsLong() == actionId) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** A post's comments not deleted. */
    private static int live(EduServer s, long actionId) {
        int n = 0;
        for (JsonObject c : comments(s, actionId)) {
            n += c.get("isDeleted").getAsInt() == 0 ? 1 : 0;
        }
        return n;
    }

    private static JsonObject byId(EduServer s, long id) {
        for (JsonElement e : AlumniPostApi.alumni(s).getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String nickname(EduServer s, String userId) {
        JsonObject profile = AlumniPostApi.profile(s, userId);
        return profile == null ? "" : text(profile, "nickname");
    }

    private static String photo(EduServer s, String userId) {
        JsonObject profile = AlumniPostApi.profile(s, userId);
        return profile == null ? "" : text(profile, "photo");
    }

    private static long time(JsonObject x) {
        return x.has("createTimeStamp") ? x.get("createTimeStamp").getAsLong() : 0;
    }

    private static String text(JsonObject o, String key) {
        String v = o == null ? null : LoginApi.text(o, key);
        return v == null ? "" : v;
    }
}
