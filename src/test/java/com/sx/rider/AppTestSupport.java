package com.sx.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.BasePreferences;
import com.lorbera.framework.config.BaseRequestConst;
import com.sx.rider.activity.LoginActivity;
import com.sx.rider.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Field;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import server.RiderServer;

/**
 * Runs each test against a fresh server replacement on a free loopback port, with the app's
 * statics (preferences file, event bus, expired-login window) reset so tests do not see each other's state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static final String RIDER = "13800000001";
    protected static final String PASSWORD = "123456";

    protected RiderServer server;
    protected String host;

    @Before
    public void startServer() throws Exception {
        // Null prefs make the preferences file open again for this test's application instead of
        // keeping the one from the last test.
        setStatic(BasePreferences.class, "prefs", null);
        // A fresh default bus, so activities left subscribed by an earlier test get none of this
        // test's events.
        setStatic(EventBus.class, "defaultInstance", null);
        // Cleared so an expired-login wait set by an earlier test does not carry into this one.
        setStatic(ApiBase2.class, "tokenOutWaiting", false);
        startServer(new File("stubs/server/seed.json"));
    }

    private void startServer(File seed) throws Exception {
        // Port 0 lets the system pick a free port; start() returns the port it bound.
        server = new RiderServer(0, seed);
        host = "http://127.0.0.1:" + server.start();
        // Both addresses point at the same server.
        BaseRequestConst.setBaseServerAddress(host, host);
    }

    /**
     * Restarts the server with copies of one seeded bill added, e.g. to fill more than one page.
     * Each copy gets its own bill and order id and may be changed further by the test.
     */
    protected void restartServerWithCopies(int billIndex, int copies, BiConsumer<Integer, JsonObject> change) throws Exception {
        // Read from disk each time, so copies are added to the plain seed and not to a seed from
        // an earlier restart.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/seed.json"))).getAsJsonObject();
        JsonArray bills = seed.getAsJsonArray("bills");
        JsonObject bill = bills.get(billIndex).getAsJsonObject();
        for (int i = 1; i <= copies; i++) {
            JsonObject copy = bill.deepCopy();
            // Ids run from 201 and 240602001 upward, so 22 copies get 201 to 222 and no two copies
            // share one.
            copy.addProperty("deliveryBillId", 200 + i);
            copy.addProperty("orderId", 240602000 + i);
            // Runs after the ids are set, so a test may override them too.
            change.accept(i, copy);
            bills.add(copy);
        }
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), seed.toString());
        // The new server may get another port, which is why startServer sets host and the base
        // address again.
        server.stop();
        startServer(file);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; server answers arrive from OkHttp's threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Idle before each check so callbacks posted from the network threads have run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    protected MainActivity login(String phone) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.tv_login);
        Intent next = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the login screen started, so whatever it put in that intent
        // reaches the main screen.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    protected static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static Intent waitForStarted(Activity activity) {
        // getNextStartedActivity hands each intent out once, so the first non-null one is kept
        // here; a lambda cannot assign a local.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks, then lets ButterKnife's debouncer re-arm for the next click. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
