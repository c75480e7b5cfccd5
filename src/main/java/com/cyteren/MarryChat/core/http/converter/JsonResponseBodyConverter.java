package com.cyteren.MarryChat.core.http.converter;

import b.ad;

import com.c.a.f;
import com.c.a.v;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.BaseResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter {
    private final f gson;
    private final v<T> adapter;

    JsonResponseBodyConverter(f gson, v<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Reads the body once as text and checks the envelope. It then decodes the same text into the
     * requested type, so the adapter sees the whole response, not only data.
     */
    public T fromResponseBody(ad responseBody) throws IOException {
        String response = responseBody.string();
        BaseResult result = gson.a(response, BaseResult.class);
        // Any non-zero error becomes ApiException. The body is closed here because the finally
        // below is never reached on this path.
        if (result.getError() != 0) {
            responseBody.close();
            throw new ApiException(result);
        }
        b.v mediaType= responseBody.contentType();
        Charset charset = mediaType != null ? mediaType.a(b.a.c_2.e) : b.a.c_2.e;

        ByteArrayInputStream bis = new ByteArrayInputStream(response.getBytes());
        InputStreamReader isr = new InputStreamReader(bis, charset);

        com.c.a.d.a_2 jsonReader = gson.a(isr);
        try{
            return adapter.b(jsonReader);
        }finally {
            responseBody.close();
        }

    }

    @Override
    public Object convert(Object value) throws IOException {
        return fromResponseBody((ad) value);
    }
}
