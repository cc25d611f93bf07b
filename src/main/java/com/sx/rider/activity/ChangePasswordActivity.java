/*
 * Lets a signed-in user change the password. The commit button hides the keyboard, checks the
 * three fields locally, and only then sends the old and new passwords to the server. On success
 * the stored user info is removed, the login screen is started and MyActivityManager's
 * finishAllActivity is called, so the user signs in again. On failure the server's message is
 * shown and the fields keep their text.
 */
package com.sx.rider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_again_password)
    EditText etAgainPassword;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    @Override
    protected void initViewsAndEvents() {
        initTitleBar(getString(R.string.change_password), true);

    }


    /**
     * Only the commit view is routed here, and the default branch ignores any other id.
     */
    @OnClick({R.id.tv_commit})
    public void onBindClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                KeyboardUtil.hideSoftKeyboard(mContext, etOldPassword);
                checkPassword();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure with its own toast: an old password
     * under 6 characters, then either new entry under 6, then two new entries that differ. For
     * example, old "abc123", new "abcdef" and repeat "abcdeg" pass both length checks but fail the
     * match, so no request is sent. Lengths count raw characters, so spaces count too.
     */
    private void checkPassword() {
        if (etOldPassword.getText().length() < 6) {
            mToast.showMessage(getString(R.string.please_enter_old_password));
            return;
        }

        if (etNewPassword.getText().length() < 6 || etAgainPassword.getText().length() < 6) {
            mToast.showMessage(getString(R.string.please_enter_password));
            return;
        }

        if (!etNewPassword.getText().toString().equals(etAgainPassword.getText().toString())) {
            mToast.showMessage(getString(R.string.please_enter_password1));
            return;
        }

        changePassword();
    }

    private void changePassword() {
        // The loading dialog stays up until one of the two callbacks closes it.
        mDialog.showLoadingDialog();
        ApiMine.changePassword(mContext, etOldPassword.getText().toString(), etNewPassword.getText().toString(), new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onSuccess(String data) {
                mDialog.closeDialog();
                mToast.showMessage(getString(R.string.change_password_success));
                // Records an analytics event named "cancel" before the stored user info is
                // removed.
                MobclickAgent.onEvent(mContext, "cancel");
                UserPreferences.removeUserInfo();
                startActivity(new Intent(mContext, LoginActivity.class));
                MyActivityManager.getInstance().finishAllActivity();
            }

            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                mToast.showMessage(msg);
            }
        });

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_password;
    }
}
