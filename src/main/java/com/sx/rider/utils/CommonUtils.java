/*
 * Display helpers for the rider screens. Fen amounts become yuan text through a scale-2
 * BigDecimal, and timestamps become China-locale date text. hopeTime builds a delivery window that
 * the three todayContent overloads append after a styled head. Also included: straight-line
 * distance in km, an image path to URL mapping, and two extractors for recognised ID-card text.
 */
package com.sx.rider.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.lorbera.framework.config.BaseRequestConst;
import com.sx.rider.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金额、时间、距离等显示用的工具方法。
 */
public class CommonUtils {

    /**
     * 分转元，保留两位小数，如 350 -> "3.50"。
     */
    public static String formatDoubleYuan(long fen) {
        // fen is the unscaled value at scale 2, so 0 -> "0.00" and -5 -> "-0.05"; toPlainString
        // never uses exponent form.
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /**
     * 分转元并加人民币符号，如 350 -> "¥3.50"；第一个字符总是 "¥"。
     */
    public static String formatDoubleYuanRmb(long fen) {
        return "¥" + formatDoubleYuan(fen);
    }

    public static boolean isToday(long time) {
        // Compares day strings in the device's default time zone; a new formatter per call keeps
        // SimpleDateFormat, which is not thread-safe, off shared state.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(new Date(time)).equals(format.format(new Date()));
    }

    /**
     * 如 "10:30"
     */
    public static String getFormatDateHH(long time) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * 如 "03-15 10:30"
     */
    public static String getFormatDateDayHH(long time) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * 期望送达时间段，如 "今天 10:00-11:00"，不是今天时为 "03-15 10:00-11:00"。
     */
    private static String hopeTime(long begin, long end) {
        // The end is always HH:mm only, so a window that crosses midnight shows only the begin's
        // date.
        return (isToday(begin) ? "今天 " + getFormatDateHH(begin) : getFormatDateDayHH(begin))
                + "-" + getFormatDateHH(end);
    }

    /**
     * The label ("剩余"/"已超时"/"预计"/"超时") is set separately in front of this text, so it
     * starts with the part the label qualifies, which gets the given span.
     */
    private static CharSequence todayContent(String head, String tail, Object span) {
        SpannableStringBuilder builder = new SpannableStringBuilder(head);
        // EXCLUSIVE_EXCLUSIVE stops the span from spreading onto the appended tail, so only head
        // is styled.
        builder.setSpan(span, 0, head.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder.append(tail);
    }

    /**
     * 列表用："25分钟，今天 10:00-11:00送达"，分钟数未超时为绿色、超时为橙色。
     *
     * @param minute 剩余分钟数，负数为已超时的分钟数
     */
    public static CharSequence todayContentColor(Context context, long minute, long begin, long end) {
        // Zero counts as not overdue and gets app_default; e.g. -12 gives "12分钟" in min_orange.
        int color = ContextCompat.getColor(context, minute >= 0 ? R.color.app_default : R.color.min_orange);
        return todayContent(Math.abs(minute) + "分钟", "，" + hopeTime(begin, end) + "送达",
                new ForegroundColorSpan(color));
    }

    /**
     * 配送完成列表用："10:32送达，期望今天 10:00-11:00"，送达时间为深色。
     *
     * @param reachTime 已格式化的送达时间
     */
    public static CharSequence todayContentColor(Context context, String reachTime, long begin, long end) {
        return todayContent(reachTime + "送达", "，期望" + hopeTime(begin, end),
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.min_black)));
    }

    /**
     * 详情页用，文字同 todayContentColor，分钟数为粗体。
     */
    public static CharSequence todayContentBold(Context context, long minute, long begin, long end) {
        return todayContent(Math.abs(minute) + "分钟", "，" + hopeTime(begin, end) + "送达",
                new StyleSpan(Typeface.BOLD));
    }

    /**
     * 两点间的直线距离，单位公里，保留两位小数，如 "1.25"。
     */
    public static String calculateDistance(double startLat, double startLng, double endLat, double endLng) {
        float[] results = new float[1];
        Location.distanceBetween(startLat, startLng, endLat, endLng, results);
        // distanceBetween writes metres to results[0]; Locale.US keeps a dot as the decimal mark,
        // e.g. 1253.4 m -> "1.25".
        return String.format(Locale.US, "%.2f", results[0] / 1000f);
    }

    /**
     * 服务器保存的是以 "/" 开头的相对路径，拼上服务器地址；完整的 http 地址和空值原样返回。
     */
    public static String getImageUrl(String path) {
        // Anything starting with "http", https included, is returned as is, and so are null and
        // "".
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            return path;
        }
        // e.g. "img/a.png" becomes HOST_SERVER + "/img/a.png", the same as "/img/a.png".
        return BaseRequestConst.HOST_SERVER + (path.startsWith("/") ? path : "/" + path);
    }

    /**
     * 从识别出的文字中找出 18 位身份证号（17 位数字加一位数字或 X），找不到时为 ""。
     */
    public static String idCardNo(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // The lookarounds reject 18 digits inside a longer digit run, so a 19-digit number yields
        // nothing; only the first match is used, and a lowercase x is upper-cased.
        Matcher matcher = Pattern.compile("(?<!\\d)\\d{17}[\\dXx](?!\\d)").matcher(text);
        return matcher.find() ? matcher.group().toUpperCase(Locale.US) : "";
    }

    /**
     * 取 start 之后、end 之前的文字并去掉首尾空白，如 ("姓名 张三\n性别", "姓名", "\n") -> "张三"；
     * 没有 start 时为 ""，没有 end 时取到结尾。
     */
    public static String extractBetweenTexts(String text, String start, String end) {
        // Empty text maps to -1 and so to ""; end is searched only after the end of start.
        int from = TextUtils.isEmpty(text) ? -1 : text.indexOf(start);
        if (from < 0) {
            return "";
        }
        from += start.length();
        int to = text.indexOf(end, from);
        // e.g. text "姓名 张三", start "姓名", no "\n": substring from 2 gives " 张三", trimmed to "张三".
        return (to < 0 ? text.substring(from) : text.substring(from, to)).trim();
    }
}
