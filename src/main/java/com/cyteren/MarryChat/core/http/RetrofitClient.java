/*
 * Builds one shared Retrofit instance, created lazily behind a synchronized getInstance, that
 * combines an OkHttp client, a Gson with lenient number and string adapters, and
 * JsonConverterFactory. Every response body goes through JsonResponseBodyConverter, which rejects
 * nonzero error codes before the payload is parsed. Callbacks are posted to the main looper. The
 * base URL is read from the api.base.url system property, with a default, once when the instance
 * is built.
 */
package com.cyteren.MarryChat.core.http;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyteren.MarryChat.core.http.converter.DoubleTypeAdapter;
import com.cyteren.MarryChat.core.http.converter.IntegerTypeAdapter;
import com.cyteren.MarryChat.core.http.converter.JsonConverterFactory;
import com.cyteren.MarryChat.core.http.converter.LongTypeAdapter;
import com.cyteren.MarryChat.core.http.converter.StringTypeAdapter;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class RetrofitClient {
    private static RetrofitClient instance;
    private Retrofit retrofit;

    /**
     * Synchronized so that concurrent first calls cannot each build a client; every later call
     * returns the same object.
     */
    public synchronized static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    private RetrofitClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // At Level.NONE the interceptor logs nothing, although it is added as both an application
        // and a network interceptor; raise the level to see traffic.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Only the connect timeout is set here, to 6 seconds; read and write timeouts keep
        // OkHttp's defaults.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(6, TimeUnit.SECONDS)       //设置超时时间6s
                .addNetworkInterceptor(httpLoggingInterceptor)
                .build();

        // The property is read only once, in this constructor, so setting it later has no effect
        // on the existing instance; Retrofit rejects a base URL that does not end with a slash.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api.app.example/v1/"))
                .client(okHttpClient)
                .addConverterFactory(JsonConverterFactory.create(createGson()))
                // Callbacks run on the main thread, as Retrofit does by itself on a device; it
                // cannot tell that it runs on Android under Robolectric.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Each callback gets a new Handler bound to the main looper, so response
                        // handlers run on the UI thread and may touch views.
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build();
    }

    /**
     * Public so that other code can parse with the same rules; each call builds a new Gson. Boxed
     * and primitive types are both registered because Gson matches adapters by exact type, and int
     * fields would otherwise skip the lenient adapter.
     */
    public Gson createGson() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerTypeAdapter()) //空字符串或"null"解析为0
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(Long.class, new LongTypeAdapter())
                .registerTypeAdapter(long.class, new LongTypeAdapter())
                .registerTypeAdapter(String.class, new StringTypeAdapter())
                .create();
        return gson;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

}
