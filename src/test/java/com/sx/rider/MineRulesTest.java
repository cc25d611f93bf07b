/*
 * Tests the rules behind the mine tab's jobs against the stub server from AppTestSupport. A second
 * withdrawal, sent from a screen that still shows the old balance, must get the server's refusal
 * and close its loading dialog. A rejected rider's resubmission must leave a stored ID photo path
 * that still resolves. The earnings list must page in, stop at its end, start over on refresh,
 * stay scrollable while a refresh hangs, and fall to the empty view when the first page is empty
 * or fails. The meTab, open, row and withdraw helpers come from MineTest.
 */
package com.sx.rider;

import static com.sx.rider.MineTest.meTab;
import static com.sx.rider.MineTest.open;
import static com.sx.rider.MineTest.row;
import static com.sx.rider.MineTest.withdraw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sx.rider.activity.EarningsDetailActivity;
import com.sx.rider.activity.MainActivity;
import com.sx.rider.activity.MineInfoActivity;
import com.sx.rider.activity.RealNameAuthentication;
import com.sx.rider.utils.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;


/** The rules the mine jobs rest on: the server's withdraw refusal, resubmitting real-name data, the earnings list's paging. */
public class MineRulesTest extends AppTestSupport {

    @Test
    public void withdrawingMoreThanTheWithdrawableBalanceShowsTheRefusal() {
        // The stale screen below is built only after this login, so it starts with the same
        // session.
        MainActivity main = login(RIDER);
        // a second main screen still shows the 100.00 the first one withdraws
        MainActivity stale = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Both calls wait for the server's figures before either withdrawal, so the second screen
        // holds the 100.00 from before the first withdrawal.
        View first = meTab(main), second = meTab(stale);
        withdraw(first);
        // Waiting for 0.00 means the server has handled the first withdrawal before the second is
        // sent, so the refusal comes from the server's check and not from a race.
        waitUntil(() -> "0.00".equals(text(first, R.id.tv_withdrawable_balance)));
        withdraw(second);
        // The toast shows the server's refusal text, so a refused request must still reach the
        // user.
        waitUntil(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // The latest dialog is the loading one from the refused request; settling first lets its
        // dismissal run before the check.
        assertFalse("loading dialog closed", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rejectedRiderResubmitsWithTheStoredIdPhoto() throws Exception {
        // This seeded account is the rejected rider that the test name refers to.
        MineInfoActivity info = open(login("13800000005"), R.id.ll_mine_info, MineInfoActivity.class);
        click(info, R.id.ll_id_card);
        Intent toAuth = shadowOf(info).getNextStartedActivity();
        RealNameAuthentication auth = start(RealNameAuthentication.class, toAuth).get();
        // Commits without taking a new picture, so the submission must carry the ID photo already
        // stored.
        click(auth, R.id.tv_commit);
        waitUntil(auth::isFinishing);
        // The result is handed back by hand because the two screens were built separately; this
        // triggers the info screen's reload.
        shadowOf(info).receiveResult(toAuth, Activity.RESULT_OK, null);
        // Status 4 appears in the stored user info only after the reload has fetched the
        // resubmitted record.
        waitUntil(() -> UserPreferences.getUserInfo().getStatus() == 4);
        // The stored idImg is a path relative to host; a 200 answer shows the kept path still
        // names a file on the server.
        HttpURLConnection photo = (HttpURLConnection) new URL(host + UserPreferences.getUserInfo().getIdImg()).openConnection();
        assertEquals("the photo still resolves", 200, photo.getResponseCode());
    }

    @Test
    public void nextPageIsAppendedUntilThereIsNoMoreData() throws Exception {
        // Reseeds the server so the earnings list holds 21 rows, as the checks below expect: a
        // first page of 20 and a second page of 1.
        restartServerWithCopies(6, 19, (i, copy) -> copy.addProperty("reachOffset", -90 + i));
        EarningsDetailActivity earnings = open(login(RIDER), R.id.tv_earnings_detail, EarningsDetailActivity.class);
        RecyclerView rows = earnings.findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = earnings.findViewById(R.id.refreshLayout);
        // The first page holds 20 rows, so a full page leaves load-more enabled.
        waitUntil(() -> rows.getAdapter().getItemCount() == 20);
        // autoLoadMore returns true only when it actually starts loading.
        assertTrue(refresh.autoLoadMore());
        settle();
        // The single-row second page is appended to the first page, not put in its place: 20 + 1 =
        // 21.
        waitUntil(() -> rows.getAdapter().getItemCount() == 21);
        // Position 20 is the appended row; row binds it directly, so it can be read even if it is
        // off screen.
        assertEquals("订单号：240601008", row(rows, 20, R.id.name));
        settle();
        // A page shorter than 20 marks the end, so another load-more attempt must not start.
        assertFalse("no more data: load-more stays off", refresh.autoLoadMore());
        assertTrue(refresh.autoRefresh());
        settle();
        // A refresh replaces the 21 rows with the first page's 20.
        waitUntil(() -> rows.getAdapter().getItemCount() == 20);
        settle();
        // After the refresh, load-more must work again, so the earlier no-more-data mark has been
        // cleared.
        assertTrue("refresh starts over with load-more on", refresh.autoLoadMore());
    }

    @Test
    public void theListCanBeScrolledWhileARefreshWaitsForItsAnswer() throws Exception {
        // Same reseeding as the paging test, so a full page of 20 is on screen before the refresh.
        restartServerWithCopies(6, 19, (i, copy) -> copy.addProperty("reachOffset", -90 + i));
        EarningsDetailActivity earnings = open(login(RIDER), R.id.tv_earnings_detail, EarningsDetailActivity.class);
        RecyclerView rows = earnings.findViewById(R.id.recyclerview);
        waitUntil(() -> rows.getAdapter().getItemCount() == 20);
        // a server that takes the request and does not answer yet
        try (ServerSocket slow = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Points the app at the silent socket, so the refresh below stays pending until the
            // socket closes.
            BaseRequestConst.setBaseServerAddress("http://127.0.0.1:" + slow.getLocalPort(), host);
            // Starts the refresh whose answer never comes while the socket is open.
            assertTrue(((SmartRefreshLayout) earnings.findViewById(R.id.refreshLayout)).autoRefresh());
            settle();
            // Scrolling during the pending refresh must not throw; idling the looper runs the
            // scroll's queued work.
            rows.scrollBy(0, 3000);
            shadowOf(Looper.getMainLooper()).idle();
            // No row views are attached while the refresh is pending.
            assertEquals(0, rows.getChildCount());
        }
        // the closed connection fails the refresh; its answer is taken before the test ends
        MultiStateView states = earnings.findViewById(R.id.multiStateView);
        // Closing the socket at the end of the try fails the request; waiting for the empty view
        // lets that failure be handled before the test ends.
        waitUntil(() -> states.getView(MultiStateView.VIEW_STATE_EMPTY).getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptyFirstPageShowsTheEmptyView() {
        // This seeded account has no earnings, so the first page comes back empty.
        EarningsDetailActivity earnings = open(login("13800000004"), R.id.tv_earnings_detail, EarningsDetailActivity.class);
        MultiStateView states = earnings.findViewById(R.id.multiStateView);
        waitUntil(() -> states.getView(MultiStateView.VIEW_STATE_EMPTY).getVisibility() == View.VISIBLE);
        // The content view is hidden rather than shown empty.
        assertEquals(View.GONE, states.getView(MultiStateView.VIEW_STATE_CONTENT).getVisibility());
        assertEquals("暂无数据", text(states.getView(MultiStateView.VIEW_STATE_EMPTY), R.id.emptyMsg));
    }

    @Test
    public void failedFirstPageClearsTheList() {
        // Default seed: this rider has two delivered bills.
        EarningsDetailActivity earnings = open(login(RIDER), R.id.tv_earnings_detail, EarningsDetailActivity.class);
        RecyclerView rows = earnings.findViewById(R.id.recyclerview);
        MultiStateView states = earnings.findViewById(R.id.multiStateView);
        // Waits for the two rows to load, so the later check shows that the failure removed rows
        // that were there.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        // Stopping the server makes the refresh's request fail at the network level.
        server.stop();
        assertTrue(((SmartRefreshLayout) earnings.findViewById(R.id.refreshLayout)).autoRefresh());
        settle();
        waitUntil(() -> states.getView(MultiStateView.VIEW_STATE_EMPTY).getVisibility() == View.VISIBLE);
        // A failed first page clears the earlier rows instead of leaving them stale.
        assertEquals(0, rows.getAdapter().getItemCount());
        // The toast uses the framework's network-error string, so a change to that text does not
        // break the test.
        assertEquals(earnings.getString(com.lorbera.framework.R.string.net_error), ShadowToast.getTextOfLatestToast());
    }

    /** Lets the refresh layout's header/footer animations run to the point where it calls the app. */
    private static void settle() {
        // Advances the main looper by two seconds of virtual time, enough for the header and
        // footer animations to finish and reach their callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
