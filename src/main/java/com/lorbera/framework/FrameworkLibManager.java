/*
 * Serves as the app's central setup point: the app calls init once with its Application and a
 * FrameworkLibListener, which supplies server addresses, the online flag and callbacks such as
 * tokenOut and pay. init stores the listener, configures BaseRequestConst, BasePreferences,
 * ApiBase and ApiBase2, switches TLog on or off, tracks the started activity in topActivity and
 * installs a global HttpComponent response check. Other classes reach the app through
 * getLibListener, as ApiBase2 does for expired logins, so getLibListener returns null until init
 * has run.
 */
package com.lorbera.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.eventbus.BaseEventConstants;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.utils.AppUtil;
import com.lorbera.framework.utils.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FrameworkLibManager {

    /**
     * Set only by init.
     */
    private static FrameworkLibListener libListener;

    public interface FrameworkLibListener {
        /**
         * 设置极光推送别名和标签
         *
         * @param alias
         * @param tags
         */
        void setJpushAliasAndTag(String alias, List<String> tags);

        /**
         * 清除极光推送别名和标签
         */
        void clearJpushAliasAndTag();

        /**
         * app版本对应的服务器类型
         *
         * @return
         */
        String getServerType();

        /**
         * 是否线上版本
         *
         * @return
         */
        boolean useOnlineServer();

        /**
         * 系统首页Activity
         *
         * @return
         */
        Class getMainPage();

        /**
         * 获取接口地址
         *
         * @return
         */
        String getHostServerAddr();

        /**
         * 获取H5地址
         *
         * @return
         */
        String getH5ServerAddr();

        /*
         * 获取微信服务器地址
         */
        String getWxServerAddr();

        /**
         * 获取Bugly的appId
         *
         * @return
         */
        String getBuglyId();

        /**
         * 分享
         *
         * @param content
         * @param res
         */
        void toShare(Activity activity, String title, String content, String url, String res);

        /**
         * 登录态过期回调
         *
         * @param activity
         */
        void tokenOut(Context activity, String message);

        /**
         * 跳转到web界面
         *
         * @param activity
         * @param url
         * @param extra
         */
        void startNativeWeb(Context activity, String url, Map<String, String> extra);

        /**
         * 支付
         *
         * @param type
         * @param channel
         * @param subject
         * @param body
         * @param amount
         */
        void pay(Context activity, int type, String channel, String subject,
                 String body, double amount);

        /**
         * 处理消息推送的类型
         */
        void handleMessgeAction(Context mContext, String type, String title, Map<String, String> extra, String msgId, int kind);
    }

    /**
     * Implementations are registered through addJPushAction and kept in jPushActions; this class
     * only stores them.
     */
    public interface JPushAction {
        void onClickNotification(Bundle bundle);
    }

    public interface BaseEventCommingListener {
        void onBaseEventComming(Activity activity, EventCenter eventCenter);
    }

    /**
     * addJPushAction keeps this list free of nulls and equal duplicates, but direct access to the
     * public list bypasses those checks.
     */
    public static List<JPushAction> jPushActions = new ArrayList<JPushAction>();

    public static void init(Application mContext, FrameworkLibListener eventCommingListener) {
        // Stored first because the log switch below reads it back through getLibListener.
        FrameworkLibManager.libListener = eventCommingListener;
        BaseRequestConst.setBaseServerAddress(eventCommingListener.getHostServerAddr(), eventCommingListener.getH5ServerAddr());

        // Each helper keeps the Application context statically; ApiBase and ApiBase2 also load
        // their network error text here.
        BasePreferences.init(mContext);
        ApiBase.init(mContext);
        ApiBase2.init(mContext);

        // Online builds turn TLog output off, and all other builds turn it on.
        if (getLibListener().useOnlineServer()) {
            TLog.disableLog();
        } else {
            TLog.enableLog();
        }

        // Registered on the Application, so every activity's lifecycle updates topActivity without
        // each activity having to do it.
        mContext.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d("FrameworkLibManager", activity + "onActivityCreated");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d("FrameworkLibManager", activity + "onActivityStarted");
                // topActivity is updated on start and cleared when that activity is destroyed, so it
                // can point to a stopped activity but not a destroyed one.
                topActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });

        // Returning true reports a response as handled globally. HTTP 503, or HTTP 200 whose body
        // has integer code 1114, posts an EventCenter event with code EVENTCODE_SERVER_POWER_DOWN
        // (-3). For 503 the hint is null; for 1114 it is the "info" text.
        HttpComponent.setResponseCommonCallback(new HttpComponent.ResponseCommonCallback() {
            @Override
            public boolean onResponse(int statusCode, String result) {
                String otherLoginHint = null;
                boolean handled = false;
                switch (statusCode) {
                    case 503:
                        handled = true;
                        break;
                    case 200:
                        try {
                            // A body that is not JSON or lacks an integer "code" throws; the
                            // exception is logged and the response stays unhandled. Any other
                            // status code also falls through unhandled.
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            if (code == 1114) {
                                otherLoginHint = jsonObject.get("info").toString();
                                handled = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                if (handled) {
                    EventBus.getDefault().post(new EventCenter(BaseEventConstants.EVENTCODE_SERVER_POWER_DOWN, otherLoginHint));
                }
                return handled;
            }
        });

        AppUtil.fixOppoAssManagerTimeoutCrash();
    }

    public static FrameworkLibListener getLibListener() {
        return libListener;
    }

    /**
     * Written only by the lifecycle callbacks; it is null before any activity starts and after the
     * tracked activity is destroyed.
     */
    public static Activity topActivity;

    /**
     * Ignores null and any action already in the list by equals, so registering the same action
     * twice has no effect.
     */
    public static void addJPushAction(JPushAction action) {
        if (action == null) {
            return;
        }
        if (!jPushActions.contains(action)) {
            jPushActions.add(action);
        }
    }
}
