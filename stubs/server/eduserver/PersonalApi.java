/*
 * Registers handlers that read and change the "personal" part of the server data in place, after a
 * user-id lookup through LoginApi.account. person and pushSet create an entry the first time a
 * user id is used, so later reads and writes land on the same object. owned filters a list by
 * userId. nextId returns the largest numeric id plus one, which is "1" for an empty list. remove
 * deletes only the first record whose id matches, and otherwise answers with the given message.
 */
package eduserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The personal pages' calls on the school backend (app/personalInfo/...), answered from data
 * "personal": each user's home address and ID number ("people", by user id), the address choices
 * ("addressConfig"), the plate regions ("provinces"), the cars, the emergency contacts and the
 * relationships they can have, the push settings ("pushSet", by user id; both on when not kept)
 * and the invoicing details ("invoices"). Sex and phone are the account's. A new car or contact
 * gets the next free id.
 */
class PersonalApi {
    private static final String P = "app/personalInfo/";
    private static final String TEL = "1[3-9]\\d{9}";

    static void register(EduServer s) {
        s.on(P + "getPersonalInformation/", req -> {
            JsonObject a = LoginApi.account(s, "userId", req.str("userId"));
            if (a == null) {
                return unknown();
            }
            JsonObject me = person(s, req.str("userId"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("sex", LoginApi.text(a, "sex"));
            info.put("address", LoginApi.text(me, "address"));
            info.put("ID", LoginApi.text(me, "idCard"));
            info.put("tel", LoginApi.text(a, "tel"));
            info.put("carNumber", owned(s, "cars", req.str("userId")).size());
            return EduServer.ok(info);
        });

        s.on(P + "getAddressConfig/", req -> EduServer.ok(personal(s).get("addressConfig")));

        s.on(P + "updateAddress/", req -> {
            String address = req.str("address");
            if (LoginApi.account(s, "userId", req.str("userId")) == null) {
                return unknown();
            }
            if (address == null || address.isEmpty()) {
                return EduServer.answer(1001, "地址不能为空", null);
            }
            person(s, req.str("userId")).addProperty("address", address);
            return EduServer.ok(null);
        });

        s.on(P + "updatePhone/", req -> {
            JsonObject a = LoginApi.account(s, "userId", req.str("userId"));
            String tel = req.str("tel");
            if (a == null) {
                return unknown();
            }
            if (tel == null || !tel.matches(TEL)) {
                return EduServer.answer(1001, "手机号格式不正确", null);
            }
            JsonObject holder = LoginApi.account(s, "tel", tel);
            if (holder != null && holder != a) {
                return EduServer.answer(1001, "该手机号已绑定其他账号", null);
            }
            a.addProperty("tel", tel);
            return EduServer.ok(null);
        });

        s.on(P + "getCarToProvince/", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement name : personal(s).getAsJsonArray("provinces")) {
                JsonObject p = new JsonObject();
                p.add("provinceName", name);
                list.add(p);
            }
            return EduServer.ok(list);
        });

        s.on(P + "getCarByUserId/", req -> {
            List<JsonObject> cars = owned(s, "cars", req.str("userId"));
            return cars.isEmpty() ? EduServer.answer(1002, "暂无车辆信息", null) : EduServer.ok(cars);
        });

        s.on(P + "insertCar/", req -> {
            String userId = req.str("userId");
            String province = req.str("carProvince");
            String plate = req.str("plateNum");
            int energy = req.body.has("isEnergy") ? req.body.get("isEnergy").getAsInt() : 0;
            if (LoginApi.account(s, "userId", userId) == null) {
                return unknown();
            }
            if (province == null || !personal(s).getAsJsonArray("provinces").contains(new JsonPrimitive(province))) {
                return EduServer.answer(1001, "请选择车牌所属地区", null);
            }
            if (plate == null || !plate.matches("[A-Z][A-Z0-9]{" + (energy == 1 ? 6 : 5) + "}")) {
                return EduServer.answer(1001, "车牌号格式不正确", null);
            }
            for (JsonElement e : personal(s).getAsJsonArray("cars")) {
                JsonObject c = e.getAsJsonObject();
                if (province.equals(LoginApi.text(c, "carProvince")) && plate.equals(LoginApi.text(c, "plateNum"))) {
                    return EduServer.answer(1001, "该车辆已登记", null);
                }
            }
            JsonObject car = new JsonObject();
            car.addProperty("id", nextId(s, "cars"));
            car.addProperty("userId", userId);
            car.addProperty("carProvince", province);
            car.addProperty("plateNum", plate);
            car.addProperty("isEnergy", energy);
            personal(s).getAsJsonArray("cars").add(car);
            return EduServer.ok(null);
        });

        s.on(P + "deleteCarByUserId/", req -> remove(s, "cars", req.str("id"), "车辆不存在"));

        s.on(P + "getEmergencyList/", req -> EduServer.ok(personal(s).get("relationships")));

        s.on(P + "emergencyList/", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : owned(s, "emergency", req.str("userId"))) {
                JsonObject row = c.deepCopy();
                row.remove("userId");
                row.addProperty("relationshipName", LoginApi.text(relationship(s, LoginApi.text(c, "relationshipId")), "relationshipName"));
                list.add(row);
            }
            return list.isEmpty() ? EduServer.answer(1002, "暂无紧急联系人", null) : EduServer.ok(list);
        });

        s.on(P + "deleteEmergency/", req -> remove(s, "emergency", req.str("id"), "联系人不存在"));

        // type "1" adds a contact, "0" changes the caller's contact emergencyId
        s.on(P + "operationEmergency/", req -> {
            String userId = req.str("userId");
            String name = req.str("name");
            String tel = req.str("tel");
            if (LoginApi.account(s, "userId", userId) == null) {
                return unknown();
            }
            if (name == null || name.isEmpty() || tel == null || !tel.matches(TEL)) {
                return EduServer.answer(1001, "请填写联系人姓名和正确的手机号", null);
            }
            if (relationship(s, req.str("relationshipId")) == null) {
                return EduServer.answer(1001, "请选择与联系人的关系", null);
            }
            JsonObject contact;
            if ("1".equals(req.str("type"))) {
                contact = new JsonObject();
                contact.addProperty("id", nextId(s, "emergency"));
                contact.addProperty("userId", userId);
                personal(s).getAsJsonArray("emergency").add(contact);
            } else {
                contact = null;
                for (JsonObject c : owned(s, "emergency", userId)) {
                    if (c.get("id").getAsString().equals(req.str("emergencyId"))) {
                        contact = c;
                    }
                }
                if (contact == null) {
                    return EduServer.answer(1001, "联系人不存在", null);
                }
            }
            contact.addProperty("name", name);
            contact.addProperty("tel", tel);
            contact.addProperty("relationshipId", Integer.parseInt(req.str("relationshipId")));
            return EduServer.ok(null);
        });

        s.on(P + "getPushSet/", req -> {
            if (LoginApi.account(s, "userId", req.str("userId")) == null) {
                return unknown();
            }
            return EduServer.ok(pushSet(s, req.str("userId")));
        });

        s.on(P + "updatePushSet/", req -> {
            if (LoginApi.account(s, "userId", req.str("userId")) == null) {
                return unknown();
            }
            JsonObject set = pushSet(s, req.str("userId"));
            for (String key : new String[]{"messagePush", "noticePush"}) {
                if (req.body.has(key)) {
                    set.addProperty(key, req.body.get(key).getAsInt() == 1 ? 1 : 0);
                }
            }
            return EduServer.ok(null);
        });

        s.on(P + "getInvoice/", req -> {
            JsonArray invoices = personal(s).getAsJsonArray("invoices");
            return invoices.size() == 0 ? EduServer.answer(1002, "暂无开票信息", null) : EduServer.ok(invoices);
        });
    }

    private static JsonObject personal(EduServer s) {
        return s.data.getAsJsonObject("personal");
    }

    /** The user's own record in "people" (made empty on first use). */
    private static JsonObject person(EduServer s, String userId) {
        JsonObject people = personal(s).getAsJsonObject("people");
        if (!people.has(userId)) {
            people.add(userId, new JsonObject());
        }
        return people.getAsJsonObject(userId);
    }

    private static JsonObject pushSet(EduServer s, String userId) {
        JsonObject sets = personal(s).getAsJsonObject("pushSet");
        if (!sets.has(userId)) {
            JsonObject set = new JsonObject();
            set.addProperty("messagePush", 1);
            set.addProperty("noticePush", 1);
            sets.add(userId, set);
        }
        return sets.getAsJsonObject(userId);
    }

    /** The records of a list in "personal" that belong to the user. */
    private static List<JsonObject> owned(EduServer s, String list, String userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : personal(s).getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                mine.add(e.getAsJsonObject());
            }
        }
        return mine;
    }

    private static JsonObject relationship(EduServer s, String id) {
        for (JsonElement e : personal(s).getAsJsonArray("relationships")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String nextId(EduServer s, String list) {
        int max = 0;
        for (JsonElement e : personal(s).getAsJsonArray(list)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return String.valueOf(max + 1);
    }

    private static Map<String, Object> remove(EduServer s, String list, String id, String missing) {
        JsonArray records = personal(s).getAsJsonArray(list);
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                records.remove(i);
                return EduServer.ok(null);
            }
        }
        return EduServer.answer(1001, missing, null);
    }

    private static Map<String, Object> unknown() {
        return EduServer.answer(1001, "用户不存在", null);
    }
}
