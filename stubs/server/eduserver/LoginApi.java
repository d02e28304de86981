/*
 * Registers handlers on the server that answer each login route by reading and changing its
 * in-memory JSON data in place. Every successful route ends in login(), which replaces the
 * account's session, refresh, auto-login and combStr values before building the user and userOld
 * maps. The autoLogin route therefore accepts only the credential from the most recent login.
 * sendCode stores a six-digit code under the phone, and smsLogin removes it after one match, so
 * each code works once.
 */
package eduserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The login calls on the school backend, answered from data "accounts": password, auto-login,
 * CAS and SMS-code login, the account check, sending SMS codes (kept in data "sentCodes", phone ->
 * code) and the login page's reminder. A successful login hands out new tokens and a new
 * auto-login credential, kept on the account record.
 */
class LoginApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(EduServer s) {
        s.on("app/user/login/", req -> {
            JsonObject a = account(s, "account", req.str("account"));
            if (a == null || !a.get("password").getAsString().equals(req.str("password"))) {
                return EduServer.answer(1001, "账号或密码错误", null);
            }
            return login(s, a);
        });

        s.on("app/user/autoLogin/", req -> {
            JsonObject a = account(s, "account", req.str("account"));
            String auto = req.str("autoPassword");
            if (a == null || auto == null || !auto.equals(text(a, "autoLoginInfo"))) {
                return EduServer.answer(1001, "登录信息已失效，请重新登录", null);
            }
            return login(s, a);
        });

        // the CAS sign-in has been checked by the CAS service already
        s.on("app/user/casLogin/", req -> {
            JsonObject a = account(s, "account", req.str("account"));
            if (a == null) {
                return EduServer.answer(1001, "账号不存在", null);
            }
            return login(s, a);
        });

        s.on("app/user/smsLogin/", req -> {
            String tel = req.str("tel");
            JsonObject codes = s.data.getAsJsonObject("sentCodes");
            JsonObject a = account(s, "tel", tel);
            if (a == null || tel == null || !codes.has(tel)
                    || !codes.get(tel).getAsString().equals(req.str("code"))) {
                return EduServer.answer(1001, "验证码错误", null);
            }
            codes.remove(tel);
            return login(s, a);
        });

        s.on("app/config/checkUserByAccount/", req -> {
            JsonObject a = account(s, "account", req.str("account"));
            if (a == null) {
                return EduServer.answer(1002, "账号不存在", null);
            }
            JsonObject c = StartApi.config(s);
            Map<String, Object> check = new LinkedHashMap<>();
            check.put("smsLongin", c.get("smsLogin").getAsInt());
            check.put("faceSwiping", c.get("faceLogin").getAsInt());
            check.put("userFaceStatus", a.get("faceStatus").getAsInt());
            check.put("tel", text(a, "tel"));
            return EduServer.ok(check);
        });

        s.on("app/config/sendCode/", req -> {
            String tel = req.str("tel");
            if (account(s, "tel", tel) == null) {
                return EduServer.answer(1002, "该手机号未绑定账号", false);
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.data.getAsJsonObject("sentCodes").addProperty(tel, code);
            return EduServer.ok(true);
        });

        s.on("app/config/getAcountReminder/", req -> {
            JsonObject r = StartApi.config(s).getAsJsonObject("reminder");
            Map<String, Object> reminder = new LinkedHashMap<>();
            reminder.put("findPassword", StartApi.address(s, r.get("findPassword").getAsString()));
            reminder.put("accountReminder", r.get("accountReminder").getAsString());
            return EduServer.ok(reminder);
        });
    }

    /**
     * The account whose field key has the given value, or null. The app sends the phone where it
     * takes an account after an SMS-code login, so an "account" is also found by its phone.
     */
    static JsonObject account(EduServer s, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : s.data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (value.equals(text(a, key)) || "account".equals(key) && value.equals(text(a, "tel"))) {
                return a;
            }
        }
        return null;
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Signs the account in: new tokens on the record, answered as loginBean {user, userOld, combStr}. */
    private static Map<String, Object> login(EduServer s, JsonObject a) {
        a.addProperty("sessionToken", UUID.randomUUID().toString());
        a.addProperty("refreshToken", UUID.randomUUID().toString());
        a.addProperty("autoLoginInfo", UUID.randomUUID().toString().replace("-", ""));
        a.addProperty("combStr", UUID.randomUUID().toString().replace("-", ""));
        boolean student = "STUDENT".equals(text(a, "identity"));
        // where the IM server serves the avatar the account uploads (none before: the default head shows)
        String icon = text(a, "im") == null ? null : StartApi.address(s, "im/avatar/o/" + text(a, "im") + ".jpg");

        Map<String, Object> user = new LinkedHashMap<>();
        user.put("ICON", icon);
        user.put("REFRESH_TOKEN", text(a, "refreshToken"));
        user.put("SESSION_TOKEN", text(a, "sessionToken"));
        user.put("XM", text(a, "name"));
        user.put("ROLELIST", a.get("roles"));
        user.put("XBM", a.get("sex").getAsInt());
        user.put("TEL", text(a, "tel"));
        user.put("IDENTITY", text(a, "identity"));
        user.put("KEY_ID", text(a, "keyId"));
        user.put("USER_ID", text(a, "userId"));
        user.put("IM", text(a, "im"));
        user.put("XQM", text(a, "campusCode"));
        user.put("XQMC", text(a, "campusName"));
        if (student) {
            user.put("BJMC", text(a, "className"));
            user.put("KSH", text(a, "ksh"));
            user.put("YXMC", text(a, "dept"));
        } else {
            user.put("ALIAS", text(a, "alias"));
        }
        user.put("AUTO_LOGIN_INFO", text(a, "autoLoginInfo"));
        user.put("STATUS", text(a, "status"));

        Map<String, Object> old = new LinkedHashMap<>();
        old.put(student ? "XH" : "GH", text(a, "account"));
        old.put("YHH", text(a, "account"));
        old.put("XM", text(a, "name"));
        old.put("XBM", text(a, "sex"));
        old.put("KSH", text(a, "ksh"));
        old.put("BJMC", text(a, "className"));
        old.put("XQM", text(a, "campusCode"));
        old.put("XQMC", text(a, "campusName"));
        old.put("DWMC", text(a, "dept"));
        old.put("SESSION_TOKEN", text(a, "sessionToken"));
        old.put("USER_ID", text(a, "userId"));
        old.put("IM_ACCOUNT", text(a, "im"));
        old.put("IDENTITY", text(a, "identity"));
        old.put("IDENTITY_NAME", student ? "学生" : "教职工");
        old.put("ICON", icon);
        old.put("TEL", text(a, "tel"));
        old.put("KEY_ID", text(a, "keyId"));

        Map<String, Object> login = new LinkedHashMap<>();
        login.put("user", user);
        login.put("userOld", old);
        login.put("combStr", text(a, "combStr"));
        return EduServer.ok(login);
    }
}
