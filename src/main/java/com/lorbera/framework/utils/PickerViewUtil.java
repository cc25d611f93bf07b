/*
 * Builds styled pickers from the PickerView library: options pickers, which are shown at once, and
 * time pickers, which are returned for the caller to show. getOptionsPickerViewBuilder holds the
 * shared options styling. Each showOptionsPickerView overload starts from it, builds the view,
 * loads the lists and shows it. The three time-picker factories share colours, labels and flags,
 * and differ only in which columns are enabled and in the submit text. setTimePickerViewDate moves
 * an already built time picker to a date parsed from a string.
 */
package com.lorbera.framework.utils;

import android.content.Context;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorbera.framework.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerViewUtil {

    /**
     * Returns the builder unbuilt so callers can add settings before build(), as the titled
     * overload does. It sets a line spacing multiplier of 2, "完成" (done) as the submit text, and
     * title bar, submit and cancel colours from app resources.
     */
    public static OptionsPickerBuilder getOptionsPickerViewBuilder(Context context, OnOptionsSelectListener optionsSelectListener) {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, optionsSelectListener);
        builder.setLineSpacingMultiplier(2.0F);
        builder.setSubmitText("完成");
        builder.setTitleBgColor(context.getResources().getColor(R.color.white));
        builder.setSubmitColor(context.getResources().getColor(R.color.app_default));
        builder.setCancelColor(context.getResources().getColor(R.color.text_default_color));
        return builder;
    }


    /**
     * Single column; defoutPosition is the index in options1Items that starts selected, e.g. 0 for
     * the first item.
     */
    public static void showOptionsPickerView(Context context, List<String> options1Items, int defoutPosition, OnOptionsSelectListener optionsSelectListener) {
        OptionsPickerView pickerView = getOptionsPickerViewBuilder(context, optionsSelectListener).build();
        pickerView.setPicker(options1Items);
        pickerView.setSelectOptions(defoutPosition);
        pickerView.show();
    }


    /**
     * Same as the untitled single-column overload, with titleText shown in the title bar in the
     * default text colour.
     */
    public static void showOptionsPickerView(Context context, List<String> options1Items, String titleText, int defoutPosition, OnOptionsSelectListener optionsSelectListener) {
        OptionsPickerView pickerView = getOptionsPickerViewBuilder(context, optionsSelectListener)
                .setTitleText(titleText)
                .setTitleColor(context.getResources().getColor(R.color.text_default_color))
                .build();
        pickerView.setPicker(options1Items);
        pickerView.setSelectOptions(defoutPosition);
        pickerView.show();
    }


    /**
     * Two linked columns with no preset selection: the inner list at index i of options2Items is
     * the second column shown while item i of options1Items is selected.
     */
    public static void showOptionsPickerView(Context context, List<String> options1Items, List<List<String>> options2Items, OnOptionsSelectListener optionsSelectListener) {
        OptionsPickerView pickerView = getOptionsPickerViewBuilder(context, optionsSelectListener).build();
        pickerView.setPicker(options1Items, options2Items);
        pickerView.show();
    }

    /**
     * Year, month and day columns only, since the setType flags run year, month, day, hour,
     * minute, second. Choices are limited to startDate through endDate, and the wheels do not wrap
     * around. The caller must call show().
     */
    public static TimePickerView getTimePickerView(Context context, Calendar startDate, Calendar endDate, OnTimeSelectListener onTimeSelectListener) {
        //时间选择器
        return new TimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitText("完成")
                .setCancelText("取消")
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.app_default))
                .setCancelColor(context.getResources().getColor(R.color.text_default_color))
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .isCyclic(false)
                .build();
    }

    /**
     * Year and month columns only, with "确定" (OK) as the submit text.
     */
    public static TimePickerView getMonthPickerView(Context context, Calendar startDate, Calendar endDate, OnTimeSelectListener onTimeSelectListener) {
        //时间选择器
        return new TimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.app_default))
                .setCancelColor(context.getResources().getColor(R.color.text_default_color))
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .isCyclic(false)
                .build();
    }

    /**
     * Hour, minute and second columns only; the other settings match getMonthPickerView.
     */
    public static TimePickerView getHMSPickerView(Context context, Calendar startDate, Calendar endDate, OnTimeSelectListener onTimeSelectListener) {
        //时间选择器
        return new TimePickerBuilder(context, onTimeSelectListener)
                .setType(new boolean[]{false, false, false, true, true, true})
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleBgColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.app_default))
                .setCancelColor(context.getResources().getColor(R.color.text_default_color))
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .isCyclic(false)
                .build();
    }

    /**
     * sdft must match the layout of dateStrVal, e.g. pattern "yyyy-MM-dd" for a dash-separated
     * year, month and day. If parsing throws, the stack trace is printed and the picker keeps its
     * current date.
     */
    public static void setTimePickerViewDate(TimePickerView timePickerView, SimpleDateFormat sdft, String dateStrVal) {
        try {
            Date date = sdft.parse(dateStrVal);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            timePickerView.setDate(calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
