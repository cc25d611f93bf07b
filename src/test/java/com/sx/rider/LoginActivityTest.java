/*
 * Exercises the login screen and the screens it opens: password and code login, registration, the
 * agreement and privacy pages, and the shortcut taken when a login is already stored. It also
 * covers checks made before any request and a server refusal. Codes the server sends are read back
 * from the server itself, and registration's result is handed back to the login screen by the
 * test. Each test builds its own activities, and the shared setup gives each one a fresh server
 * and cleared preferences.
 */
package com.sx.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.sx.rider.activity.LoginActivity;
import com.sx.rider.activity.MainActivity;
import com.sx.rider.activity.PrivatePolicyActivity;
import com.sx.rider.activity.RegisterActivity;
import com.sx.rider.utils.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class LoginActivityTest extends AppTestSupport {

    @Test
    public void passwordLoginStoresTheRiderAndOpensMain() {
        MainActivity main = login(RIDER);
        assertNotNull(main);
        assertNotNull(UserPreferences.getToken());
        // The token and the rider's phone are both persisted once login succeeds.
        assertEquals(RIDER, UserPreferences.getUserInfo().getTelephone());
    }

    @Test
    public void codeLoginOpensMain() {
        LoginActivity login = codeScreen(RIDER);
        // The typed code is the one the server recorded for this phone, so it always matches.
        type(login, R.id.et_code, sendCode(login, RIDER));
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertEquals(RIDER, UserPreferences.getUserInfo().getTelephone());
    }

    @Test
    public void registerReturnsThePhoneAndItLogsIn() {
        String phone = "13900000009";
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.tv_register);
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        // The register screen is built from the intent the login screen started, keeping its
        // extras.
        RegisterActivity register = start(RegisterActivity.class, toRegister).get();
        click(register, R.id.tv_city);
        // Picks the first city in the dialog, which the next line expects to be panshi_city.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(login.getString(R.string.panshi_city), text(register.getWindow().getDecorView(), R.id.tv_city));
        type(register, R.id.et_phone, phone);
        type(register, R.id.et_code, sendCode(register, phone));
        type(register, R.id.et_password, PASSWORD);
        type(register, R.id.et_password1, PASSWORD);
        click(register, R.id.tv_register);
        // Registration ends with the screen finishing itself once the server accepts.
        waitUntil(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The register screen's result is passed to the login screen by hand. The login screen
        // then fills in the new phone, so only the password needs typing.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals(phone, text(login.getWindow().getDecorView(), R.id.et_phone));
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void agreementAndPrivacyShowTheServersHtml() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.tv_agreement);
        // The agreement dialog appears only after the server's HTML arrives.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        WebView agreement = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertTrue(shadowOf(agreement).getLastLoadDataWithBaseURL().data.contains("配送员服务协议"));

        click(login, R.id.tv_privacy);
        // The privacy page opens as its own activity, built from the intent the login screen
        // started.
        PrivatePolicyActivity privacy = start(PrivatePolicyActivity.class, waitForStarted(login)).get();
        ShadowWebView web = shadowOf((WebView) privacy.findViewById(R.id.wv_webview));
        waitUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("配送员隐私政策"));
    }

    @Test
    public void storedLoginOpensMainAtOnce() {
        // The first login stores the token that makes the next login screen skip straight on.
        login(RIDER);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Main is started during setup itself, with no tap, and the login screen finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    // ---- rules and the server's refusals ----

    @Test
    public void shortPhoneIsRejectedBeforeAnyRequest() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Ten digits, one short of the phone numbers used elsewhere.
        type(login, R.id.et_phone, "1380000000");
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.tv_login);
        assertEquals(login.getString(R.string.please_enter_correct_phone), ShadowToast.getTextOfLatestToast());
        // No dialog means no request was started.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerWithoutCityIsRejectedBeforeAnyRequest() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.et_phone, "13900000009");
        type(register, R.id.et_code, "123456");
        type(register, R.id.et_password, PASSWORD);
        type(register, R.id.et_password1, PASSWORD);
        click(register, R.id.tv_register);
        assertEquals(register.getString(R.string.please_enter_city), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Still open, so nothing was accepted.
        assertFalse(register.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_phone, RIDER);
        type(login, R.id.et_password, "654321");
        click(login, R.id.tv_login);
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login leaves no token stored.
        assertNull(UserPreferences.getToken());
    }

    /** A new login screen switched to code login (once the server allows it), phone typed. */
    private LoginActivity codeScreen(String phone) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The switch to code login stays hidden until the server's answer shows it.
        waitUntil(() -> login.findViewById(R.id.tv_switch_login).getVisibility() == View.VISIBLE);
        click(login, R.id.tv_switch_login);
        type(login, R.id.et_phone, phone);
        return login;
    }

    /** Taps "get code" and returns the code the server sent. */
    private String sendCode(Activity screen, String phone) {
        click(screen, R.id.tv_get_code);
        // Polls the server's record of the last code sent to this phone.
        waitUntil(() -> server.lastCode(phone) != null);
        return server.lastCode(phone);
    }
}
