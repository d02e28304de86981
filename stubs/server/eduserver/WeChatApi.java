package eduserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The messaging platform's server calls the app makes (WXHttpService): an access token for an app
 * id and secret, and sending a subscribe message with a token. State in data "wx" (made on
 * first use): the registered apps (id -> secret), the tokens given out and the messages sent.
 * Answers are {errcode, errmsg} on error, as the platform gives them.
 */
class WeChatApi {
    static final int EXPIRES = 7200;

    static void register(EduServer s) {
        s.on("cgi-bin/token", req -> {
            JsonObject state = state(s);
            String appId = req.str("appid");
            if (!"client_credential".equals(req.str("grant_type"))) {
                return error(40002, "invalid grant_type");
            }
            if (appId == null || !state.getAsJsonObject("apps").has(appId)) {
                return error(40013, "invalid appid");
            }
            if (!state.getAsJsonObject("apps").get(appId).getAsString().equals(req.str("secret"))) {
                return error(40125, "invalid appsecret");
            }
            // Older tokens stay valid to their expiry here; the platform ends them shortly after a
            // new one is issued.
            String token = UUID.randomUUID().toString().replace("-", "");
            JsonObject issued = new JsonObject();
            issued.addProperty("appid", appId);
            issued.addProperty("expires", System.currentTimeMillis() + EXPIRES * 1000L);
            state.getAsJsonObject("tokens").add(token, issued);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("access_token", token);
            m.put("expires_in", EXPIRES);
            return m;
        });

        s.on("cgi-bin/message/subscribe/send", req -> {
            JsonObject state = state(s);
            String token = req.query.get("access_token");
            JsonObject issued = token == null ? null : state.getAsJsonObject("tokens").getAsJsonObject(token);
            if (issued == null || issued.get("expires").getAsLong() < System.currentTimeMillis()) {
                return error(40001, "invalid credential, access_token is invalid or not latest");
            }
            String touser = req.body.has("touser") ? req.body.get("touser").getAsString() : "";
            String template = req.body.has("template_id") ? req.body.get("template_id").getAsString() : "";
            if (touser.isEmpty()) {
                return error(40003, "invalid openid");
            }
            if (template.isEmpty()) {
                return error(40037, "invalid template_id");
            }
            // Only recorded here; the platform delivers it and rejects unknown template ids.
            JsonObject sent = req.body.deepCopy();
            sent.addProperty("appid", issued.get("appid").getAsString());
            state.getAsJsonArray("sent").add(sent);
            return error(0, "ok");
        });
    }

    /** The platform's state in data, made with the app's registered id on first use. */
    static JsonObject state(EduServer s) {
        if (!s.data.has("wx")) {
            JsonObject state = new JsonObject();
            JsonObject apps = new JsonObject();
            apps.addProperty("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
            state.add("apps", apps);
            state.add("tokens", new JsonObject());
            state.add("sent", new JsonArray());
            s.data.add("wx", state);
        }
        return s.data.getAsJsonObject("wx");
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        return m;
    }
}
