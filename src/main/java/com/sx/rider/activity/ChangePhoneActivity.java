/*
 * Changes the user's phone number with an SMS code, in two server steps. Get-code needs an
 * 11-character number; on success it makes the button unclickable and starts a one-second
 * countdown driven by the Handler. Commit is enabled only while the number has 11 characters and
 * the code has 6; it checks the code with the server and passes the returned value on to the
 * change request. A successful change removes the stored user info, opens the login screen with
 * the new number as the "phone" extra, and finishes the app's activities.
 */
package com.sx.rider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.MyActivityManager;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.KeyboardUtil;
import com.sx.rider.R;
import com.sx.rider.api.ApiMine;
import com.sx.rider.utils.UserPreferences;
import com.umeng.analytics.MobclickAgent;

public class ChangePhoneActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.clear)
    RelativeLayout clear;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    /**
     * Message what-value that marks one countdown tick.
     */
    private static final int VERIFICATION_CODE = 1;
    /**
     * Seconds left in the countdown. It goes back to 60 when it reaches zero, so the next send
     * counts down in full.
     */
    private int count = 60;
    /**
     * Each tick lowers count, then either shows the seconds left and posts the next tick one
     * second later, or, at zero, shows resend and makes the button clickable again. The first tick
     * runs at once, so the labels run from 59 down to 1, and the 60th tick, about 59 seconds after
     * the first, brings count to 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VERIFICATION_CODE:
                    count--;
                    if (count == 0) {
                        count = 60;
                        tvGetCode.setText(getString(R.string.resend));
                        tvGetCode.setClickable(true);
                    } else {
                        // The number comes before the retransmission text; for example, count 42
                        // shows "42" followed by that string.
                        tvGetCode.setText(count + getString(R.string.retransmission));
                        handler.sendEmptyMessageDelayed(VERIFICATION_CODE, 1000);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void initViewsAndEvents() {
        initTitleBar(getString(R.string.change_phone), true);
        initListener();
    }

    /**
     * Both watchers recheck the commit button after every edit, so its enabled state follows the
     * current lengths of the two fields.
     */
    private void initListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkCommitState();
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkCommitState();
            }
        });
    }

    @OnClick({R.id.tv_get_code, R.id.clear, R.id.tv_commit})
    public void onBindClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // Only the length is checked here, so any 11 characters pass.
                if (etPhone.getText().length() != 11) {
                    mToast.showMessage(getString(R.string.please_enter_correct_phone));
                    return;
                }
                getCodeUpdate();
                break;
            case R.id.clear:
                // Setting empty text also fires the phone watcher, which then disables commit.
                etPhone.setText("");
                clear.setVisibility(View.GONE);
                break;
            case R.id.tv_commit:
                KeyboardUtil.hideSoftKeyboard(mContext, etPhone);
                changePhoneCheckCode();
                break;
            default:
                break;
        }
    }

    private void getCodeUpdate() {
        mDialog.showLoadingDialog();
        ApiMine.changePhoneCode(mContext, etPhone.getText().toString(), new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String data) {
                mDialog.closeDialog();
                mToast.showMessage(getString(R.string.code_has_been_sent));
                // The button stays unclickable until the countdown reaches zero; a failed request
                // leaves it clickable.
                tvGetCode.setClickable(false);
                // Starts the countdown at once, and each tick posts the next one.
                handler.sendEmptyMessage(VERIFICATION_CODE);
            }

            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                mToast.showMessage(msg);
            }
        });
    }

    /**
     * There are two requests. The server first checks phone and code, and its reply is passed to
     * changePhone as smsFlag.
     */
    private void changePhoneCheckCode() {
        mDialog.showLoadingDialog();
        ApiMine.changePhoneCheckCode(mContext, etPhone.getText().toString(), etCode.getText().toString(), new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String data) {
                // The loading dialog is left open here; changePhone shows it again, and its
                // callbacks close it.
                changePhone(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                mToast.showMessage(msg);
            }
        });
    }

    private void changePhone(String smsFlag) {
        mDialog.showLoadingDialog();
        ApiMine.changePhone(mContext, etPhone.getText().toString(), smsFlag, new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String data) {
                mDialog.closeDialog();
                mToast.showMessage(getString(R.string.change_phone_success));
                // Records an analytics event named "cancel" before the stored user info is
                // removed.
                MobclickAgent.onEvent(mContext, "cancel");
                UserPreferences.removeUserInfo();
                // The new number is handed to the login screen as the "phone" extra.
                startActivity(new Intent(mContext, LoginActivity.class).putExtra("phone", etPhone.getText().toString()));
                MyActivityManager.getInstance().finishAllActivity();
            }

            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                mToast.showMessage(msg);
            }
        });
    }

    /**
     * Commit is enabled only when the phone has exactly 11 characters and the code exactly 6; for
     * example, 11 and 5 characters leave it disabled.
     */
    private void checkCommitState() {
        if (etPhone.getText().length() != 11) {
            tvCommit.setEnabled(false);
            return;
        }

        if (etCode.getText().length() != 6) {
            tvCommit.setEnabled(false);
            return;
        }

        tvCommit.setEnabled(true);

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void onDestroy() {
        // Stops the code countdown, so its pending messages no longer reach this closed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
