// Stand-in for the UMeng analytics SDK (com.umeng.analytics.MobclickAgent), which no registry serves:
// events are only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    /**
     * 统计事件：只记日志
     */
    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "onEvent: " + eventId);
    }
}
