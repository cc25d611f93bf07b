/*
 * Signs a rider in with phone and password, or with phone and SMS code when the server's login
 * flag enables the switch. On start it goes straight to MainActivity if a token and user info are
 * stored. Otherwise it prefills the phone from the extra and requests the flag. A successful login
 * stores the token, then fetches and stores the rider profile, so MainActivity opens only after
 * both calls succeed. The code button starts a 60-second countdown driven by handler messages,
 * which onDestroy cancels.
 */
package com.sx.rider.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.BasePreferences;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.KeyboardUtil;
import com.sx.rider.R;
import com.sx.rider.api.ApiLogin;
import com.sx.rider.api.ApiMine;
import com.sx.rider.model.LoginModel;
import com.sx.rider.model.UserModel;
import com.sx.rider.utils.UserPreferences;

/**
 * 登录（密码登录，后台开启时可用验证码登录）
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_switch_login)
    TextView tvSwitchLogin;

    /**
     * REQUEST_REGISTER and VERIFICATION_CODE share the value 1 without conflict. One is an
     * activity request code and the other a Handler message what.
     */
    private static final int REQUEST_REGISTER = 1;
    private static final int VERIFICATION_CODE = 1;
    /**
     * Seconds left in the resend countdown; it is reset to 60 when it reaches 0.
     */
    private int count = 60;
    /**
     * 是否为验证码登录
     */
    private boolean isCodeLogin = false;
    /**
     * Optional value from the "phone" extra, copied into etPhone only when present.
     */
    private String phone;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        phone = extras.getString("phone");
    }

    @Override
    protected void initViewsAndEvents() {
        // 已登录直接进入首页
        if (!TextUtils.isEmpty(UserPreferences.getToken()) && UserPreferences.getUserInfo() != null) {
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
            // Returning here skips prefilling and the login-flag request for a screen that is
            // already closing.
            return;
        }
        if (phone != null) {
            etPhone.setText(phone);
        }
        getLoginFlag();
    }

    @OnClick({R.id.tv_get_code, R.id.tv_login, R.id.tv_switch_login, R.id.tv_register, R.id.tv_agreement, R.id.tv_privacy})
    public void onBindClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // Only the length is checked, so any 11-character input passes and a 10-character
                // one is rejected.
                if (etPhone.getText().length() != 11) {
                    mToast.showMessage(getString(R.string.please_enter_correct_phone));
                    return;
                }
                getCodeUpdate();
                break;
            case R.id.tv_login:
                KeyboardUtil.hideSoftKeyboard(mContext, etPhone);
                checkLogin();
                break;
            case R.id.tv_switch_login:
                // Swaps the password field for the code row and relabels the switch to offer the
                // other mode. checkLogin reads isCodeLogin to pick the API.
                isCodeLogin = !isCodeLogin;
                etPassword.setVisibility(isCodeLogin ? View.GONE : View.VISIBLE);
                llCode.setVisibility(isCodeLogin ? View.VISIBLE : View.GONE);
                tvSwitchLogin.setText(isCodeLogin ? R.string.login_by_password : R.string.login_by_code);
                break;
            case R.id.tv_register:
                // The registration result returns to onActivityResult under REQUEST_REGISTER.
                startActivityForResult(new Intent(mContext, RegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.tv_agreement:
                showProtocal();
                break;
            case R.id.tv_privacy:
                startActivity(new Intent(mContext, PrivatePolicyActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功后带回手机号
        if (resultCode == RESULT_OK && requestCode == REQUEST_REGISTER && data != null) {
            etPhone.setText(data.getStringExtra("phone"));
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == VERIFICATION_CODE) {
                // Each message lowers count and posts the next one a second later. Starting from
                // 60, the label shows 59, 58 and so on; on the message that reaches 0, count goes
                // back to 60 and the button shows resend and becomes clickable again.
                count--;
                if (count == 0) {
                    count = 60;
                    tvGetCode.setText(getString(R.string.resend));
                    tvGetCode.setClickable(true);
                } else {
                    tvGetCode.setText(count + getString(R.string.retransmission));
                    handler.sendEmptyMessageDelayed(VERIFICATION_CODE, 1000);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 是否展示验证码登录，"1"或"true"时展示
     */
    private void getLoginFlag() {
        ApiLogin.loginFlag(mContext, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String s) {
                // Any other response, null included, leaves the switch's visibility unchanged.
                if ("1".equals(s) || "true".equals(s)) {
                    tvSwitchLogin.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // 获取失败时只保留密码登录
            }
        });
    }

    /**
     * 发送验证码
     */
    private void getCodeUpdate() {
        mDialog.showLoadingDialog();
        ApiLogin.loginCode(mContext, etPhone.getText().toString(), new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String s) {
                mDialog.closeDialog();
                mToast.showMessage(getString(R.string.code_has_been_sent));
                // The button stays unclickable until the countdown ends, which blocks another send
                // in the meantime.
                tvGetCode.setClickable(false);
                handler.sendEmptyMessage(VERIFICATION_CODE);
            }

            @Override
            public void onFailure(String code, String message) {
                mDialog.closeDialog();
                mToast.showMessage(message);
            }
        });
    }

    private void checkLogin() {
        // Both login modes run the same 11-character phone check first.
        if (etPhone.getText().length() != 11) {
            mToast.showMessage(getString(R.string.please_enter_correct_phone));
            return;
        }
        // One callback serves both login modes. On success it leaves the loading dialog open and
        // chains into getMineInfo, which closes it.
        ApiBase.ResponseMoldel<LoginModel> responseMoldel = new ApiBase.ResponseMoldel<LoginModel>() {
            @Override
            public void onSuccess(LoginModel loginModel) {
                UserPreferences.setToken(loginModel.getToken());
                getMineInfo();
            }

            @Override
            public void onFailure(String code, String message) {
                mDialog.closeDialog();
                mToast.showMessage(message);
            }
        };
        if (isCodeLogin) {
            // A code must be exactly 6 characters, while a password needs at least 6, so 5 is
            // rejected and 12 is sent.
            if (etCode.getText().length() != 6) {
                mToast.showMessage(getString(R.string.please_enter_correct_code));
                return;
            }
            mDialog.showLoadingDialog();
            ApiLogin.loginRiderValidCode(mContext, etPhone.getText().toString(), etCode.getText().toString(), responseMoldel);
        } else {
            if (etPassword.getText().length() < 6) {
                mToast.showMessage(getString(R.string.please_enter_password));
                return;
            }
            mDialog.showLoadingDialog();
            ApiLogin.loginPassword(mContext, etPhone.getText().toString(), etPassword.getText().toString(), responseMoldel);
        }
    }

    /**
     * 登录成功后获取并保存配送员信息，进入首页
     */
    private void getMineInfo() {
        ApiMine.mineInfo(mContext, new ApiBase.ResponseMoldel<UserModel>() {
            @Override
            public void onSuccess(UserModel responseModel) {
                mDialog.closeDialog();
                // User info is saved before MainActivity opens, so the stored-login check in
                // initViewsAndEvents passes on the next start.
                UserPreferences.setUserInfo(responseModel);
                // 登录即同意协议
                BasePreferences.getPrefs().edit().putBoolean("isAgree", true).apply();
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                mDialog.closeDialog();
                // The token saved by the login step stays stored while the user remains on this
                // screen.
                mToast.showMessage(message);
            }
        });
    }

    /**
     * 配送人员服务协议
     */
    private void showProtocal() {
        mDialog.showLoadingDialog();
        ApiLogin.protocal(mContext, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String html) {
                mDialog.closeDialog();
                // Renders the agreement HTML with JavaScript enabled inside a dialog. It is loaded
                // against the server host, so relative links and resources resolve there.
                WebView webview = new WebView(mContext);
                webview.getSettings().setJavaScriptEnabled(true);
                webview.loadDataWithBaseURL(BaseRequestConst.HOST_SERVER, html, "text/html", "UTF-8", null);
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.login_rider_agreement)
                        .setView(webview)
                        .setPositiveButton(R.string.confirm, null)
                        .show();
            }

            @Override
            public void onFailure(String code, String message) {
                mDialog.closeDialog();
                mToast.showMessage(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the code countdown, so its pending messages no longer reach this closed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
