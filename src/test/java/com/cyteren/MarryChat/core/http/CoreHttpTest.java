/*
 * Checks the response handling built into RetrofitClient's shared Retrofit against a JDK
 * HttpServer on loopback. It covers the envelope's error field becoming an ApiException, lenient
 * decoding of empty or "null" values, and how HttpCallback routes results to its hooks. setUp
 * starts the server on a free port and rebuilds Retrofit with newBuilder, keeping its client and
 * converters but pointing the base URL at that server. tearDown stops it.
 */
package com.cyteren.MarryChat.core.http;

import com.cyteren.MarryChat.Wait;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The envelope check, the lenient decoding and HttpCallback's dispatch, through RetrofitClient. */
@RunWith(RobolectricTestRunner.class)
public class CoreHttpTest {

    /**
     * Field names match the JSON keys; error and desc mirror the envelope, while n, l, d, s and t
     * receive the lenient values.
     */
    public static class Bean {
        int error;
        String desc;
        int n;
        long l;
        double d;
        String s;
        String t;
    }

    interface Service {
        @GET("{path}")
        Call<Bean> get(@Path("path") String path);
    }

    private HttpServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The reply depends on the path: /denied gets a non-zero error, anything else a
            // success envelope whose fields hold "", "null" or null.
            String body = path.endsWith("/denied")
                    ? "{\"error\":-1010,\"desc\":\"not certified\",\"timestamp\":1,\"data\":{}}"
                    : "{\"error\":0,\"desc\":\"\",\"timestamp\":1,\"n\":\"\",\"l\":\"null\",\"d\":\"\",\"s\":null,\"t\":\"null\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // /broken reuses the success body but with status 500, so it fails at the HTTP level
            // rather than in the envelope.
            exchange.sendResponseHeaders(path.endsWith("/broken") ? 500 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The trailing slash lets get("x") resolve to /v1/x.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
        service = RetrofitClient.getInstance().getRetrofit().newBuilder().baseUrl(base).build().create(Service.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void nonZeroErrorBecomesApiExceptionWithServerCodeAndDesc() throws Exception {
        try {
            // execute() is synchronous, so the envelope check throws right here, carrying the
            // server's code and desc.
            service.get("denied").execute();
            fail("no ApiException");
        } catch (ApiException e) {
            assertEquals(-1010, e.getResult().getError());
            assertEquals("not certified", e.getResult().getDesc());
        }
    }

    @Test
    public void emptyOrNullTextDecodesAsZeroAndNullStringsAsEmpty() throws Exception {
        // Numbers sent as "" or "null" decode to 0, and strings sent as null or "null" decode to
        // "".
        Bean bean = service.get("lenient").execute().body();
        assertEquals(0, bean.n);
        assertEquals(0L, bean.l);
        assertEquals(0.0, bean.d, 0);
        assertEquals("", bean.s);
        assertEquals("", bean.t);
    }

    /** Records which hooks ran. */
    static class Recorder extends HttpCallback<Bean> {
        /**
         * Filled from the callback; the hooks below call super first so the base dispatch still
         * runs, then record their argument.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onSuccess(Bean bean) {
            calls.add(bean);
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            calls.add(t);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            calls.add(e);
        }
    }

    @Test
    public void successRunsOnlyOnSuccess() {
        Recorder recorder = new Recorder();
        service.get("ok").enqueue(recorder);
        Wait.until(() -> !recorder.calls.isEmpty());
        assertEquals(1, recorder.calls.size());
        assertTrue(recorder.calls.get(0) instanceof Bean);
    }

    @Test
    public void failureRunsOnFailureAndOnErrorOnceEach() {
        Recorder denied = new Recorder();
        Recorder broken = new Recorder();
        service.get("denied").enqueue(denied);
        service.get("broken").enqueue(broken);
        // A denied envelope reaches both onFailure and onError with the same ApiException; a 500
        // reaches both with a retrofit2.HttpException.
        Wait.until(() -> denied.calls.size() >= 2 && broken.calls.size() >= 2);
        assertEquals(2, denied.calls.size());
        assertTrue(denied.calls.get(0) instanceof ApiException);
        assertSame(denied.calls.get(0), denied.calls.get(1));
        assertEquals(2, broken.calls.size());
        assertTrue(broken.calls.get(0) instanceof retrofit2.HttpException);
    }
}
