package com.sx.rider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbera.framework.config.BaseRequestConst;
import com.sx.rider.activity.LoginActivity;
import com.sx.rider.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.RiderServer;

/**
 * The app's start in its host: starts the server replacement on a free loopback port, points the
 * app at it, launches the launcher activity under Robolectric, prints the texts on the screen and
 * saves a screenshot under target/, then the same for the register screen its link opens. With
 * -Dlogin=phone:password it logs in through the login screen and shows the main screen the same
 * way. Run alone (see README); it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port, and start returns it.
        RiderServer server = new RiderServer(0, new File("stubs/server/seed.json"));
        String host = "http://127.0.0.1:" + server.start();
        BaseRequestConst.setBaseServerAddress(host, host);
        try {
            Activity screen = Robolectric.setupActivity(LoginActivity.class);
            show(screen, "login");
            // The register screen is opened through its link, so it gets the intent the login
            // screen builds.
            screen.findViewById(R.id.tv_register).performClick();
            show(Robolectric.buildActivity(RegisterActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get(), "register");
            String login = System.getProperty("login");
            if (login != null && !login.isEmpty()) {
                // The limit of 2 keeps any colons in the password; without a colon there is no
                // password part and the next line throws.
                String[] account = login.split(":", 2);
                ((EditText) screen.findViewById(R.id.et_phone)).setText(account[0]);
                ((EditText) screen.findViewById(R.id.et_password)).setText(account[1]);
                screen.findViewById(R.id.tv_login).performClick();
                settle();
                Intent next = shadowOf(screen).getNextStartedActivity();
                // When no screen was started, login failed and the login screen is shown again
                // with its message.
                if (next == null) {
                    show(screen, "login");
                } else {
                    // Starts whatever screen the login opened, not a fixed class.
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    show(Robolectric.buildActivity(type, next).setup().get(), "main");
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the server's answers arrive, prints the visible texts and saves the screenshot. */
    private static void show(Activity activity, String name) throws Exception {
        settle();
        View root = activity.getWindow().getDecorView();
        // An exact 1080x1920 measure gives the decor a layout without a real window, which both
        // the visibility checks and drawing need.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden views and all their children are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty fields print their hint instead.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void settle() throws InterruptedException {
        // About 2 seconds of real time in total (100 x 20 ms), since answers come in on other
        // threads and the looper must run their callbacks.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
