/*
 * Parses the server's JSON reply into an ObjectResult, copying resultCode, resultMsg and, unless
 * the type is Void, the data object.
 */
package com.edu.eduapp.xmpp.okhttp.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.edu.eduapp.xmpp.okhttp.result.ObjectResult;

/**
 * For answers whose data is one object of type T (Void: no data is read).
 */
public abstract class BaseCallback<T> extends ResultCallback<ObjectResult<T>> {
    private final Class<T> clazz;

    public BaseCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public ObjectResult<T> parse(String body) {
        JSONObject json = JSON.parseObject(body);
        ObjectResult<T> result = new ObjectResult<>();
        // getIntValue gives 0 when resultCode is absent, so such a reply fails
        // Result.checkSuccess.
        result.setResultCode(json.getIntValue("resultCode"));
        result.setResultMsg(json.getString("resultMsg"));
        if (clazz != Void.class) {
            result.setData(json.getObject("data", clazz));
        }
        return result;
    }
}
