/*
 * Serializes a request object into a UTF-8 JSON body through the given TypeAdapter, writing with
 * Gson's own JsonWriter so that the Gson instance's settings apply.
 */
package com.cyteren.MarryChat.core.http.converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

/**
 * Implements the raw Converter type, so convert receives Object and casts it.
 */
final class JsonRequestBodyConverter<T> implements Converter {
    private static final MediaType MEDIA_TYPE =
            MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public RequestBody toRequestBody(T value) throws IOException {
        Buffer buffer = new Buffer();
        // Writes into an in-memory okio Buffer, so the whole body is built before the request is
        // sent.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter into the buffer; reading the buffer before this
        // step could yield a truncated body.
        jsonWriter.close();
        // The declared charset, UTF-8, matches the encoding of the writer above.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }

    @Override
    public Object convert(Object value) throws IOException {
        // Retrofit calls this with the parameter value; the cast is unchecked because of the raw
        // Converter type.
        return toRequestBody((T) value);
    }
}
