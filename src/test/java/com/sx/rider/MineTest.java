/*
 * Tests each job of the mine tab end to end under Robolectric against the stub server. Each test
 * logs in, taps through to the screen the app opens, starts that activity from the captured intent
 * and waits for the server's answers before checking. Uploaded pictures, the fixed PNG and an
 * ID-card photo drawn by idCardPhoto, are fetched back from host and compared byte for byte. The
 * static helpers meTab, open, withdraw and row are shared with MineRulesTest.
 */
package com.sx.rider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbera.framework.ui.activity.WebActivity;
import com.sx.rider.activity.EarningsDetailActivity;
import com.sx.rider.activity.HeaderImageActivity;
import com.sx.rider.activity.MainActivity;
import com.sx.rider.activity.MineInfoActivity;
import com.sx.rider.activity.RealNameAuthentication;
import com.sx.rider.activity.WithdrawRecordActivity;
import com.sx.rider.utils.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

/** The "mine" tab's jobs, each through the screens the app opens for it. */
public class MineTest extends AppTestSupport {

    /** A 16x16 PNG, as the gallery or the camera would hand over. */
    static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mM4YWNDEmIY1TCqYfhqAACrxkAQIHrJ+wAAAABJRU5ErkJggg==", 0);

    @Test
    public void meTabShowsTheRiderAndTheServersFigures() {
        // meTab returns only after the server's figures have replaced the layout's placeholder, so
        // the checks below see server data.
        View me = meTab(login(RIDER));
        assertEquals("张伟", text(me, R.id.tv_user_name));
        assertEquals("138****0001", text(me, R.id.tv_phone));
        // bills 104-106 taken, not delivered: 5.50 + 6.00 + 7.00; 107 on time, 108 late
        assertEquals("18.50", text(me, R.id.tv_un_settlement_amount));
        // Of the two finished bills, one was on time: 1 / 2 = 50%.
        assertEquals("50%", text(me, R.id.tv_on_time_rate));
        assertEquals("128.50", text(me, R.id.tv_balance));
        assertEquals("100.00", text(me, R.id.tv_withdrawable_balance));
    }

    @Test
    public void earningsListShowsTheDeliveredBillsFees() {
        EarningsDetailActivity earnings = open(login(RIDER), R.id.tv_earnings_detail, EarningsDetailActivity.class);
        RecyclerView rows = earnings.findViewById(R.id.recyclerview);
        // Waits for the two delivered bills; the rows only exist once the first page has arrived.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        // Fees are shown with a leading plus sign and two decimals.
        assertEquals("+4.50", row(rows, 0, R.id.price));
        assertEquals("订单号：240601008", row(rows, 1, R.id.name));
        assertEquals("+8.00", row(rows, 1, R.id.price));
    }

    @Test
    public void withdrawEmptiesTheBalanceAndAddsAPendingRecord() {
        MainActivity main = login(RIDER);
        View me = meTab(main);
        // Withdraws the whole withdrawable 100.00, so the balance should drop to 0.00.
        withdraw(me);
        waitUntil(() -> "0.00".equals(text(me, R.id.tv_withdrawable_balance)));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        WithdrawRecordActivity records = open(main, R.id.tv_withdraw_record, WithdrawRecordActivity.class);
        RecyclerView rows = records.findViewById(R.id.recyclerview);
        // Three records: the new one plus the two already seeded for this rider.
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        // The new record comes first, so the list shows the newest record at the top.
        assertEquals("100.00", row(rows, 0, R.id.price));
        assertEquals("待处理", row(rows, 0, R.id.state));
    }

    @Test
    public void myAccountMasksPhoneAndIdNumber() {
        MineInfoActivity info = open(login(RIDER), R.id.ll_mine_info, MineInfoActivity.class);
        // The phone keeps its first 3 and last 4 digits, with 4 stars in between.
        assertEquals("138****0001", text(info.getWindow().getDecorView(), R.id.tv_phone));
        // The 18-digit ID number keeps its first 6 and last 4 characters: 6 + 8 stars + 4 = 18.
        assertEquals("220284********1234", text(info.getWindow().getDecorView(), R.id.tv_id_card));
    }

    @Test
    public void avatarChangeUploadsThePickedPicture() throws Exception {
        MineInfoActivity info = open(login(RIDER), R.id.ll_mine_info, MineInfoActivity.class);
        click(info, R.id.ll_header);
        Intent toHeader = shadowOf(info).getNextStartedActivity();
        HeaderImageActivity header = start(HeaderImageActivity.class, toHeader).get();
        click(header, R.id.tv_choose_image);
        Intent pick = shadowOf(header).getNextStartedActivity();
        // Choosing an image must open a pick intent, the way a gallery is asked.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(header.getCacheDir(), "picked.png");
        // Writes the PNG to a cache file and returns its file Uri, as a gallery would hand over
        // the picked picture.
        Files.write(png.toPath(), PNG);
        shadowOf(header).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The header screen finishes only after the upload has been answered.
        waitUntil(header::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(header).getResultCode());
        String img = UserPreferences.getUserInfo().getImg();
        // The stored image is a server path under /rider/, which is fetched from host below.
        assertTrue(img, img.startsWith("/rider/"));
        try (InputStream in = new URL(host + img).openStream()) {
            // The server must keep the exact bytes that were picked.
            assertArrayEquals(PNG, in.readAllBytes());
        }
    }

