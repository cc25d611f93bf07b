/*
 * Robolectric tests of four framework helpers. EncryptUtils round-trips a Chinese string and gives
 * a fixed hex ciphertext. DeviceUtils with READ_PHONE_STATE returns a UUID-shaped id that repeats
 * on a second call. RecyclerItemDecoration gives the edge columns the edge spacing.
 * ExpandCollapseHelper expands a GONE wrap-content view to its height at the parent's width.
 */
package com.lorbera.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sx.rider.AppTestSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The framework's helpers: text encryption, the device id, the grid decoration, the expand animation. */
public class FrameworkUtilsTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void encryptionUsesTheSameKeyEachTimeAndTheJdksCiphertext() {
        // what the JDK's SHA1PRNG seeded with the key gives for this text
        assertEquals("B79D6AC695F3FE06A5EB20960A04A443", EncryptUtils.encrypt("骑手 111111a"));
        // Decrypting the ciphertext gives back the exact input, space and Chinese characters
        // included.
        assertEquals("骑手 111111a", EncryptUtils.decrypt(EncryptUtils.encrypt("骑手 111111a")));
    }

    @Test
    public void anOrdinaryAppWithPhoneStateGetsAStoredUuidAsDeviceId() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String id = DeviceUtils.getDeviceId(app);
        // The id doubles as the failure message; the pattern is lower-case hex in 8-4-4-4-12
        // groups.
        assertTrue(id, id.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        // A second call returns the same id, so it is stored, not made anew.
        assertEquals(id, DeviceUtils.getDeviceId(app));
    }

    @Test
    public void gridDecorationGivesTheEdgeColumnsTheEdgeSpace() {
        RecyclerView grid = new RecyclerView(app);
        grid.setLayoutManager(new GridLayoutManager(app, 3));
        grid.addItemDecoration(new RecyclerItemDecoration(12, 25, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // A fixed 50 px height lays the six items out in two rows well within 1000 px.
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        // An exact 300×1000 measure and layout creates and decorates all six children without
        // attaching a window.
        grid.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 1000);
        StringBuilder offsets = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            offsets.append(grid.getLayoutManager().getLeftDecorationWidth(item)).append('/')
                    .append(grid.getLayoutManager().getRightDecorationWidth(item)).append(' ');
        }
        // Per row, the first column gets 12/5, the middle 5/5 and the last 5/12, for both rows.
        assertEquals("12/5 5/5 5/12 12/5 5/5 5/12", offsets.toString().trim());
    }

    @Test
    public void expandingGrowsWrappingContentToItsHeightAtTheParentsWidth() {
        FrameLayout parent = new FrameLayout(app);
        // 1000 px of content in lines as wide as the view may be, 20 px a line, as text wraps
        View wrapping = new View(app) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                // An UNSPECIFIED width measures as one 1000 px line; otherwise the width is capped
                // at 1000.
                int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? 1000 : Math.min(1000, MeasureSpec.getSize(widthSpec));
                // Ceiling division: at width 200, (1000 + 199) / 200 = 5 lines of 20 px, 100 px.
                setMeasuredDimension(width, (1000 + width - 1) / width * 20);
            }
        };
        // It starts GONE, so the helper must measure it itself instead of using a laid-out height.
        wrapping.setVisibility(View.GONE);
        parent.addView(wrapping, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
        parent.layout(0, 0, 200, 2000);
        ExpandCollapseHelper.animateExpanding(wrapping, null);
        // Idling 1 s runs the animation to its end before the height is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 100 px matches a 200 px wide measure; measuring with an unspecified width would have
        // given one line of 20.
        assertEquals(5 * 20, wrapping.getLayoutParams().height);
    }
}
