/*
 * Sign-out page. The out_login button records an analytics event, clears the stored user and
 * replaces the whole page stack with the login screen. The back button only closes this page.
 */
package com.sx.rider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.lorbera.framework.MyActivityManager;
import com.lorbera.framework.ui.BaseActivity;
import com.sx.rider.R;
import com.sx.rider.utils.UserPreferences;
import com.umeng.analytics.MobclickAgent;

/**
 * 退出登录
 */
public class CancelAccountActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cancel_account;
    }

    @Override
    protected void initViewsAndEvents() {
    }

    @OnClick({R.id.out_login, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.out_login:
                // Same sign-out as after a password change: the stored user and token go, and only
                // the login screen is left.
                MobclickAgent.onEvent(mContext, "cancel");
                UserPreferences.removeUserInfo();
                // Login starts before finishAllActivity so it is not among the pages being closed,
                // as in the application's tokenOut.
                startActivity(new Intent(mContext, LoginActivity.class));
                MyActivityManager.getInstance().finishAllActivity();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }
}
