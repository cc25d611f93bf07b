/*
 * Checks that a row on each home list opens its detail screen against the stub server. The detail
 * screens must show the pickup and drop-off addresses, item names, prices and amounts. A detail
 * for an unknown order must leave its order buttons inert. A bill 30 seconds overdue must read as
 * overtime 0 minutes on three screens, served by an Endpoint built from one fixed answer. The
 * addresses, items and amounts helpers join several view texts, so one string comparison covers
 * several fields. openTab and row come from HomeTest.
 */
package com.sx.rider;

import static com.sx.rider.HomeTest.openTab;
import static com.sx.rider.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.net.HttpComponentTest.Endpoint;
import com.sx.rider.activity.HomeDeliveryFinishDetailActivity;
import com.sx.rider.activity.HomeInDeliveryDetailActivity;
import com.sx.rider.activity.HomeRobOrderDetailActivity;
import com.sx.rider.activity.HomeWaitingDeliveryDetailActivity;
import com.sx.rider.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Each home list's row opens its detail screen with the bill's addresses, items and prices. */
public class OrderDetailTest extends AppTestSupport {

    @Test
    public void poolRowOpensTheGrabDetail() {
        // Opens tab 0, row 1, and expects the grab-detail screen.
        Activity detail = openDetail(0, 1, HomeRobOrderDetailActivity.class);
        // Pickup name and address, then drop-off name and address, joined without separators.
        assertEquals("磐石鲜果超市磐石市东宁街128号刘女士磐石市阳光小区3栋2单元501", addresses(detail));
        assertEquals("¥5.00", text(detail, R.id.price));
        assertEquals("红富士苹果纯牛奶", items(detail));
    }

    @Test
    public void waitingRowOpensItsDetailAndMoreShowsAllItems() {
        Activity detail = openDetail(1, 0, HomeWaitingDeliveryDetailActivity.class);
        assertEquals("便民药房磐石市繁荣街22号周女士磐石市明城小区1栋301", addresses(detail));
        assertEquals("感冒灵颗粒医用口罩", items(detail));
        // Tapping more expands the list from two items to all three.
        click(detail, R.id.more);
        assertEquals("感冒灵颗粒医用口罩酸奶", items(detail));
        // Once expanded, the button shows the collapse label.
        assertEquals("收起", text(detail, R.id.more));
    }

    @Test
    public void inDeliveryRowOpensItsDetail() {
        Activity detail = openDetail(2, 0, HomeInDeliveryDetailActivity.class);
        assertEquals("#6", text(detail, R.id.number));
        assertEquals("磐石鲜果超市磐石市东宁街128号郑女士磐石市金色家园2栋1单元602", addresses(detail));
        assertEquals("香蕉小米", items(detail));
        // With only two items, the more button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.more).getVisibility());
    }

    @Test
    public void finishedRowOpensTheFinishedDetail() {
        Activity detail = openDetail(3, 0, HomeDeliveryFinishDetailActivity.class);
        assertEquals("便民药房磐石市繁荣街22号冯先生磐石市福安小区5栋202", addresses(detail));
        assertEquals("维生素C片", items(detail));
        assertEquals("已赚¥4.50", text(detail, R.id.price));
        // Goods 28.00 + freight 3.00 = total 31.00.
        assertEquals("商品金额¥28.00 配送费¥3.00 合计¥31.00", amounts(detail));
        // The header's top must lie at or below the title bar's bottom, so the title bar does not
        // cover it.
        assertTrue("header below the title bar", top(detail.findViewById(R.id.prefix)) >= top(detail.findViewById(R.id.title)) + detail.findViewById(R.id.title).getHeight());
    }

    @Test
    public void aDetailThatFailedToLoadLeavesTheButtonsThatNeedTheOrderInert() {
        // Phone permission is granted, so a working phone button could act without a permission
        // dialog; any dialog or start would then show it was not inert.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        login(RIDER);
        // Checks each detail screen with the buttons that need a loaded order.
        tapAfterAFailedLoad(HomeRobOrderDetailActivity.class, R.id.take_navigation, R.id.give_navigation, R.id.rob_order);
        tapAfterAFailedLoad(HomeWaitingDeliveryDetailActivity.class, R.id.take_delivery, R.id.navigation, R.id.take_telephone);
        tapAfterAFailedLoad(HomeInDeliveryDetailActivity.class, R.id.navigation, R.id.delivery, R.id.take_telephone);
    }

