package eduserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The CAS sign-in service of the face/fingerprint SDK (cas/webApi/...), a stand-in answered from
 * data "cas" and "accounts". registerSdk accepts the app keys listed in cas.appKeys and hands out
 * an sdkAccessToken that every later mobileSdk call must carry; loginUserAccount checks
 * account+password (or phone + an SMS code from data "sentCodes") and hands out a
 * userAccessToken. Face: an upload is kept in cas.files and served at cas/webApi/file/get/;
 * biopsyUser passes a picture that decodes and gives a faceToken; bindAccountFaceInfo keeps the
 * picture as the user's face and turns the account's faceStatus (face login) on, unbinding turns it
 * off; compareFaceWithUser compares a new picture with it (similarity of
 * the two scaled to 32x32, at least cas.bioFaceSimilar). Fingerprints are bound per user. The
 * result of each answer is encoded as OneStepHttpConstant does on the app side.
 */
class CasApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String SDK = "cas/webApi/mobileSdk/";

    static void register(EduServer s) {
        s.on(SDK + "registerSdk", req -> {
            JsonArray keys = cas(s).getAsJsonArray("appKeys");
            String key = req.str("key");
            if (key == null || keys == null || !keys.contains(new JsonPrimitive(key))) {
                return answer(1001, "SDK 未授权", null);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            map(s, "sdkTokens").addProperty(token, key);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("sdkAccessToken", token);
            return answer(1000, "OK", bean);
        });

        s.on(SDK + "loginUserAccount", req -> {
            if (!sdk(s, req)) {
                return noSdk();
            }
            JsonObject a;
            if (req.body.has("type") && req.body.get("type").getAsInt() == 2000) {
                String tel = req.str("loginPhoneNumber");
                JsonObject codes = s.data.getAsJsonObject("sentCodes");
                a = LoginApi.account(s, "tel", tel);
                if (a == null || !codes.has(tel) || !codes.get(tel).getAsString().equals(req.str("messageCode"))) {
                    return answer(1001, "验证码错误", null);
                }
                codes.remove(tel);
            } else {
                a = LoginApi.account(s, "account", req.str("loginName"));
                if (a == null || !a.get("password").getAsString().equals(req.str("password"))) {
                    return answer(1001, "账号或密码错误", null);
                }
            }
            return signIn(s, a);
        });

        // sign-in without a password (after a face check, or the auto-login at launch)
        s.on(SDK + "loginWithUserInfo", req -> {
            if (!sdk(s, req)) {
                return noSdk();
            }
            JsonObject a = LoginApi.account(s, "account", req.str("loginName"));
            if (a == null) {
                return answer(1001, "账号不存在", null);
            }
            return signIn(s, a);
        });

        s.on(SDK + "getUserAccessTokenStatus", req -> {
            String name = user(s, req);
            if (name == null) {
                return answer(1001, "登录已失效", null);
            }
            return answer(1000, "OK", loginBean(s, LoginApi.account(s, "account", name), req.str("userAccessToken")));
        });

        s.on(SDK + "deleteUserAccessTokenStatus", req -> {
            map(s, "userTokens").remove(String.valueOf(req.str("userAccessToken")));
            return answer(1000, "OK", null);
        });

        s.on(SDK + "getUserBindInfo", req -> {
            if (!sdk(s, req)) {
                return noSdk();
            }
            JsonObject a = LoginApi.account(s, "account", req.str("loginName"));
            if (a == null) {
                return answer(1002, "账号不存在", null);
            }
            Map<String, Object> check = new LinkedHashMap<>();
            check.put("phone", LoginApi.text(a, "tel"));
            check.put("bioRegisterInfo", bioInfo(s, LoginApi.text(a, "account")));
            return answer(1000, "OK", check);
        });

        s.on(SDK + "getSmsCodeByAccount", req -> {
            String tel = req.str("loginPhoneNumber");
            if (!sdk(s, req)) {
                return noSdk();
            }
            if (LoginApi.account(s, "tel", tel) == null) {
                return answer(1002, "该手机号未绑定账号", null);
            }
            s.data.getAsJsonObject("sentCodes").addProperty(tel, String.format("%06d", RANDOM.nextInt(1000000)));
            return answer(1000, "OK", null);
        });

        s.on(SDK + "bindAccountFingerPrintInfo", req -> {
            String name = user(s, req);
            if (name == null) {
                return answer(1001, "登录已失效", null);
            }
            bio(s, name).addProperty("fingerprint", 1000);
            return answer(1000, "指纹绑定成功", null);
        });

        s.on(SDK + "unbindAccountFingerPrintInfo", req -> {
            String name = user(s, req);
            if (name == null) {
                return answer(1001, "登录已失效", null);
            }
            bio(s, name).remove("fingerprint");
            return answer(1000, "指纹已解绑", null);
        });

        s.on(SDK + "biopsyUser", req -> {
            if (!sdk(s, req)) {
                return noSdk();
            }
            String url = req.str("imageUrl");
            if (image(s, url) == null) {
                return answer(1001, "活体检测未通过", null);
            }
            String faceToken = UUID.randomUUID().toString().replace("-", "");
            map(s, "faceTokens").addProperty(faceToken, url);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("faceToken", faceToken);
            return answer(1000, "OK", bean);
        });

        s.on(SDK + "bindAccountFaceInfo", req -> {
            String name = user(s, req);
            if (name == null) {
                return answer(1001, "登录已失效", null);
            }
            JsonElement checked = map(s, "faceTokens").remove(String.valueOf(req.str("faceToken")));
            JsonArray urls = req.body.getAsJsonArray("faceImageUrl");
            if (checked == null || urls == null || !urls.contains(checked)) {
                return answer(1001, "人脸未通过活体检测", null);
            }
            JsonObject bio = bio(s, name);
            bio.addProperty("face", checked.getAsString());
            bio.addProperty("faceDate", String.valueOf(System.currentTimeMillis()));
            LoginApi.account(s, "account", name).addProperty("faceStatus", 1);
            return answer(1000, "人脸录入成功", null);
        });

        s.on(SDK + "unbindAccountFaceInfo", req -> {
            String name = user(s, req);
            if (name == null) {
                return answer(1001, "登录已失效", null);
            }
            bio(s, name).remove("face");
            LoginApi.account(s, "account", name).addProperty("faceStatus", 0);
            return answer(1000, "人脸已解绑", null);
        });

        s.on(SDK + "compareFaceWithUser", req -> {
            if (!sdk(s, req)) {
                return noSdk();
            }
            String name = req.str("loginName");
            if (name == null) {
                name = user(s, req);
            }
            JsonElement bound = name == null ? null : bio(s, name).get("face");
            if (bound == null) {
                return answer(1002, "该账号未录入人脸", null);
            }
            BufferedImage face = image(s, req.str("faceImageUrl"));
            BufferedImage known = image(s, bound.getAsString());
            if (face == null || known == null) {
                return answer(1001, "人脸图片无效", null);
            }
            double similar = similarity(face, known);
            if (similar < Double.parseDouble(cas(s).get("bioFaceSimilar").getAsString())) {
                return answer(1001, "人脸比对未通过", null);
            }
            return answer(1000, "人脸比对通过", null);
        });

        s.on(SDK + "getAccountST", req -> {
            String name = user(s, req);
            if (name == null) {
                return answer(1001, "登录已失效", null);
            }
            String service = req.str("service");
            if (service == null || service.isEmpty()) {
                return answer(1001, "缺少服务地址", null);
            }
            String st = "ST-" + UUID.randomUUID().toString().replace("-", "");
            map(s, "tickets").addProperty(st, name);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("st", st);
            bean.put("href", service + (service.contains("?") ? "&" : "?") + "ticket=" + st);
            return answer(1000, "OK", bean);
        });

        s.on(SDK + "sdkUseLog", req -> {
            if (!sdk(s, req)) {
                return noSdk();
            }
            JsonObject log = new JsonObject();
            log.addProperty("loginName", req.str("loginName"));
            log.addProperty("bioType", req.str("bioType"));
            log.addProperty("result", req.str("result"));
            log.addProperty("time", System.currentTimeMillis());
            if (!cas(s).has("useLog")) {
                cas(s).add("useLog", new JsonArray());
            }
            cas(s).getAsJsonArray("useLog").add(log);
            return answer(1000, "OK", null);
        });

        s.on("cas/webApi/file/upload", req -> {
            byte[][] file = multipartFile(req.raw);
            if (file == null || file[1].length == 0) {
                return answer(1001, "没有上传文件", null);
            }
            String original = new String(file[0], StandardCharsets.UTF_8);
            String name = UUID.randomUUID().toString().replace("-", "")
                    + (original.contains(".") ? original.substring(original.lastIndexOf('.')) : "");
            map(s, "files").addProperty(name, Base64.getEncoder().encodeToString(file[1]));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("oUrl", s.url() + "cas/webApi/file/get/" + name);
            info.put("oFileName", original);
            info.put("status", 1);
            return answer(1000, "上传成功", List.of(info));
        });

        s.on("cas/webApi/file/get/", req -> {
            JsonElement f = map(s, "files").get(req.last());
            return f == null ? null : Base64.getDecoder().decode(f.getAsString());
        });
    }

    static JsonObject cas(EduServer s) {
        return s.data.getAsJsonObject("cas");
    }

    /** A map kept in data "cas" (made on first use). */
    private static JsonObject map(EduServer s, String name) {
        if (!cas(s).has(name)) {
            cas(s).add(name, new JsonObject());
        }
        return cas(s).getAsJsonObject(name);
    }

    private static boolean sdk(EduServer s, EduServer.Request req) {
        String token = req.str("sdkAccessToken");
        return token != null && map(s, "sdkTokens").has(token);
    }

    private static Map<String, Object> noSdk() {
        return answer(1003, "SDK 未激活", null);
    }

    /** The login name behind the call's userAccessToken (with a valid sdkAccessToken), or null. */
    private static String user(EduServer s, EduServer.Request req) {
        String token = req.str("userAccessToken");
        if (!sdk(s, req) || token == null || !map(s, "userTokens").has(token)) {
            return null;
        }
        return map(s, "userTokens").get(token).getAsString();
    }

    /** The user's bindings in data cas.users: fingerprint (1000 = bound), face (picture url). */
    private static JsonObject bio(EduServer s, String name) {
        JsonObject users = map(s, "users");
        if (!users.has(name)) {
            users.add(name, new JsonObject());
        }
        return users.getAsJsonObject(name);
    }

    private static Map<String, Object> signIn(EduServer s, JsonObject a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        map(s, "userTokens").addProperty(token, LoginApi.text(a, "account"));
        return answer(1000, "登录成功", loginBean(s, a, token));
    }

    private static Map<String, Object> loginBean(EduServer s, JsonObject a, String token) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("userAccessToken", token);
        bean.put("loginName", LoginApi.text(a, "account"));
        bean.put("userId", LoginApi.text(a, "userId"));
        bean.put("phone", LoginApi.text(a, "tel"));
        bean.put("bioRegisterInfo", bioInfo(s, LoginApi.text(a, "account")));
        return bean;
    }

    /** bioRegisterInfo: "1000" fingerprint, "2000" face (status 1000 = bound), config. */
    private static Map<String, Object> bioInfo(EduServer s, String name) {
        JsonObject bio = bio(s, name);
        Map<String, Object> fingerprint = new LinkedHashMap<>();
        fingerprint.put("status", bio.has("fingerprint") ? 1000 : 0);
        Map<String, Object> face = new LinkedHashMap<>();
        face.put("status", bio.has("face") ? 1000 : 0);
        if (bio.has("face")) {
            face.put("extInfo", bio.get("face").getAsString());
            face.put("createDate", bio.get("faceDate").getAsString());
        }
        face.put("userId", name);
        face.put("type", 2000);
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("bioFaceSimilar", cas(s).get("bioFaceSimilar").getAsString());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("1000", fingerprint);
        info.put("2000", face);
        info.put("config", config);
        return info;
    }

    /** A picture uploaded here, by its url, decoded; null if there is none or it is no picture. */
    private static BufferedImage image(EduServer s, String url) throws Exception {
        if (url == null) {
            return null;
        }
        JsonElement f = map(s, "files").get(url.substring(url.lastIndexOf('/') + 1));
        if (f == null) {
            return null;
        }
        return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(f.getAsString())));
    }

    /** 1 - the mean colour difference of the two pictures, both sampled on a 32x32 grid. */
    static double similarity(BufferedImage a, BufferedImage b) {
        final int n = 32;
        long diff = 0;
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                int p = a.getRGB(x * a.getWidth() / n, y * a.getHeight() / n);
                int q = b.getRGB(x * b.getWidth() / n, y * b.getHeight() / n);
                diff += Math.abs(((p >> 16) & 0xff) - ((q >> 16) & 0xff))
                        + Math.abs(((p >> 8) & 0xff) - ((q >> 8) & 0xff))
                        + Math.abs((p & 0xff) - (q & 0xff));
            }
        }
        return 1 - diff / (n * n * 3 * 255.0);
    }

    /** The first file part of a multipart body: {file name, content}; null if there is none. */
    private static byte[][] multipartFile(byte[] raw) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        if (!text.startsWith("--") || lineEnd < 0) {
            return null;
        }
        String delimiter = "\r\n" + text.substring(0, lineEnd);
        int part = 0;
        while (true) {
            int headEnd = text.indexOf("\r\n\r\n", part);
            if (headEnd < 0) {
                return null;
            }
            String head = text.substring(part, headEnd);
            int end = text.indexOf(delimiter, headEnd + 4);
            if (end < 0) {
                return null;
            }
            int fn = head.indexOf("filename=\"");
            if (fn >= 0) {
                String name = head.substring(fn + 10, head.indexOf('"', fn + 10));
                byte[] content = new byte[end - headEnd - 4];
                System.arraycopy(raw, headEnd + 4, content, 0, content.length);
                return new byte[][]{name.getBytes(StandardCharsets.ISO_8859_1), content};
            }
            part = end + delimiter.length();
        }
    }

    /** {status, msg, result} with the result JSON encoded as the SDK's OneStepHttpConstant reads it. */
    static Map<String, Object> answer(int status, String msg, Object result) {
        return EduServer.answer(status, msg, result == null ? null : encode(EduServer.GSON.toJson(result)));
    }

    /**
     * 10-digit length, then the Base64 of the JSON with one random digit put in before every
     * 100th character (at 1, 101, 201, ...).
     */
    static String encode(String json) {
        int length = json.length();
        StringBuilder src = new StringBuilder(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        for (int i = 0; i < length / 100 + 1; i++) {
            src.insert(i * 100 + 1, (char) ('0' + RANDOM.nextInt(10)));
        }
        return String.format("%010d", length) + src;
    }
}
