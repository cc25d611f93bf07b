/*
 * Binds each of the four home list adapters to two bills parsed by Gson and checks each row's
 * prefix label, its color, and the fee or time text. Row 0 is overdue with no fee: surplusEndTime
 * -600 and reached 1 ms after the window's end. Row 1 is on time with a fee of 350: surplusEndTime
 * 1500 and reached exactly at the end. rows() lays out a real RecyclerView, so the adapters' own
 * binding produces the views being checked.
 */
package com.sx.rider.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sx.rider.AppTestSupport;
import com.sx.rider.R;
import com.sx.rider.model.ListModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Rows of the four home lists for an overdue bill with no fee (row 0) and an on-time bill (row 1). */
public class HomeAdaptersTest extends AppTestSupport {

    /**
     * A themed context, so the row layouts' styles and colors resolve as in the app.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private static List<ListModel> bills() {
        // The delivery window ends now and starts one hour earlier.
        long end = System.currentTimeMillis(), begin = end - 3_600_000L;
        String addr = "\"fromAddr\":{\"addr\":\"店\",\"address\":\"路1号\",\"lat\":30.1,\"lng\":120.1},"
                + "\"toAddr\":{\"addr\":\"家\",\"address\":\"路2号\",\"lat\":30.2,\"lng\":120.2}";
        String json = "[{\"deliveryFee\":0,\"surplusEndTime\":-600,\"hopeDeliveryBeginTime\":" + begin
                + ",\"hopeDeliveryEndTime\":" + end + ",\"reachTime\":" + (end + 1) + "," + addr + "},"
                + "{\"deliveryFee\":350,\"surplusEndTime\":1500,\"hopeDeliveryBeginTime\":" + begin
                + ",\"hopeDeliveryEndTime\":" + end + ",\"reachTime\":" + end + "," + addr + "}]";
        // The TypeToken keeps the generic list type, so Gson builds ListModel elements.
        return new Gson().fromJson(json, new TypeToken<List<ListModel>>() { }.getType());
    }

    /** Binds the adapter to a laid-out RecyclerView and returns its row views. */
    private View[] rows(BaseQuickAdapter<ListModel, ?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // A height of 10000 leaves room for both rows to be laid out as children.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(10000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        assertEquals(2, list.getChildCount());
        return new View[]{list.getChildAt(0), list.getChildAt(1)};
    }

    private void assertPrefix(View row, String text, int color) {
        TextView prefix = row.findViewById(R.id.prefix);
        assertEquals(text, prefix.getText().toString());
        // Colors are compared after resolving the resource through the same themed context.
        assertEquals(ContextCompat.getColor(context, color), prefix.getCurrentTextColor());
    }

    private static void assertPrice(View row, int visibility, String text) {
        TextView price = row.findViewById(R.id.price);
        assertEquals(visibility, price.getVisibility());
        assertEquals(text, price.getText().toString());
    }

    @Test
    public void grabListShowsExpectedOrOvertimeAndHidesAZeroFee() {
        View[] rows = rows(new HomeRobOrderAdapter(bills()));
        assertPrefix(rows[0], "已超时", R.color.min_orange);
        // A zero fee hides the price entirely.
        assertEquals(View.GONE, rows[0].findViewById(R.id.price).getVisibility());
        assertPrefix(rows[1], "预计", R.color.min_black);
        // A fee of 350 displays as ¥3.50, so the fee is shown divided by 100.
        assertPrice(rows[1], View.VISIBLE, "¥3.50");
    }

    @Test
    public void waitingAndInDeliveryListsShowRemainingOrOvertime() {
        for (BaseQuickAdapter<ListModel, ?> adapter : List.of(new HomeWaitingDeliveryAdapter(bills()), new HomeInDeliveryAdapter(bills()))) {
            View[] rows = rows(adapter);
            assertPrefix(rows[0], "已超时", R.color.min_orange);
            // surplusEndTime -600 seconds shows as 10 minutes overdue; the text after the
            // full-width comma is ignored.
            assertEquals("10分钟", text(rows[0], R.id.title).split("，")[0]);
            assertPrefix(rows[1], "剩余", R.color.min_black);
            // 1500 seconds remaining shows as 25 minutes.
            assertEquals("25分钟", text(rows[1], R.id.title).split("，")[0]);
        }
    }

    @Test
    public void finishedListMarksLateArrivalsAndHidesAZeroFee() {
        View[] rows = rows(new HomeDeliveryFinishAdapter(bills()));
        // Reached 1 ms after the window ended, so the finished row is marked late.
        assertPrefix(rows[0], "超时", R.color.min_orange);
        assertEquals(View.GONE, rows[0].findViewById(R.id.price).getVisibility());
        // An on-time finished row has an empty prefix in the normal color.
        assertPrefix(rows[1], "", R.color.min_black);
        assertPrice(rows[1], View.VISIBLE, "已赚¥3.50");
    }
}
