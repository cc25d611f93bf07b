/*
 * Shows a toast with the given text, short with s and long with l; the toast is created with null
 * text and the value is set afterwards.
 */
package com.lorbera.framework.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void s(Context context, String value) {
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setText(value);
        toast.show();
    }

    public static void l(Context context, String value) {
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_LONG);
        toast.setText(value);
        toast.show();
    }
}