    @Test
    public void realNamePhotoPrefillsNameAndIdNumberAndIsUploadedWithTheSubmission() throws Exception {
        MineInfoActivity info = open(login("13800000003"), R.id.ll_mine_info, MineInfoActivity.class);
        click(info, R.id.ll_id_card);
        Intent toAuth = shadowOf(info).getNextStartedActivity();
        RealNameAuthentication auth = start(RealNameAuthentication.class, toAuth).get();
        // Both permissions are granted before the tap, so the tap can go straight to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(auth, R.id.iv_idcard);
        Intent camera = shadowOf(auth).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // answered as a camera does: the picture goes to the output it was given
        byte[] photo = idCardPhoto("姓名 孙丽", "公民身份号码 220284199912120011");
        // Writes the photo to the file named by EXTRA_OUTPUT; the result intent is null because a
        // camera with an output target returns no data.
        Files.write(Paths.get(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()), photo);
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        View screen = auth.getWindow().getDecorView();
        // The recognised text fills the fields asynchronously; the ID field being non-empty marks
        // the end of recognition.
        waitUntil(() -> !text(screen, R.id.et_idcard).isEmpty());
        assertEquals("孙丽", text(screen, R.id.et_user_name));
        assertEquals("220284199912120011", text(screen, R.id.et_idcard));
        click(auth, R.id.tv_commit);
        waitUntil(auth::isFinishing);
        // Forwards the submission screen's own result code, so the info screen reacts as it would
        // to the real result.
        shadowOf(info).receiveResult(toAuth, shadowOf(auth).getResultCode(), null);
        // the home list reloads the rider too on this event, so wait for this screen's own reload
        waitUntil(() -> "220284********0011".equals(text(info.getWindow().getDecorView(), R.id.tv_id_card)));
        // The stored user info takes status 4 after the submission.
        assertEquals(4, UserPreferences.getUserInfo().getStatus());
        try (InputStream in = new URL(host + UserPreferences.getUserInfo().getIdImg()).openStream()) {
            // The uploaded ID photo must be the exact photo that was taken.
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    @Test
    public void webActivityLoadsItsUrl() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // Starts the web screen from a plain activity, so only WebActivity's own intent is used.
        WebActivity.actionStart(caller, host + "/page.html");
        WebActivity web = start(WebActivity.class, shadowOf(caller).getNextStartedActivity()).get();
        // The WebView is the first child of the web_cust container.
        WebView view = (WebView) ((ViewGroup) web.findViewById(com.lorbera.framework.R.id.web_cust)).getChildAt(0);
        // The shadow WebView records the URL it was last told to load.
        assertEquals(host + "/page.html", shadowOf(view).getLastLoadedUrl());
    }

    // ---- helpers ----

    /** A white PNG holding the lines in black, in a Chinese font the machine has. */
    static byte[] idCardPhoto(String... lines) throws Exception {
        // A 900x300 canvas: text baselines fall at 100, 220, … (120 apart), so two lines fit
        // inside the 300-pixel height.
        BufferedImage image = new BufferedImage(900, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        // Loads the font from a fixed system path; Font.createFont throws if the file is not
        // there, so the test needs that font installed.
        g.setFont(Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/wqy/wqy-microhei.ttc")).deriveFont(40f));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 40, 100 + 120 * i);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes the image as PNG, so the bytes compared after upload are exactly these.
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Switches the main screen to the me tab and waits for the server's figures. */
    static View meTab(MainActivity main) {
        click(main, R.id.rb_main_tab_me);
        // The me fragment is found by its tag, and its root view holds the figures.
        View me = main.getSupportFragmentManager().findFragmentByTag("tag_fragment_me").getView();
        // the layout shows 0 until then; the server's figures come as 0.00 at least
        waitUntil(() -> !"0".equals(text(me, R.id.tv_withdrawable_balance)));
        return me;
    }

    /** Taps withdraw and confirms the dialog. */
    static void withdraw(View me) {
        // The withdraw tap opens a confirm dialog; that dialog is the latest one, so its confirm
        // button is pressed next.
        click(me.findViewById(R.id.tv_withdraw));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
    }

    /** Taps the view on the main screen and starts the screen it opened. */
    static <T extends Activity> T open(MainActivity main, int id, Class<T> type) {
        // Entries such as the earnings link exist only once the me tab is shown, so the tab is
        // opened first when the id is not found.
        if (main.findViewById(id) == null) {
            meTab(main);
        }
        click(main, id);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails early if the tap started a different screen than the caller expects.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Robolectric does not start the next screen by itself, so it is built from the captured
        // intent.
        return start(type, next).get();
    }

    /** A list row's text, bound the way the list binds it. */
    static String row(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a new holder instead of reading laid-out children, so any position can
        // be read, including rows beyond the visible ones, such as row 20 in MineRulesTest.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return text(holder.itemView, id);
    }
}
