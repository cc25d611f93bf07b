/*
 * Per-page toast helper that keeps one Toast per instance and mutes itself while the page is
 * paused. The page calls onPause and onResume from its own lifecycle.
 */
package com.lorbera.framework.ui.widgets;

import android.content.Context;
import android.widget.Toast;

/**
 * 页面内的提示：同一页面的提示复用一个 Toast，新消息替换旧消息；
 * 页面暂停（onPause 到 onResume 之间）时不再弹出。
 */
public class CustomToast {
    private Context mContext;
    private Toast mToast;
    private boolean isPaused = false;

    public CustomToast(Context context) {
        this.mContext = context;
    }

    public void showMessage(String message) {
        // Messages sent while paused are dropped, not queued, and setting the flag does not cancel
        // a toast already on screen.
        if (isPaused) {
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }

    public void onResume() {
        isPaused = false;
    }

    public void onPause() {
        isPaused = true;
    }

    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
