/*
 * Drives the home tab's four order lists (pool, waiting, in delivery, finished) against the seeded
 * server by tapping real views and waiting until the server's answers have reached the main
 * looper. Most tests log in, open a tab with openTab, fetch a row with row and click a button in
 * it. Then they either confirm the tip dialog or answer a permission request, and check the tab
 * counts, the toast or the row text. The tab headers are read together as one string, so a single
 * comparison checks all four counts. Talking to the server directly (http, login2) lets one test
 * change the server's state behind the app's back.
 */
package com.sx.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.HttpComponentTest.Endpoint;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sx.rider.activity.MainActivity;
import com.sx.rider.events.FragmentListRefreshEvent;
import com.sx.rider.utils.AesUtils;
import com.sx.rider.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Locale;


/** The home tab's order lists: counts, grab, pick up, deliver, transfer, distances, navigation, calls. */
public class HomeTest extends AppTestSupport {

    /**
     * Order matters: index 0–3 here is the tab index used by openTab and list, and the order in
     * which tabs() joins the header texts.
     */
    static final int[] TABS = {R.id.tv_tab_rob_order, R.id.tv_tab_waiting_delivery, R.id.tv_tab_in_delivery, R.id.tv_tab_delivery_finish};

    @Test
    public void tabsShowTheCountsPerStatus() {
        MainActivity main = login(RIDER);
        // Waits on the last header, since its count is filled in from the server answer rather
        // than shown at once.
        waitUntil(() -> tabs(main).contains("已完成("));
        assertEquals("抢单(4)待取货(2)配送中(1)已完成(2)", tabs(main));
    }

    @Test
    public void grabMovesTheBillToTheWaitingTab() {
        MainActivity main = login(RIDER);
        click(row(openTab(main, 0), 0).findViewById(R.id.rob_order));
        // One bill leaves the pool (4 to 3) and joins the waiting tab (2 to 3).
        waitUntil(() -> tabs(main).startsWith("抢单(3)待取货(3)"));
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        // The pager moving to page 1 shows the app switches to the waiting tab by itself after a
        // grab.
        assertEquals(1, ((ViewPager) home(main).getView().findViewById(R.id.viewpager)).getCurrentItem());
        waitUntil(() -> "孙先生".equals(rowText(list(main, 1), 0, R.id.give_name)));
    }

    @Test
    public void pickUpMovesTheBillToInDelivery() {
        MainActivity main = login(RIDER);
        click(row(openTab(main, 1), 0).findViewById(R.id.take_delivery));
        confirm();
        // Waiting drops from 2 to 1 and in delivery grows from 1 to 2; the picked-up bill lands as
        // the second row of in delivery.
        waitUntil(() -> tabs(main).contains("待取货(1)配送中(2)"));
        assertEquals("取货成功", ShadowToast.getTextOfLatestToast());
        RecyclerView inDelivery = openTab(main, 2);
        waitUntil(() -> inDelivery.getAdapter().getItemCount() == 2);
        assertEquals("周女士", rowText(inDelivery, 1, R.id.give_name));
    }

    @Test
    public void deliverMovesTheBillToFinished() {
        MainActivity main = login(RIDER);
        click(row(openTab(main, 2), 0).findViewById(R.id.delivery));
        confirm();
        // The single in-delivery bill moves on, giving 0 in delivery and 3 finished.
        waitUntil(() -> tabs(main).endsWith("配送中(0)已完成(3)"));
        assertEquals("送达成功", ShadowToast.getTextOfLatestToast());
        RecyclerView finished = openTab(main, 3);
        waitUntil(() -> "郑女士".equals(rowText(finished, 0, R.id.give_name)));
    }

