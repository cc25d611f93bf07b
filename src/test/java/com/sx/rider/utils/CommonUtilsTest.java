/*
 * Robolectric tests that pin down CommonUtils' time, distance and delivery-label helpers. They
 * check whether a moment falls on the current calendar day, the 24-hour formats, the straight-line
 * distance string, and the coloured or bold span placed on each delivery text.
 */
package com.sx.rider.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.sx.rider.AppTestSupport;
import com.sx.rider.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

public class CommonUtilsTest extends AppTestSupport {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gives epoch millis for the given hour and minute of the current day in the default time
     * zone, with seconds and milliseconds set to zero. today(0, 0) is therefore the first
     * millisecond of the day, and subtracting 1 lands on the last millisecond of the day before.
     */
    private static long today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Asserts that the text carries exactly one span of the given type and that the span starts at
     * index 0, then returns it; where the span ends is not checked.
     */
    private static <T> T span(CharSequence text, Class<T> type) {
        T[] spans = ((Spanned) text).getSpans(0, text.length(), type);
        assertEquals(1, spans.length);
        assertEquals(0, ((Spanned) text).getSpanStart(spans[0]));
        return spans[0];
    }

    @Test
    public void datesAreTodayByCalendarDayAndFormattedIn24Hours() {
        assertTrue(CommonUtils.isToday(today(0, 0)));
        assertFalse(CommonUtils.isToday(today(0, 0) - 1));
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, 21, 7);
        assertEquals("21:07", CommonUtils.getFormatDateHH(c.getTimeInMillis()));
        assertEquals("03-05 21:07", CommonUtils.getFormatDateDayHH(c.getTimeInMillis()));
    }

    @Test
    public void distanceIsStraightLineKilometresFromLatLngPairs() {
        // one degree of latitude along a meridian; swapping lat/lng would give 111.32 (along the equator)
        assertEquals("110.57", CommonUtils.calculateDistance(0, 0, 1, 0));
    }

    @Test
    public void todayContentShowsMinutesWithoutSignColouredByOnTimeOrOverdue() {
        long begin = today(10, 0), end = today(11, 0);
        // -25 minutes is the overdue case. The expected text drops the minus sign and the span is
        // min_orange, while +25 gets app_default.
        CharSequence overdue = CommonUtils.todayContentColor(context, -25, begin, end);
        assertEquals("25分钟，今天 10:00-11:00送达", overdue.toString());
        assertEquals(ContextCompat.getColor(context, R.color.min_orange), span(overdue, ForegroundColorSpan.class).getForegroundColor());
        CharSequence onTime = CommonUtils.todayContentColor(context, 25, begin, end);
        assertEquals(ContextCompat.getColor(context, R.color.app_default), span(onTime, ForegroundColorSpan.class).getForegroundColor());

        // Moving the window back by 86,400,000 ms (one day) puts its start outside today. The
        // expected text therefore shows the start through getFormatDateDayHH with no 今天, the end
        // stays HH:mm only, and the span is bold rather than coloured.
        CharSequence detail = CommonUtils.todayContentBold(context, -25, begin - 86_400_000L, end - 86_400_000L);
        assertEquals("25分钟，" + CommonUtils.getFormatDateDayHH(begin - 86_400_000L) + "-11:00送达", detail.toString());
        assertEquals(Typeface.BOLD, span(detail, StyleSpan.class).getStyle());

        CharSequence finished = CommonUtils.todayContentColor(context, "10:32", begin, end);
        assertEquals("10:32送达，期望今天 10:00-11:00", finished.toString());
    }
}
