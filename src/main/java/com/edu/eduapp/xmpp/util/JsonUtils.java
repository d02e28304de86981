package com.edu.eduapp.xmpp.util;

import com.alibaba.fastjson.JSONObject;

/**
 * JSON contents of special chat messages.
 */
public class JsonUtils {
    /**
     * The content of an invite request (type 916) to a room's owner: who is invited (IM ids and
     * names, comma separated), into which room, whether it is an invitation ("0") or a request to
     * join ("1"), why, and the invited departments (names and ids, comma separated).
     */
    public static String initJsonContent(String userIds, String userNames, String roomJid, String isInvite,
                                         String reason, String deptNames, String deptIds) {
        // true keeps the keys in insertion order in the output.
        JSONObject json = new JSONObject(true);
        json.put("userIds", userIds);
        json.put("userNames", userNames);
        json.put("roomJid", roomJid);
        json.put("isInvite", isInvite);
        json.put("reason", reason);
        json.put("deptNames", deptNames);
        json.put("deptIds", deptIds);
        // fastjson leaves null values out, so a null argument drops its key from the string.
        return json.toJSONString();
    }
}
