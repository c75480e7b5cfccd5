/*
 * Reads a response body once as a string and first parses it as BaseResult to check the error
 * code, throwing ApiException for any nonzero code. Otherwise it encodes the same string back to
 * bytes and parses it again with the adapter for the declared type. The body is closed on both the
 * error path and the success path.
 */
package com.cyteren.MarryChat.core.http.converter;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.BaseResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public T fromResponseBody(ResponseBody responseBody) throws IOException {
        // string() consumes the body, so the rest of the method works from this in-memory copy.
        String response = responseBody.string();
        // Only the envelope fields are read here, and the data payload stays untyped; for example,
        // {"error":-1009,"desc":"..."} yields a result whose error is -1009.
        BaseResult result = gson.fromJson(response, BaseResult.class);
        // A body with no error field leaves the int at 0 and is treated as success; a code such as
        // -1009 aborts with ApiException carrying the whole result.
        if (result.getError() != 0) {
            responseBody.close();
            throw new ApiException(result);
        }
        MediaType mediaType= responseBody.contentType();
        // Uses the charset from Content-Type, falling back to UTF-8, so the string is encoded back
        // with the same charset string() used to decode it.
        Charset charset = mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;

        ByteArrayInputStream bis = new ByteArrayInputStream(response.getBytes(charset));
        InputStreamReader isr = new InputStreamReader(bis, charset);

        JsonReader jsonReader = gson.newJsonReader(isr);
        try{
            // Parses the whole envelope, not only data, with the adapter for the endpoint's
            // declared type.
            return adapter.read(jsonReader);
        }finally {
            responseBody.close();
        }

    }

    @Override
    public Object convert(Object value) throws IOException {
        return fromResponseBody((ResponseBody) value);
    }
}
