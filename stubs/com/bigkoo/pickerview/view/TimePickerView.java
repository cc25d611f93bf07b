// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view), which no registry serves:
// the app builds time pickers and sets their date but never shows one, so setDate keeps nothing.
package com.bigkoo.pickerview.view;

import java.util.Calendar;

public class TimePickerView {
    public void setDate(Calendar date) {
    }
}
