/*
 * Gives Retrofit fastjson converters in both directions. Replies are read as text and parsed into
 * the declared return type, and request objects are written as UTF-8 JSON.
 */
package com.ai.addxnet.fastjson;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter for the service's JSON: request beans are written and reply beans read with fastjson.
 */
public final class FastJsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    private FastJsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Reads the whole body into a string and then parses it into the requested type. The
        // finally block closes the body even when parsing throws.
        return body -> {
            try {
                return JSON.parseObject(body.string(), type);
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Returns a converter for every type, so Retrofit never consults factories registered
        // after this one.
        return value -> RequestBody.create(JSON_TYPE, JSON.toJSONBytes(value));
    }
}
