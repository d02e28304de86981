/*
 * Parses the server's JSON reply into an ArrayResult, converting the data array into a list of the
 * given class.
 */
package com.edu.eduapp.xmpp.okhttp.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.edu.eduapp.xmpp.okhttp.result.ArrayResult;

/**
 * For answers whose data is a list of T.
 */
public abstract class ListCallback<T> extends ResultCallback<ArrayResult<T>> {
    private final Class<T> clazz;

    public ListCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public ArrayResult<T> parse(String body) {
        JSONObject json = JSON.parseObject(body);
        ArrayResult<T> result = new ArrayResult<>();
        result.setResultCode(json.getIntValue("resultCode"));
        result.setResultMsg(json.getString("resultMsg"));
        // With no data array, the result's list stays null rather than empty, so callers get null.
        JSONArray data = json.getJSONArray("data");
        if (data != null) {
            result.setData(data.toJavaList(clazz));
        }
        return result;
    }
}
