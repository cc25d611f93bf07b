/*
 * Registers a new rider account by phone number. Sending a code needs an 11-digit phone, and after
 * a successful send a Handler counts down once per second on the code button until it can be
 * pressed again. Registration first validates the form locally, then checks the code with the
 * server, and passes the string returned there to the register call. On success, the phone number
 * goes back to the caller in a RESULT_OK intent.
 */
package com.sx.rider.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.PickerViewUtil;
import com.sx.rider.R;
import com.sx.rider.api.ApiLogin;
import com.sx.rider.model.LoginModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.clear)
    RelativeLayout clear;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password1)
    EditText etPassword1;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    /**
     * Seconds left in the resend countdown. The handler decrements it and resets it to 60 when it
     * reaches zero.
     */
    private int count = 60;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        ImmersionBar.with(this).transparentBar().titleBar(titleBack).statusBarDarkFont(true).init();
    }

    @OnClick({R.id.tv_city, R.id.clear, R.id.tv_get_code, R.id.tv_register, R.id.title_back})
    public void onBindClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_city:
                // The picker lists a single city, so whichever option is chosen, the label is set
                // to that city.
                String[] citys = new String[]{getString(R.string.panshi_city)};
                List<String> cities = new ArrayList<>(1);
                Collections.addAll(cities, citys);
                KeyboardUtil.hideSoftKeyboard(activity, etPhone);
                PickerViewUtil.showOptionsPickerView(mContext, cities, "", 0, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tvCity.setText(getString(R.string.panshi_city));
                    }
                });
                break;
            case R.id.clear:
                // Empties the phone field and hides the clear button.
                etPhone.setText("");
                clear.setVisibility(View.GONE);
                break;
            case R.id.tv_get_code:
                // Only the length is checked here; the digits themselves are not validated before
                // the code request.
                if (etPhone.getText().length() != 11) {
                    mToast.showMessage(getString(R.string.please_enter_correct_phone));
                    return;
                }
                getCodeUpdate();
                break;
            case R.id.tv_register:
                checkRegister();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        //重写handleMessage方法,根据msg中what的值判断是否执行后续操作
        public void handleMessage(Message msg) {
            if (msg.what == VERIFICATION_CODE) {
                count--;
                if (count == 0) {
                    count = 60;
                    tvGetCode.setText(getString(R.string.resend));
                    tvGetCode.setClickable(true);
                } else {
                    tvGetCode.setText(count + getString(R.string.retransmission));
                    //handler自带方法实现定时器
                    handler.sendEmptyMessageDelayed(VERIFICATION_CODE, 1000);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Message code for the countdown; messages with any other value only reach
     * super.handleMessage.
     */
    private static final int VERIFICATION_CODE = 1;

    /**
     * 发送验证码
     */
    private void getCodeUpdate() {
        mDialog.showLoadingDialog();
        ApiLogin.registerCode(mContext, etPhone.getText().toString(), new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String s) {
                mDialog.closeDialog();
                mToast.showMessage(getString(R.string.code_has_been_sent));
                // The button becomes unclickable before the countdown starts, so no second code
                // can be requested until the countdown finishes.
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

    /**
     * 是否能注册
     */
    private void checkRegister() {
        // The checks run in order and stop at the first failure, showing one toast. They require a
        // chosen city, an 11-character phone, a 6-character code, both passwords of at least 6
        // characters, and matching passwords.
        if (TextUtils.isEmpty(tvCity.getText().toString())) {
            mToast.showMessage(getString(R.string.please_enter_city));
            return;
        }
        if (etPhone.getText().length() != 11) {
            mToast.showMessage(getString(R.string.please_enter_correct_phone));
            return;
        }
        if (etCode.getText().length() != 6) {
            mToast.showMessage(getString(R.string.please_enter_correct_code));
            return;
        }
        if (etPassword.getText().length() < 6 || etPassword1.getText().length() < 6) {
            mToast.showMessage(getString(R.string.please_enter_password));
            return;
        }
        if (!etPassword.getText().toString().equals(etPassword1.getText().toString())) {
            mToast.showMessage(getString(R.string.please_enter_password1));
            return;
        }
        registerCheckCode();
    }

    /**
     * 注册校验验证码
     */
    private void registerCheckCode() {
        // On success this loading dialog stays open into register; only the failure path closes it
        // here.
        mDialog.showLoadingDialog();
        ApiLogin.registerCheckCode(mContext, etPhone.getText().toString(), etCode.getText().toString(), new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String s) {
                // The string returned by the code check is passed to register as its SMS flag.
                register(s);
            }

            @Override
            public void onFailure(String code, String message) {
                mDialog.closeDialog();
                mToast.showMessage(message);
            }
        });
    }

    /**
     * 注册
     */
    private void register(String registerSmsFlag) {
        mDialog.showLoadingDialog();
        // Sends the phone, the first password field, the fixed value 220284 and the flag returned
        // by the code check.
        ApiLogin.register(mContext, etPhone.getText().toString(), etPassword.getText().toString(), 220284, registerSmsFlag, new ApiBase.ResponseMoldel<LoginModel>() {
            @Override
            public void onSuccess(LoginModel loginModel) {
                mDialog.closeDialog();
                mToast.showMessage(getString(R.string.register_success));
                Intent intent = new Intent();
                // Returns the registered phone under the extra key "phone", together with
                // RESULT_OK.
                intent.putExtra("phone", etPhone.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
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
