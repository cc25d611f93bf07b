/*
 * Tests HttpComponent's requests and download, and RequestEntityBuilder2, against an in-process
 * HttpServer wrapped by Endpoint, which ApiBase2Test also uses. Endpoint records each request's
 * method and Authorization header plus the last body and raw query. It answers with whatever
 * status and answer hold at that moment, so a test can change them between requests. call turns
 * one request into an "ok"/"fail" string by polling. One test registers itself on EventBus to
 * collect the EventCenter events posted for globally handled replies. After each test the common
 * params are cleared and the endpoint is stopped.
 */
package com.lorbera.framework.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.eventbus.EventCenter;
import com.sun.net.httpserver.HttpServer;
import com.sx.rider.AppTestSupport;
import com.sx.rider.api.ApiLogin;
import com.sx.rider.model.LoginModel;
import com.sx.rider.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;

public class HttpComponentTest extends AppTestSupport {

    /** A local endpoint on a free port answering every request with a fixed status and body; records what arrives. */
    public static class Endpoint {
        /**
         * Entries are "METHOD header", with the text "null" when no header came; guarded by its
         * own lock because the server thread appends.
         */
        public final List<String> auth = new ArrayList<>();
        /**
         * Volatile fields let the server thread and the polling test thread see each other's
         * writes.
         */
        public volatile String body;
        public volatile String query;
        public volatile int status = 200;
        public volatile String answer;
        private final HttpServer http;

        public Endpoint(String answer) throws IOException {
            this.answer = answer;
            // Port 0 takes any free port; url() reads the chosen one back.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", ex -> {
                synchronized (auth) {
                    auth.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Authorization"));
                }
                // Each request overwrites body and query, so only the latest one survives.
                body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                query = ex.getRequestURI().getRawQuery();
                byte[] out = this.answer.getBytes(UTF_8);
                // The length is the UTF-8 byte count, not the character count, which matters for
                // Chinese answers.
                ex.sendResponseHeaders(status, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            http.start();
        }

        public String url() {
            return "http://127.0.0.1:" + http.getAddress().getPort();
        }

        public void stop() {
            http.stop(0);
        }
    }

    private Endpoint endpoint;
    private final List<EventCenter> events = new ArrayList<>();

    @After
    public void stopEndpoint() {
        // The common params live in RequestEntityBuilder2, not in the test, so clearing them keeps
        // appVersion out of later tests.
        RequestEntityBuilder2.clearCommonParams();
        if (endpoint != null) {
            endpoint.stop();
        }
    }

    /**
     * Receives events only after non2xxGoesToOnFailure... registers this instance.
     */
    @Subscribe
    public void onEvent(EventCenter event) {
        events.add(event);
    }

    /** Sends one request and returns "ok body" or "fail code" once its callback has run. */
    private static String call(Consumer<HttpResponseHandler> request) {
        // One slot written by whichever callback runs; waitUntil returns once it is set.
        String[] result = new String[1];
        request.accept(new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                result[0] = "ok " + response;
            }

            @Override
            public void onFailure(String code) {
                result[0] = "fail " + code;
            }
        });
        waitUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void authorizationHeaderCarriesTheStoredTokenOnlyWhenOneIsStored() throws Exception {
        endpoint = new Endpoint("{}");
        String url = endpoint.url() + "/x";
        // This post runs before setToken, so it is recorded as "POST null".
        call(h -> HttpComponent.post(url, new HashMap<>(), h));
        UserPreferences.setToken("tok-7");
        call(h -> HttpComponent.post(url, new HashMap<>(), h));
        call(h -> HttpComponent.get(url, h));
        call(h -> HttpComponent.put(url, new HashMap<>(), h));
        // The order matches the calls because each call waits for its callback before the next one
        // starts.
        assertEquals(List.of("POST null", "POST tok-7", "GET tok-7", "PUT tok-7"), endpoint.auth);
    }

