/*
 * Retrofit converter factory that looks up Gson's TypeAdapter for each declared request or
 * response type and hands it, together with the shared Gson, to the JSON request and response
 * converters. It returns a converter for every type, so the responses of all endpoints pass
 * through the error-code check in JsonResponseBodyConverter.
 */
package com.cyteren.MarryChat.core.http.converter;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class JsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static JsonConverterFactory create(Gson gson) {
        // Fails at setup rather than at the first request.
        if (gson == null) throw new NullPointerException("gson == null");
        return new JsonConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The unchecked cast to TypeAdapter<Object> lets one converter class serve any parameter
        // type; Retrofit passes values of the type the adapter was looked up for.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, (TypeAdapter<Object>) adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is for the full declared return type and reads the whole body, so an
        // endpoint's model must describe the entire response envelope, not only its data field.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonResponseBodyConverter<Object>(gson, (TypeAdapter<Object>) adapter);
    }
}
