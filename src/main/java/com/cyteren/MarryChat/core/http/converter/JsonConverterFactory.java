package com.cyteren.MarryChat.core.http.converter;

import b.ab;
import b.ad;

import com.c.a.f;
import com.c.a.v;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Routes every request and response body through the shared gson instance, including the error
 * check in JsonResponseBodyConverter.
 */
public final class JsonConverterFactory extends Converter.Factory {

    private final f gson;

    private JsonConverterFactory(f gson) {
        this.gson = gson;
    }

    public static JsonConverterFactory create(f gson) {
        // Fails when the client is built instead of on the first call.
        if (gson == null) throw new NullPointerException("gson == null");
        return new JsonConverterFactory(gson);
    }

    @Override
    public Converter<?, ab> requestBodyConverter(Type type,
                                                      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        v<?> adapter = gson.a(com.c.a.c.a_2.a(type));
        return new JsonRequestBodyConverter<>(gson, (v<Object>) adapter);
    }

    @Override
    public Converter<ad, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Every response type gets the BaseResult error check before it is decoded.
        v<?> adapter = gson.a(com.c.a.c.a_2.a(type));
        return new JsonResponseBodyConverter<Object>(gson, (v<Object>) adapter);
    }
}
