/*
 * Gives Retrofit one Gson instance for both directions. Request objects are written as JSON by
 * Gson's own factory, and each response type gets its Gson adapter wrapped in
 * JsonResponseBodyConverter. create() supplies a default Gson, because the constructor is private.
 */
package net.belterio.facefingerprint.httpnetwork;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * CAS 接口的转换器：请求体按 Gson 写成 JSON，应答交给 JsonResponseBodyConverter 解密后解析。
 */
public class JsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static JsonConverterFactory create() {
        return new JsonConverterFactory(new Gson());
    }

    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is built for the exact declared type, so generic answers such as
        // Result<loginBean> keep their type argument.
        return new JsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Delegates to Gson's own factory with the same Gson instance, so requests and responses
        // share one configuration.
        return GsonConverterFactory.create(gson).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
