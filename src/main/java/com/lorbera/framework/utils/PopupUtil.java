/*
 * Shows a PopupWindow below an anchor view. On API 24 and later it first sets the popup height to
 * the screen space below the anchor, e.g. a 1920 px screen with the anchor bottom at 400 gives
 * 1520.
 */
package com.lorbera.framework.utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

public class PopupUtil {

    public static void showAsDropDown(PopupWindow popupWindow, View view, int x, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int height = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(view, x, y);
        } else {
            popupWindow.showAsDropDown(view, x, y);
        }
    }
}
