/*
 * Plugs fastjson into Retrofit in both directions. Response bodies are read whole as text and
 * parsed into the exact type the service method declares, and request objects are serialised to
 * UTF-8 JSON bytes. create() supplies the factory for the Retrofit builder.
 */
package com.ks.kaishustory.converter;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit用fastjson读写json：返回的文本解析为接口声明的类型，请求体序列化为json
 */
public class FastJsonConverterFactory extends Converter.Factory {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        // The finally closes the body even when reading or parsing throws, so the connection is
        // released either way.
        return (Converter<ResponseBody, Object>) value -> {
            try {
                return JSON.parseObject(value.string(), type);
            } finally {
                value.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // It never returns null, so this factory offers a converter for any body type it is asked
        // about; each one is tagged with JSON_TYPE.
        return (Converter<Object, RequestBody>) value -> RequestBody.create(JSON_TYPE, JSON.toJSONBytes(value));
    }
}