    @Test
    public void anOrderOverdueByLessThanAMinuteShowsAsOvertime() throws Exception {
        // The answer puts the delivery window's end 30 seconds before now and its start 30 minutes
        // before now, with surplusEndTime at -30.
        long now = System.currentTimeMillis();
        String addr = "{\"addr\":\"店\",\"address\":\"路1号\",\"lat\":42.9,\"lng\":126.0}";
        Endpoint endpoint = new Endpoint("{\"code\":\"00000\",\"msg\":\"\",\"data\":{\"surplusEndTime\":-30,\"hopeDeliveryBeginTime\":"
                + (now - 1_800_000) + ",\"hopeDeliveryEndTime\":" + (now - 30_000) + ",\"fromAddr\":" + addr + ",\"toAddr\":" + addr + "}}");
        try {
            // Both base addresses point at the endpoint, so every request from the detail screens
            // gets this answer.
            BaseRequestConst.setBaseServerAddress(endpoint.url(), endpoint.url());
            for (Class<? extends Activity> screen : List.of(HomeRobOrderDetailActivity.class, HomeWaitingDeliveryDetailActivity.class, HomeInDeliveryDetailActivity.class)) {
                // Any order id works here, because the endpoint gives the same answer to every
                // request.
                Activity detail = start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderId", 1L)).get();
                // give_name is filled from the answer, so it being non-empty means the answer has
                // been bound.
                waitUntil(() -> !text(detail, R.id.give_name).isEmpty());
                // 30 seconds overdue shows as 0 whole minutes; the text after the full-width comma
                // is cut off and only the minutes part is compared.
                assertEquals(screen.getSimpleName(), "已超时0分钟", text(detail, R.id.prefix) + text(detail, R.id.content).split("，")[0]);
            }
        } finally {
            // Stops the endpoint even when a check fails.
            endpoint.stop();
        }
    }

    /** Opens the screen for a bill the server does not know, then taps each button; none may act. */
    private static void tapAfterAFailedLoad(Class<? extends Activity> screen, int... buttons) {
        // Clears earlier toasts, so a message left by a previous screen cannot end the wait below.
        ShadowToast.reset();
        Activity detail = start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderId", 999L)).get();
        // The server's "order does not exist" answer marks the end of the failed load.
        waitUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Counts the dialogs already shown, because the count is global across screens.
        int dialogs = ShadowDialog.getShownDialogs().size();
        for (int id : buttons) {
            click(detail, id);
        }
        assertEquals(screen.getSimpleName(), dialogs, ShadowDialog.getShownDialogs().size());
        // No button may have started another screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private Activity openDetail(int tab, int position, Class<? extends Activity> screen) {
        MainActivity main = login(RIDER);
        // Taps the row on the given tab; the app then starts the detail screen.
        click(row(openTab(main, tab), position));
        Intent intent = waitForStarted(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity detail = start(screen, intent).get();
        // Waits for both the item list and the drop-off name, because they can arrive separately.
        waitUntil(() -> !items(detail).isEmpty() && !text(detail, R.id.give_name).isEmpty());
        return detail;
    }

    private static String addresses(Activity detail) {
        return text(detail, R.id.take_name) + text(detail, R.id.take_address) + text(detail, R.id.give_name) + text(detail, R.id.give_address);
    }

    private static String items(Activity detail) {
        RecyclerView items = detail.findViewById(R.id.recyclerview);
        StringBuilder names = new StringBuilder();
        // Reads only the laid-out children, so a collapsed list yields just its visible items;
        // that is why the more tap changes the result.
        for (int i = 0; i < items.getChildCount(); i++) {
            names.append(text(items.getChildAt(i), R.id.name));
        }
        return names.toString();
    }

    /** The order block's last three rows, each label with its amount: goods, freight, total. */
    private static String amounts(Activity detail) {
        // The freight view's grandparent is the order block, whose last three children are the
        // amount rows.
        ViewGroup order = (ViewGroup) detail.findViewById(R.id.freight).getParent().getParent();
        StringBuilder rows = new StringBuilder();
        for (int i = order.getChildCount() - 3; i < order.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) order.getChildAt(i);
            // Each row holds a label TextView at index 0 and its amount at index 1; rows are
            // joined with spaces and the trailing space is trimmed.
            rows.append(((TextView) row.getChildAt(0)).getText()).append(((TextView) row.getChildAt(1)).getText()).append(' ');
        }
        return rows.toString().trim();
    }

    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Index 1 holds the view's y position in the window.
        return location[1];
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
