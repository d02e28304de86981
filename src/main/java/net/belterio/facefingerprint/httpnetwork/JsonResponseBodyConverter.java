/*
 * Turns a response body into T. It reads the outer JSON envelope, decodes its result string with
 * OneStepHttpConstant.oneStepDecode, and puts the decoded text back as a nested JSON value next to
 * msg and status. The rebuilt JSON then goes to the TypeAdapter for T, so the declared type sees
 * the plain payload instead of the encoded string.
 */
package net.belterio.facefingerprint.httpnetwork;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import net.belterio.facefingerprint.httpnetwork.bean.ResultEncryption;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson mGson;
    private final TypeAdapter<T> adapter;

    private JsonParser parser;

    public JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.mGson = gson;
        this.adapter = adapter;
        parser = new JsonParser();
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        try {
            String response = responseBody.string();
            logUtil.e("cc", "convert: 服务器返回后的加密数据" + response);
            ResultEncryption resultT = mGson.fromJson(response, ResultEncryption.class);
            // TextUtils.isEmpty covers both null and "". When there is no encoded result, the
            // envelope is serialized again unchanged and adapted as it is.
            if (!TextUtils.isEmpty(resultT.getResult())) {
                String resultValue = resultT.getResult();
                String json = OneStepHttpConstant.oneStepDecode(resultValue);
                logUtil.e("cc", "服务器返回后的解密数据：" + json);

                resultT.setResult(json);

                logUtil.e("cc", "convert: resultT:" + mGson.toJson(resultT));

                // The decoded text is parsed into a tree rather than stored as a string property,
                // so the adapter can bind result to an object or array.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("msg", resultT.getMsg());
                jsonObject.addProperty("status", resultT.getStatus());

                // 设置jsonObjcet属性值,和对应的json数据
                jsonObject.add("result", parser.parse(json));

                logUtil.e("cc", "convert: json:" + mGson.toJson(jsonObject));

                return adapter.fromJson(mGson.toJson(jsonObject));
            }
            return adapter.fromJson(mGson.toJson(resultT));
        } catch (Exception e) {
            // Any read, parse or decode failure becomes an unchecked RuntimeException that keeps
            // only the message. The finally block still closes the body.
            throw new RuntimeException(e.getMessage());
        } finally {
            responseBody.close();
        }
    }

    private Reader StringToReader(String string) {
        return new StringReader(string);
    }
}
