package eduserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the school's service hall backend (app/service/..., and nobody/app/service/...
 * for guests), answered from data "service": the groups, the services (a service may be kept to
 * some identities, or need a login for a guest to open it), the default services (a guest's, and a
 * user's until he saves his own), each user's own services (by user id), the banners, the public
 * numbers' messages (important ones are notices; all of them are the hot content, newest first)
 * and each user's collected services. A user's notices come from the public numbers he follows
 * (data "im" follows); a guest gets all of them. Addresses that are not whole are on this server.
 */
class ServiceApi {
    private static final String APP = "app/service/";
    private static final String GUEST = "nobody/app/service/";

    static void register(EduServer s) {
        for (String prefix : new String[]{APP, GUEST}) {
            s.on(prefix + "carouselImgList/", req -> {
                JsonArray banners = new JsonArray();
                for (JsonElement e : service(s).getAsJsonArray("banners")) {
                    JsonObject b = e.getAsJsonObject().deepCopy();
                    b.addProperty("detailUrl", StartApi.address(s, b.get("detailUrl").getAsString()));
                    banners.add(b);
                }
                return banners.size() == 0 ? none("暂无轮播图") : EduServer.ok(banners);
            });
        }

        s.on(APP + "myServiceList/", req -> {
            JsonObject me = user(s, req);
            return me == null ? unknown() : cells(s, mine(s, me));
        });
        s.on(GUEST + "myServiceList/", req -> cells(s, ids(service(s).getAsJsonArray("defaultServices"))));

        s.on(APP + "serviceListByType/", req -> user(s, req) == null ? unknown() : groups(s));
        s.on(GUEST + "serviceListByType/", req -> groups(s));

        // the user's own services, in the order sent; false if one of them is no service
        s.on(APP + "saveUserService/", req -> {
            JsonObject me = user(s, req);
            JsonElement array = req.body.get("serviceArray");
            if (me == null) {
                return unknown();
            }
            List<String> ids = array == null || !array.isJsonArray() ? new ArrayList<>() : ids(array.getAsJsonArray());
            for (String id : ids) {
                if (find(s, id) == null) {
                    return EduServer.ok(false);
                }
            }
            JsonArray saved = new JsonArray();
            ids.forEach(saved::add);
            service(s).getAsJsonObject("myServices").add(LoginApi.text(me, "userId"), saved);
            return EduServer.ok(true);
        });

        s.on(APP + "serchService/", req -> {
            String name = req.str("serviceName");
            JsonArray found = new JsonArray();
            for (JsonElement e : service(s).getAsJsonArray("services")) {
                JsonObject svc = e.getAsJsonObject();
                if (name != null && !name.isEmpty()
                        && svc.get("serviceName").getAsString().toLowerCase().contains(name.toLowerCase())) {
                    found.add(info(s, svc));
                }
            }
            return found.size() == 0 ? none("没有找到相关服务") : EduServer.ok(found);
        });

        // true: the user may open it; false: it is kept to other identities
        s.on(APP + "checkService/", req -> {
            JsonObject me = user(s, req);
            JsonObject svc = find(s, req.str("serviceId"));
            if (me == null) {
                return unknown();
            }
            if (svc == null) {
                return none("服务不存在");
            }
            JsonArray identities = svc.getAsJsonArray("identities");
            return EduServer.ok(identities == null || identities.contains(me.get("identity")));
        });
        s.on(GUEST + "checkService/", req -> {
            JsonObject svc = find(s, req.str("serviceId"));
            if (svc == null) {
                return none("服务不存在");
            }
            if (svc.has("needLogin") && svc.get("needLogin").getAsBoolean()) {
                return EduServer.answer(5002, "请先登录", null);
            }
            return EduServer.ok(true);
        });

        s.on(APP + "importmentMsg/", req -> {
            JsonObject me = user(s, req);
            if (me == null) {
                return unknown();
            }
            List<String> followed = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonObject("im").getAsJsonArray("follows")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("userId").getAsString().equals(LoginApi.text(me, "im")) && f.get("status").getAsInt() == 2) {
                    followed.add(f.get("toUserId").getAsString());
                }
            }
            return messages(s, m -> important(m) && followed.contains(m.get("mpId").getAsString()), req, "暂无通知");
        });
        s.on(GUEST + "importmentMsg/", req -> messages(s, ServiceApi::important, req, "暂无通知"));

        for (String prefix : new String[]{APP, GUEST}) {
            s.on(prefix + "hotPointMsg/", req -> messages(s, m -> true, req, "没有更多了"));
        }

        s.on(APP + "mpMsgListByUser/", req -> {
            String mpId = req.str("mpId");
            return messages(s, m -> m.get("mpId").getAsString().equals(mpId), req, "暂无消息");
        });

        // 1: the service is in the user's collection, 0: it is not
        s.on(APP + "serviceIsStore/", req -> {
            JsonObject me = user(s, req);
            if (me == null) {
                return unknown();
            }
            return EduServer.ok(stored(s, me).contains(new JsonPrimitive(String.valueOf(req.str("serviceId")))) ? 1 : 0);
        });
        s.on(APP + "changeServiceStore/", req -> {
            JsonObject me = user(s, req);
            JsonObject svc = find(s, req.str("serviceId"));
            if (me == null) {
                return unknown();
            }
            if (svc == null) {
                return none("服务不存在");
            }
            JsonArray stored = stored(s, me);
            if (stored.remove(svc.get("id"))) {
                return EduServer.ok(0);
            }
            stored.add(svc.get("id"));
            return EduServer.ok(1);
        });
    }

    private interface Filter {
        boolean keep(JsonObject message);
    }

    static JsonObject service(EduServer s) {
        return s.data.getAsJsonObject("service");
    }

    private static Map<String, Object> unknown() {
        return EduServer.answer(1001, "用户不存在", null);
    }

    private static Map<String, Object> none(String msg) {
        return EduServer.answer(1002, msg, null);
    }

    private static JsonObject user(EduServer s, EduServer.Request req) {
        return LoginApi.account(s, "userId", req.str("userId"));
    }

    private static List<String> ids(JsonArray array) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : array) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    /** The user's own services: the ones he saved, or the default ones until he has. */
    private static List<String> mine(EduServer s, JsonObject me) {
        JsonElement saved = service(s).getAsJsonObject("myServices").get(LoginApi.text(me, "userId"));
        return ids(saved != null ? saved.getAsJsonArray() : service(s).getAsJsonArray("defaultServices"));
    }

    private static JsonObject find(EduServer s, String id) {
        for (JsonElement e : service(s).getAsJsonArray("services")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A service as ServiceInfoBean: its addresses made whole, without the server's own rules. */
    private static JsonObject info(EduServer s, JsonObject svc) {
        JsonObject info = svc.deepCopy();
        info.remove("groupId");
        info.remove("identities");
        info.remove("needLogin");
        if (info.has("serviceUrl")) {
            info.addProperty("serviceUrl", StartApi.address(s, info.get("serviceUrl").getAsString()));
        }
        JsonObject ext = info.getAsJsonObject("extInfo");
        if (ext != null && ext.has("WXMPImg")) {
            ext.addProperty("WXMPImg", StartApi.address(s, ext.get("WXMPImg").getAsString()));
        }
        return info;
    }

    /** The services as "my services" cells (MyServiceBean, type 0). */
    private static Map<String, Object> cells(EduServer s, List<String> ids) {
        JsonArray cells = new JsonArray();
        for (String id : ids) {
            JsonObject svc = find(s, id);
            if (svc != null) {
                JsonObject cell = new JsonObject();
                cell.addProperty("type", 0);
                cell.add("serviceInfoVO", info(s, svc));
                cells.add(cell);
            }
        }
        return cells.size() == 0 ? none("暂无服务") : EduServer.ok(cells);
    }

    /** Every group with its services (AllServiceBean). */
    private static Map<String, Object> groups(EduServer s) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : service(s).getAsJsonArray("groups")) {
            JsonArray services = new JsonArray();
            for (JsonElement e : service(s).getAsJsonArray("services")) {
                if (e.getAsJsonObject().get("groupId").equals(g.getAsJsonObject().get("id"))) {
                    services.add(info(s, e.getAsJsonObject()));
                }
            }
            JsonObject group = new JsonObject();
            group.add("name", g.getAsJsonObject().get("name"));
            group.add("serviceInfo", services);
            groups.add(group);
        }
        return groups.size() == 0 ? none("暂无服务") : EduServer.ok(groups);
    }

    private static boolean important(JsonObject message) {
        return message.has("important") && message.get("important").getAsBoolean();
    }

    /** A page (pageIndex from 1, pageSize) of the messages kept, newest first, with the sender's name. */
    private static Map<String, Object> messages(EduServer s, Filter filter, EduServer.Request req, String none) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement e : service(s).getAsJsonArray("messages")) {
            if (filter.keep(e.getAsJsonObject())) {
                kept.add(e.getAsJsonObject());
            }
        }
        kept.sort(Comparator.comparingLong((JsonObject m) -> m.get("timeSend").getAsLong()).reversed());
        int size = req.str("pageSize") == null ? 10 : (int) Double.parseDouble(req.str("pageSize"));
        int index = req.str("pageIndex") == null ? 1 : (int) Double.parseDouble(req.str("pageIndex"));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < Math.min(kept.size(), index * size); i++) {
            JsonObject m = kept.get(i).deepCopy();
            m.remove("important");
            JsonObject mp = publicNumber(s, m.get("mpId").getAsString());
            m.add("mpNme", mp == null ? null : mp.get("nickName"));
            m.add("mpType", mp == null ? null : mp.get("mpType"));
            if (m.has("url")) {
                m.addProperty("url", StartApi.address(s, m.get("url").getAsString()));
            }
            page.add(m);
        }
        return page.size() == 0 ? none(none) : EduServer.ok(page);
    }

    private static JsonObject publicNumber(EduServer s, String id) {
        for (JsonElement e : s.data.getAsJsonObject("im").getAsJsonArray("publicNumbers")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The ids of the user's collected services (made on first use). */
    private static JsonArray stored(EduServer s, JsonObject me) {
        JsonObject stores = service(s).getAsJsonObject("stores");
        String id = LoginApi.text(me, "userId");
        if (!stores.has(id)) {
            stores.add(id, new JsonArray());
        }
        return stores.getAsJsonArray(id);
    }
}
