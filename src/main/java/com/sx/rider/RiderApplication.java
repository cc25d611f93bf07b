/*
 * Application that initializes the framework at start-up and acts as its listener, supplying the
 * main page, server addresses and the login-expired handler. The push alias, share, pay and
 * message-action hooks are empty, and several getters return null or false. Both the host and H5
 * addresses come from the same host_server string.
 */
package com.sx.rider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.MyActivityManager;
import com.lorbera.framework.ui.activity.NativeWebActivity;
import com.sx.rider.activity.LoginActivity;
import com.sx.rider.activity.MainActivity;
import com.sx.rider.utils.UserPreferences;

import java.util.List;
import java.util.Map;

/**
 * 应用入口，初始化框架并提供服务器地址和登录过期处理
 */
public class RiderApplication extends Application implements FrameworkLibManager.FrameworkLibListener {

    @Override
    public void onCreate() {
        super.onCreate();
        // Passes itself both as the context and as the listener the framework calls back.
        FrameworkLibManager.init(this, this);
    }

    @Override
    public void setJpushAliasAndTag(String alias, List<String> tags) {
    }

    @Override
    public void clearJpushAliasAndTag() {
    }

    @Override
    public String getServerType() {
        return null;
    }

    @Override
    public boolean useOnlineServer() {
        return false;
    }

    @Override
    public Class getMainPage() {
        return MainActivity.class;
    }

    @Override
    public String getHostServerAddr() {
        return getString(R.string.host_server);
    }

    @Override
    public String getH5ServerAddr() {
        return getString(R.string.host_server);
    }

    @Override
    public String getWxServerAddr() {
        return null;
    }

    @Override
    public String getBuglyId() {
        return null;
    }

    @Override
    public void toShare(Activity activity, String title, String content, String url, String res) {
    }

    /**
     * 登录过期：清除用户信息，回到登录页
     */
    @Override
    public void tokenOut(Context activity, String message) {
        // Uses the application context, so the toast shows whichever page triggered the expiry.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        UserPreferences.removeUserInfo();
        // 同修改密码：先启动登录页再关闭已有页面，新的登录页此时还未加入MyActivityManager
        Intent intent = new Intent(this, LoginActivity.class);
        // Needed because startActivity is called on the application, not on an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Every page open before this call is closed, so the login page is left alone on the
        // stack.
        MyActivityManager.getInstance().finishAllActivity();
    }

    @Override
    public void startNativeWeb(Context activity, String url, Map<String, String> extra) {
        NativeWebActivity.actionStart(activity, url, extra);
    }

    @Override
    public void pay(Context activity, int type, String channel, String subject, String body, double amount) {
    }

    @Override
    public void handleMessgeAction(Context mContext, String type, String title, Map<String, String> extra, String msgId, int kind) {
    }
}