    @Test
    public void non2xxGoesToOnFailureAnd503IsTakenByTheCommonCallback() throws Exception {
        endpoint = new Endpoint("{\"code\":\"A00404\",\"msg\":\"接口不存在\"}");
        endpoint.status = 404;
        // A 404 reaches onFailure with the status as the code, even though the body carries its
        // own JSON code.
        assertEquals("fail 404", call(h -> HttpComponent.post(endpoint.url() + "/x", new HashMap<>(), h)));

        // 503 and a 200 answer with code 1114 are handled globally: EventCenter(-3), no per-call callback
        EventBus.getDefault().register(this);
        String[] result = new String[1];
        HttpResponseHandler handler = new HttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                result[0] = response;
            }

            @Override
            public void onFailure(String code) {
                result[0] = code;
            }
        };
        // A 503 reaches neither callback, so the wait is on the event list instead.
        endpoint.status = 503;
        HttpComponent.get(endpoint.url() + "/x", handler);
        waitUntil(() -> events.size() == 1);
        endpoint.status = 200;
        // Here code is a JSON number and the text is under info; the second event carries that
        // text as its data.
        endpoint.answer = "{\"code\":1114,\"info\":\"账号已在其他设备登录\"}";
        HttpComponent.post(endpoint.url() + "/x", new HashMap<>(), handler);
        waitUntil(() -> events.size() == 2);
        assertEquals(-3, events.get(0).getEventCode());
        assertNull(events.get(0).getData());
        assertEquals("账号已在其他设备登录", events.get(1).getData());
        // Neither globally handled reply reached the per-call handler.
        assertNull(result[0]);
    }

    @Test
    public void aDownloadAnsweredWithAnErrorStatusFailsAndSavesNoFile() throws Exception {
        endpoint = new Endpoint("<html>404 Not Found</html>");
        endpoint.status = 404;
        // The file sits in a download subfolder of the cache dir; the test checks nothing is saved
        // there.
        File saveFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download/app.apk");
        String[] result = new String[1];
        HttpComponent.download(this, endpoint.url() + "/app.apk", saveFile, new HttpComponent.DownloadCallback() {
            @Override
            public void onProgress(int progress, long current, long total) {
            }

            @Override
            public void onSuccess(File file) {
                result[0] = "ok";
            }

            @Override
            public void onFail(String message) {
                result[0] = "fail " + message;
            }
        });
        waitUntil(() -> result[0] != null);
        // On failure the message is the status code as text.
        assertEquals("fail 404", result[0]);
        assertFalse(saveFile.exists());
    }

    @Test
    public void requestEntityBuilderAddsCommonParamsAndSendsEveryValueAsText() throws Exception {
        endpoint = new Endpoint("{\"code\":\"00000\",\"msg\":\"\",\"data\":{\"token\":\"t\"}}");
        BaseRequestConst.setBaseServerAddress(endpoint.url(), endpoint.url());
        // An int value, which the body check shows is sent as the JSON string "27".
        RequestEntityBuilder2.addCommonParams("appVersion", 27);
        ApiLogin.loginPassword(RuntimeEnvironment.getApplication(), RIDER, PASSWORD, new ApiBase.ResponseMoldel<LoginModel>() {
            @Override
            public void onSuccess(LoginModel object) {
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
        waitUntil(() -> endpoint.body != null);
        JsonObject body = JsonParser.parseString(endpoint.body).getAsJsonObject();
        // Exactly these four keys: the common param and the three login fields.
        assertEquals(new TreeSet<>(List.of("appVersion", "passWord", "sysType", "userName")), new TreeSet<>(body.keySet()));
        // A JsonElement's toString keeps the quotes, so this proves a JSON string, not the number
        // 27.
        assertEquals("\"27\"", body.get("appVersion").toString());
        assertEquals("\"102\"", body.get("sysType").toString());
        assertEquals(RIDER, body.get("userName").getAsString());
    }
}
