/*
 * Starts NativeWebActivity from the intent actionStart sends and checks the WebViewClient
 * installed on its WebView. A URL on the app's host and one on a local-network IP load inside
 * (false). A third site is overridden (true) and opens WebActivity.
 */
package com.lorbera.framework.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorbera.framework.R;
import com.sx.rider.AppTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NativeWebActivityTest extends AppTestSupport {

    @Test
    public void onlyTheAppsOwnHostsOpenInsideAndOtherSitesInThePlainBrowser() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        NativeWebActivity.actionStart(caller, host + "/page.html");
        NativeWebActivity web = start(NativeWebActivity.class, shadowOf(caller).getNextStartedActivity()).get();
        // The WebView is created into the web_cust container, so it is read back as that
        // container's first child.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.web_cust)).getChildAt(0);
        WebViewClient client = shadowOf(view).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(view, "https://m.kydbj.com/order"));
        assertFalse(client.shouldOverrideUrlLoading(view, "http://192.168.1.20/order"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://www.kydbjmall.com/"));
        // The overridden URL led to a WebActivity start from the web activity.
        assertEquals(WebActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}
