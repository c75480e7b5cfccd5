package com.cyteren.MarryChat.core.http;

import b.x;

import com.c.a.f;
import com.c.a.g;
import com.cyteren.MarryChat.core.http.converter.DoubleTypeAdapter;
import com.cyteren.MarryChat.core.http.converter.IntegerTypeAdapter;
import com.cyteren.MarryChat.core.http.converter.JsonConverterFactory;
import com.cyteren.MarryChat.core.http.converter.LongTypeAdapter;
import com.cyteren.MarryChat.core.http.converter.StringTypeAdapter;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

/**
 * Lazily created, process-wide holder of the single Retrofit instance and its HTTP client.
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    private Retrofit retrofit;

    /**
     * Synchronized so that two threads making the first call at the same time cannot build two
     * clients.
     */
    public synchronized static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    private RetrofitClient() {
        b.b.a_2 httpLoggingInterceptor = new b.b.a_2();
        httpLoggingInterceptor.a(b.b.a_2.a_3.NONE);

        x okHttpClient = new x.a_2()
                .a(httpLoggingInterceptor)
                .c(true)
                .a(6, TimeUnit.SECONDS)       //设置超时时间6s
                .b(httpLoggingInterceptor)
                .a();

        // Service paths are resolved against this base URL. It must end with a slash, or Retrofit
        // rejects it.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.app.example/v1/")
                .client(okHttpClient)
                .addConverterFactory(JsonConverterFactory.create(createGson()))
                .build();
    }

    /**
     * With these adapters, an empty string or the text "null" in a number field decodes as 0. A
     * JSON null or the text "null" in a string field decodes as "".
     */
    public f createGson() {
        f gson = new g()
                .a(Integer.class, new IntegerTypeAdapter()) //空字符串或"null"解析为0
                .a(int.class, new IntegerTypeAdapter())
                .a(Double.class, new DoubleTypeAdapter())
                .a(double.class, new DoubleTypeAdapter())
                .a(Long.class, new LongTypeAdapter())
                .a(long.class, new LongTypeAdapter())
                .a(String.class, new StringTypeAdapter())
                .a();
        return gson;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

}
