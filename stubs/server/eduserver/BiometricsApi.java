package eduserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The school backend's calls of the face login setup and the about screen: saveUserFaceStatus
 * turns face login on (1) or off (2) on the account record ("faceStatus", read back by
 * checkUserByAccount); getAppDetails answers the rows of data "about" (groupOne, groupTwo), page
 * rows (type other than 1) with whole addresses; getAlumniContract the agreement in data "alumni".
 */
class BiometricsApi {

    static void register(EduServer s) {
        s.on("app/personalInfo/saveUserFaceStatus/", req -> {
            JsonObject a = LoginApi.account(s, "userId", req.str("userId"));
            String use = req.str("usestatusrId");
            if (a == null) {
                return EduServer.answer(1001, "用户不存在", null);
            }
            if (!"1".equals(use) && !"2".equals(use)) {
                return EduServer.answer(1001, "参数错误", null);
            }
            a.addProperty("faceStatus", "1".equals(use) ? 1 : 0);
            return EduServer.ok(true);
        });

        s.on("app/personalInfo/getAppDetails/", req -> {
            JsonObject about = s.data.getAsJsonObject("about");
            Map<String, Object> details = new LinkedHashMap<>();
            details.put("groupOne", rows(s, about, "groupOne"));
            details.put("groupTwo", rows(s, about, "groupTwo"));
            return EduServer.ok(details);
        });

        s.on("app/alumni/getAlumniContract/", req -> {
            JsonObject alumni = s.data.getAsJsonObject("alumni");
            String content = alumni == null ? null : LoginApi.text(alumni, "contract");
            if (content == null) {
                return EduServer.answer(1002, "暂无协议", null);
            }
            Map<String, Object> contract = new LinkedHashMap<>();
            contract.put("content", content);
            return EduServer.ok(contract);
        });
    }

    /** One group of about rows {type, key, value, photo}; a page row's value made a whole address. */
    private static List<Map<String, Object>> rows(EduServer s, JsonObject about, String group) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (about == null || !about.has(group)) {
            return rows;
        }
        for (JsonElement e : about.getAsJsonArray(group)) {
            JsonObject r = e.getAsJsonObject();
            int type = r.get("type").getAsInt();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", type);
            row.put("key", LoginApi.text(r, "key"));
            row.put("value", type == 1 ? LoginApi.text(r, "value") : StartApi.address(s, LoginApi.text(r, "value")));
            row.put("photo", r.has("photo") ? StartApi.address(s, LoginApi.text(r, "photo")) : null);
            rows.add(row);
        }
        return rows;
    }
}
