/*
 * End-to-end Robolectric tests of account flows against the test server. Changing phone or
 * password clears the token and opens LoginActivity, after which only the new credentials log in.
 * Signing out clears token and user and finishes MainActivity, and an unrecognised token sends
 * MainActivity back to login. Input checks confirm that a short phone and mismatched new passwords
 * are refused with a toast and no dialog.
 */
package com.sx.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sx.rider.activity.CancelAccountActivity;
import com.sx.rider.activity.ChangePasswordActivity;
import com.sx.rider.activity.ChangePhoneActivity;
import com.sx.rider.activity.LoginActivity;
import com.sx.rider.activity.MainActivity;
import com.sx.rider.utils.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Change phone, change password, sign-out and the expired login. */
public class AccountTest extends AppTestSupport {

    /**
     * The target phone; the short-phone check types this number minus its last digit.
     */
    private static final String NEW_PHONE = "13900000010";

    @Test
    public void changePhoneLogsOutAndTheNewPhoneLogsIn() {
        login(RIDER);
        ChangePhoneActivity change = Robolectric.setupActivity(ChangePhoneActivity.class);
        type(change, R.id.et_phone, NEW_PHONE);
        click(change, R.id.tv_get_code);
        // The code arrives asynchronously, so wait until the server has one for the new phone
        // before typing it.
        waitUntil(() -> server.lastCode(NEW_PHONE) != null);
        type(change, R.id.et_code, server.lastCode(NEW_PHONE));
        click(change, R.id.tv_commit);
        Intent next = waitForStarted(change);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(UserPreferences.getToken());
        LoginActivity login = start(LoginActivity.class, next).get();
        // The login screen comes prefilled with the new phone.
        assertEquals(NEW_PHONE, text(login.getWindow().getDecorView(), R.id.et_phone));
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        // The stored rider now holds the new phone number.
        assertEquals(NEW_PHONE, UserPreferences.getUserInfo().getTelephone());
    }

    @Test
    public void changePasswordLogsOutAndOnlyTheNewPasswordLogsIn() {
        login(RIDER);
        ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
        type(change, R.id.et_old_password, PASSWORD);
        type(change, R.id.et_new_password, "654321");
        type(change, R.id.et_again_password, "654321");
        click(change, R.id.tv_commit);
        assertEquals(LoginActivity.class.getName(), waitForStarted(change).getComponent().getClassName());
        assertNull(UserPreferences.getToken());
        LoginActivity old = loginWith(PASSWORD);
        // The old password now fails with an error toast.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login starts no screen.
        assertNull(shadowOf(old).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), waitForStarted(loginWith("654321")).getComponent().getClassName());
    }

    @Test
    public void signOutClearsTheRiderAndOpensLogin() {
        MainActivity main = login(RIDER);
        CancelAccountActivity cancel = Robolectric.setupActivity(CancelAccountActivity.class);
        click(cancel, R.id.out_login);
        assertEquals(LoginActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserPreferences.getToken());
        assertNull(UserPreferences.getUserInfo());
        // Sign-out also finishes the earlier MainActivity, not just the cancel screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void unknownTokenGoesBackToLogin() {
        login(RIDER);
        UserPreferences.setToken("bad");
        // Opening MainActivity with the bad token must end with LoginActivity started, the token
        // cleared and main finishing.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertNull(UserPreferences.getToken());
        assertTrue(main.isFinishing());
        // let ApiBase2's 3 s once-per-window flag clear for the tests after this one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    // ---- input checks: rejected before any request (no loading dialog) ----

    @Test
    public void changePhoneRejectsAShortPhone() {
        ChangePhoneActivity change = Robolectric.setupActivity(ChangePhoneActivity.class);
        // Ten digits, one short of NEW_PHONE.
        type(change, R.id.et_phone, "1390000001");
        click(change, R.id.tv_get_code);
        assertEquals(change.getString(R.string.please_enter_correct_phone), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void changePasswordRejectsDifferentNewPasswords() {
        ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
        type(change, R.id.et_old_password, PASSWORD);
        type(change, R.id.et_new_password, "654321");
        // Differs from the new password only in its last digit.
        type(change, R.id.et_again_password, "654320");
        click(change, R.id.tv_commit);
        assertEquals(change.getString(R.string.please_enter_password1), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing is started either, so the screen stays open.
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    /** Tries a password login for the rider on a new login screen. */
    private LoginActivity loginWith(String password) {
        // A new screen for each try, so its own started-activity queue shows whether that login
        // went through.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_phone, RIDER);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        return login;
    }
}
