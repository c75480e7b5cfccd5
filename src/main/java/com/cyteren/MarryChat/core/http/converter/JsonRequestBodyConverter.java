package com.cyteren.MarryChat.core.http.converter;

import b.ab;
import b.v;

import com.c.a.f;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

/**
 * Writes a request value as a JSON body and sends it with an explicit UTF-8 charset.
 */
final class JsonRequestBodyConverter<T> implements Converter {
    private static final v MEDIA_TYPE =
            v.b("application/json; charset=UTF-8");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final f gson;
    private final com.c.a.v<T> adapter;

    JsonRequestBodyConverter(f gson, com.c.a.v<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public ab toRequestBody(T value) throws IOException {
        c.c_2 buffer = new c.c_2();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.c(), UTF8);
        com.c.a.d.c_2 jsonWriter = gson.a(writer);
        adapter.a(jsonWriter, value);
        // Keep this before the body is built. OutputStreamWriter holds characters in its own
        // buffer until it is flushed or closed.
        jsonWriter.close();
        return ab.create(MEDIA_TYPE, buffer.n());
    }

    @Override
    public Object convert(Object value) throws IOException {
        return toRequestBody((T) value);
    }
}
