/*
 * Robolectric tests of ApiBase2, driven through real app Api calls against HttpComponentTest's
 * local Endpoint or the test server. Callbacks write into the shared result slot or a list, and
 * waitUntil polls until it is filled. The tests check three things: a non-JSON body maps to code
 * -1 with 数据转换异常; a GET value holding a space and & stays one encoded parameter; and repeated
 * A00004 replies reach every callback, while the login screen, toast and token removal happen once
 * per 3-second window.
 */
package com.lorbera.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.HttpComponentTest.Endpoint;
import com.sx.rider.AppTestSupport;
import com.sx.rider.activity.LoginActivity;
import com.sx.rider.api.ApiLogin;
import com.sx.rider.api.ApiMine;
import com.sx.rider.model.LoginModel;
import com.sx.rider.model.UserModel;
import com.sx.rider.utils.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** ApiBase2's envelope parsing, driven through the app's own Api calls. */
public class ApiBase2Test extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A one-element array so the anonymous callbacks can assign it; loginResult clears it before
     * each call, and await polls until it is non-null.
     */
    private final Object[] result = new Object[1];

    /** Robolectric drops the pending 3 s reset between tests, so an earlier A00004 can leave the flag set. */
    @Before
    public void armTokenOut() throws Exception {
        // Clears the private static flag by reflection so each test starts with expired-login
        // handling armed.
        Field waiting = ApiBase2.class.getDeclaredField("tokenOutWaiting");
        waiting.setAccessible(true);
        waiting.set(null, false);
    }

    private void await() {
        waitUntil(() -> result[0] != null);
    }

    private ApiBase.ResponseMoldel<LoginModel> loginResult() {
        result[0] = null;
        return new ApiBase.ResponseMoldel<LoginModel>() {
            @Override
            public void onSuccess(LoginModel object) {
                result[0] = object;
            }

            @Override
            public void onFailure(String code, String message) {
                // Failures are stored as "code message", so a test compares one string.
                result[0] = code + " " + message;
            }
        };
    }

    @Test
    public void malformedBodyIsAConversionFailure() throws Exception {
        Endpoint endpoint = new Endpoint("<html>502 Bad Gateway</html>");
        try {
            // Both base addresses point at the endpoint, so loginPassword's request lands there.
            BaseRequestConst.setBaseServerAddress(endpoint.url(), endpoint.url());
            ApiLogin.loginPassword(app, RIDER, PASSWORD, loginResult());
            await();
            // The endpoint answers status 200 with HTML, so this failure comes from parsing the
            // body, not from the HTTP status.
            assertEquals("-1 数据转换异常", result[0]);
        } finally {
            endpoint.stop();
        }
    }

    @Test
    public void getValuesStayOneParameterWhateverTheyHold() throws Exception {
        Endpoint endpoint = new Endpoint("{\"code\":\"00000\",\"msg\":\"\",\"data\":\"\"}");
        try {
            Map<String, Object> params = new HashMap<>();
            // Without encoding, the & in this value would split it into a second parameter idNo.
            params.put("name", "孙 丽&idNo=1");
            ApiBase2.get(app, endpoint.url() + "/x", params, new ApiBase.ResponseMoldel<String>() {
                @Override
                public void onSuccess(String object) {
                }

                @Override
                public void onFailure(String code, String message) {
                }
            });
            waitUntil(() -> endpoint.query != null);
            List<String> pairs = new ArrayList<>();
            // Splits the raw query on & before decoding, so an encoded & inside the value stays
            // within its pair and the list has one entry.
            for (String pair : endpoint.query.split("&")) {
                pairs.add(URLDecoder.decode(pair, "UTF-8"));
            }
            assertEquals(List.of("name=孙 丽&idNo=1"), pairs);
        } finally {
            endpoint.stop();
        }
    }

    @Test
    public void expiredLoginCallsTokenOutOncePerThreeSecondWindow() {
        UserPreferences.setToken("stale");
        List<String> failures = new ArrayList<>();
        ApiBase.ResponseMoldel<UserModel> callback = new ApiBase.ResponseMoldel<UserModel>() {
            @Override
            public void onSuccess(UserModel object) {
            }

            @Override
            public void onFailure(String code, String message) {
                failures.add(code);
            }
        };
        // Two calls inside one window: both callbacks get A00004, but LoginActivity is started
        // only once.
        ApiMine.mineInfo(app, callback);
        ApiMine.mineInfo(app, callback);
        waitUntil(() -> failures.size() == 2);
        assertEquals(List.of("A00004", "A00004"), failures);
        assertEquals(1, loginStarts());
        assertEquals("登录状态已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(UserPreferences.getToken());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ApiMine.mineInfo(app, callback);
        waitUntil(() -> failures.size() == 3);
        // loginStarts drained the queue earlier, so this 1 is a new start: once the window has
        // passed, the third A00004 triggers the logout again.
        assertEquals(1, loginStarts());
        // closes the window again so later tests start with tokenOut armed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private int loginStarts() {
        int n = 0;
        // getNextStartedActivity removes each intent it returns, so a call counts only the starts
        // since the previous drain.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            n += LoginActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        return n;
    }
}