    @Test
    public void transferMarksTheRowAsTransferring() {
        MainActivity main = login(RIDER);
        RecyclerView waiting = openTab(main, 1);
        assertEquals("转单求助", rowText(waiting, 0, R.id.change_order));
        click(row(waiting, 0).findViewById(R.id.change_order));
        confirm();
        // The row stays in the waiting list; only its button text changes, so the same
        // RecyclerView is polled.
        waitUntil(() -> "转单中".equals(rowText(waiting, 0, R.id.change_order)));
        assertEquals("转单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGpsFixShowsDistancesFromTheFixTheLocationSdkDelivered() throws Exception {
        MainActivity main = login(RIDER);
        RecyclerView pool = openTab(main, 0);
        // with no GPS fix the SDK's own thread reports a failed fix (error code, 0/0): it shows no distance
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        // Thirty simulated seconds with real sleeps give the SDK thread time to report its failed
        // fix first.
        assertEquals(View.GONE, row(pool, 0).findViewById(R.id.take_distance).getVisibility());
        // the first bill's pickup address, so its distance is the SDK's shift of the fix to GCJ-02
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(42.9461);
        fix.setLongitude(126.0603);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // the SDK reports on its own clock; in that time a failed fix (error code, 0/0) comes too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil(() -> row(pool, 0).findViewById(R.id.take_distance).getVisibility() == View.VISIBLE);
        // The app stores the last fix the SDK delivered. Its distance from the raw fix is the
        // shift the SDK applied, and the first bill sits at the raw fix, so the row should show
        // that same distance.
        AMapLocation delivered = UserPreferences.getaMapLocation();
        float[] shift = new float[1];
        Location.distanceBetween(fix.getLatitude(), fix.getLongitude(), delivered.getLatitude(), delivered.getLongitude(), shift);
        assertTrue("shift " + shift[0] + " m", shift[0] > 100 && shift[0] < 1000);
        // For example, a shift of 550 m formats as "0.55km".
        assertEquals(String.format(Locale.US, "%.2fkm", shift[0] / 1000), rowText(pool, 0, R.id.take_distance));
    }

    @Test
    public void navigationOpensTheChosenMapApp() {
        // Only installed map apps are offered, so a fake package is installed to make the chooser
        // list it as its first item.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        MainActivity main = login(RIDER);
        click(row(openTab(main, 0), 0).findViewById(R.id.take_navigation));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("百度地图", dialog.getItems()[0].toString());
        dialog.clickOnItem(0);
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("com.baidu.BaiduMap", map.getPackage());
        // The destination is the first bill's pickup coordinates, the same point the GPS test
        // uses.
        assertTrue(map.getDataString(), map.getDataString().startsWith("baidumap://map/direction?destination=latlng:42.9461,126.0603"));
    }

    @Test
    public void callDialogCallsThePickupPhone() {
        // The permission is granted up front, so the phone sheet opens directly instead of going
        // through the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = login(RIDER);
        click(row(openTab(main, 1), 0).findViewById(R.id.take_telephone));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View telephone = dialog.findViewById(R.id.telephone);
        assertEquals("呼叫：043165210003", ((TextView) telephone).getText().toString());
        click(telephone);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:043165210003", call.getDataString());
    }

    @Test
    public void aPermissionAskedForACallIsDeniedWithAToastAndAllowedWithOneCallSheet() {
        MainActivity main = login(RIDER);
        RecyclerView waiting = openTab(main, 1);
        answerCallPermission(main, waiting, false);
        assertEquals("请同意相关权限后再进行操作", ShadowToast.getTextOfLatestToast());
        answerCallPermission(main, waiting, true);
        // Counts the sheets ever shown that hold the telephone view. The denied attempt must open
        // none, and the allowed attempt exactly one.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.findViewById(R.id.telephone) != null).count());
    }

    @Test
    public void authenticationBannerFollowsTheRiderStatus() {
        // Each phone number is a seeded rider in a different authentication state.
        assertEquals("您还未完成实名认证，认证通过后才能接单", banner("13800000003"));
        assertEquals("您的认证信息已提交，请耐心等待审核", banner("13800000004"));
        assertEquals("认证未通过，原因：身份证照片不清晰，请修改后重新提交", banner("13800000005"));
    }

    @Test
    public void grabbingABillAnotherRiderTookShowsTheRefusal() throws Exception {
        MainActivity main = login(RIDER);
        // The row is fetched before the other rider takes the bill, so the list on screen is stale
        // when the grab is tapped.
        View row = row(openTab(main, 0), 0);
        // Bill 103 is allocated to the second rider straight at the server, bypassing the app.
        http("POST", "/mall4cloud_delivery/r/delivery_bill/allocation", login2(), "{\"deliveryBillId\":103}");
        click(row.findViewById(R.id.rob_order));
        waitUntil(() -> "手慢了，订单已被抢走".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void poolPagesOnUntilNoMoreAndARefreshStartsOver() throws Exception {
        // The seed plus 22 copies of bill 0 make 26 pool bills. The copies need no further change,
        // so the lambda is empty.
        restartServerWithCopies(0, 22, (i, copy) -> { });
        MainActivity main = login(RIDER);
        RecyclerView pool = openTab(main, 0);
        // The first page holds 20 rows; loading more brings the other 6 (20 + 6 = 26).
        waitUntil(() -> pool.getAdapter().getItemCount() == 20);
        // The SmartRefreshLayout is the list's grandparent in this layout.
        SmartRefreshLayout layout = (SmartRefreshLayout) pool.getParent().getParent();
        assertTrue(layout.autoLoadMore());
        // Simulated time lets the layout's animation run so the load-more request is actually
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> pool.getAdapter().getItemCount() == 26 && layout.getState() == RefreshState.None);
        // With all 26 loaded, autoLoadMore returns false because the layout has been told there is
        // no more data.
        assertFalse("no more data", layout.autoLoadMore());
        layout.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> layout.getState() == RefreshState.None);
        // A refresh starts again from the first page, so the list shrinks back to 20.
        assertEquals(20, pool.getAdapter().getItemCount());
    }

    @Test
    public void aListAnswerWithNoDataShowsTheEmptyLists() throws Exception {
        MainActivity main = login(RIDER);
        openTab(main, 1);
        Endpoint endpoint = new Endpoint("{\"code\":\"00000\",\"msg\":\"\",\"data\":null}");
        try {
            BaseRequestConst.setBaseServerAddress(endpoint.url(), endpoint.url());
            // The event makes every list fragment reload, so all four receive the null answer.
            EventBus.getDefault().post(new FragmentListRefreshEvent());
            for (int tab = 0; tab < TABS.length; tab++) {
                // Child fragments are looked up by position, and position equals the tab index.
                MultiStateView states = home(main).getChildFragmentManager().getFragments().get(tab).getView().findViewById(R.id.multiStateView);
                waitUntil(() -> states.getView(MultiStateView.VIEW_STATE_EMPTY).getVisibility() == View.VISIBLE);
                assertEquals(0, list(main, tab).getAdapter().getItemCount());
            }
        } finally {
            // Stopped in finally so the endpoint's port is released even when an assertion fails.
            endpoint.stop();
        }
    }

    /** Logs the rider in (after signing the last one out) and returns the pool tab's banner text. */
    private String banner(String phone) {
        // A stored login would send the login screen straight to main, so the previous rider's
        // info is cleared first.
        UserPreferences.removeUserInfo();
        MainActivity main = login(phone);
        Fragment pool = home(main).getChildFragmentManager().getFragments().get(0);
        waitUntil(() -> pool.getView().findViewById(R.id.ll_authentication).getVisibility() == View.VISIBLE);
        return text(pool.getView(), R.id.tv_authentication_content);
    }

    /** Taps 联系 on the first waiting row and 去开启 in the app's dialog, then answers the system's dialog. */
    private static void answerCallPermission(MainActivity main, RecyclerView waiting, boolean allow) {
        click(row(waiting, 0).findViewById(R.id.take_telephone));
        // The app shows its own explanation dialog first; its confirm button triggers the system
        // permission request.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        // The permission request appears as the next started activity, and its intent is needed to
        // deliver the answer.
        Intent request = shadowOf(main).getNextStartedActivity();
        if (allow) {
            // Granting before the answer arrives makes a later permission check by the app match
            // the allowed result.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        }
        // The answer repeats the requested permission names with one result, matching the single
        // CALL_PHONE request.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, answer);
        // Lets the app handle the result on the main looper before the caller checks toasts or
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the confirm button of the latest tip dialog. */
    static void confirm() {
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm));
    }

    /** Logs rider 13800000002 in straight at the server and returns the token. */
    private String login2() throws Exception {
        // The password is sent as AesUtils.encrypt of the current millis followed by the plain
        // password, built the same way for this direct call.
        String body = "{\"userName\":\"13800000002\",\"passWord\":\"" + AesUtils.encrypt(System.currentTimeMillis() + PASSWORD) + "\"}";
        String answer = http("POST", "/mall4cloud_auth/ua/login_rider_pwd", null, body);
        // The regex keeps only the token's value; if the answer holds no token, the whole answer
        // is returned unchanged.
        return answer.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    }

    private String http(String method, String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws on an error status instead of returning the body, so a refused
        // call fails the test here.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static Fragment home(MainActivity main) {
        // Found by tag; MainActivityTest relies on the same tag surviving recreation.
        return main.getSupportFragmentManager().findFragmentByTag("tag_fragment_home");
    }

    static String tabs(MainActivity main) {
        StringBuilder all = new StringBuilder();
        for (int id : TABS) {
            all.append(text(home(main).getView(), id));
        }
        return all.toString();
    }

    static RecyclerView list(MainActivity main, int tab) {
        return home(main).getChildFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerview);
    }

    /** Shows list tab 0-3 (pool, waiting, in delivery, finished) and waits for its rows. */
    static RecyclerView openTab(MainActivity main, int tab) {
        click(home(main).getView().findViewById(TABS[tab]));
        RecyclerView rows = list(main, tab);
        // Waits for at least one laid-out row, so opening a tab with no rows fails after the 10 s
        // wait.
        waitUntil(() -> rows.getChildCount() > 0);
        return rows;
    }

    static View row(RecyclerView rows, int position) {
        // Scrolling and idling make the row get bound and laid out before its holder is looked up.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        // Null while the position has no bound holder, for example before the list has loaded.
        return holder == null ? null : holder.itemView;
    }

    /** The text of a view in a row, "" while the row is not there. */
    static String rowText(RecyclerView rows, int position, int id) {
        View row = row(rows, position);
        // The empty string lets waitUntil keep polling instead of failing on a null row.
        return row == null ? "" : text(row, id);
    }
}
