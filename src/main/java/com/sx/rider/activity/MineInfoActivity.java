/*
 * Shows the signed-in user's account page from the profile stored in UserPreferences: avatar,
 * masked phone, masked ID number and name. It also has rows that open real-name verification,
 * avatar, phone and password screens. initView renders the stored model and decides which rows are
 * clickable from its auth type and status. Screens started with request code 1 trigger getMineInfo
 * on RESULT_OK, which fetches the profile, saves it, posts UpdateUserInfoEvent and renders again.
 */
package com.sx.rider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.sx.rider.R;
import com.sx.rider.api.ApiMine;
import com.sx.rider.events.UpdateUserInfoEvent;
import com.sx.rider.model.UserModel;
import com.sx.rider.utils.CommonUtils;
import com.sx.rider.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;

public class MineInfoActivity extends BaseActivity {


    @BindView(R.id.iv_header)
    RoundedImageView ivHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    @BindView(R.id.ll_id_card)
    LinearLayout llIdCard;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_name_right)
    ImageView ivNameRight;
    @BindView(R.id.iv_idCard_right)
    ImageView ivIdCardRight;
    @BindView(R.id.ll_user_name)
    LinearLayout llUserName;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_info;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("我的账户", true);
        initView();
    }

    private void initView() {
        // Every render reads the stored profile, so a refresh must save the new model before
        // calling this.
        UserModel model = UserPreferences.getUserInfo();

        ImageLoaderHelper.displayImage(mContext,CommonUtils.getImageUrl(model.getImg()),ivHeader,R.drawable.default_user_head);
        // Keeps the first three characters and everything from index 7, so 12345678901 shows as
        // 123****8901.
        tvPhone.setText(model.getTelephone().substring(0, 3) + "****" + model.getTelephone().substring(7, model.getTelephone().length()));
        // Only an 18-character ID is shown, as its first six characters, eight stars and its last
        // four; an empty value or any other length leaves the text blank so the hint shows.
        tvIdCard.setText(TextUtils.isEmpty(model.getIdNo()) ? "" : (model.getIdNo().length() == 18 ? model.getIdNo().substring(0, 6) + "********" + model.getIdNo().substring(14, model.getIdNo().length()) : ""));
        tvUserName.setText(model.getName());
        // These defaults enable both rows and arrows; the branches below only switch them off or
        // clear text.
        tvIdCard.setHint(getString(R.string.go_auth));
        llIdCard.setClickable(true);
        llUserName.setClickable(true);
        ivNameRight.setVisibility(View.VISIBLE);
        ivIdCardRight.setVisibility(View.VISIBLE);

        // Auth type 1 locks both rows, swaps the hint and returns before the status switch runs.
        if (model.getAuthType() == 1) {
            ivNameRight.setVisibility(View.INVISIBLE);
            ivIdCardRight.setVisibility(View.INVISIBLE);
            tvIdCard.setHint(getString(R.string.not_auth));
            llIdCard.setClickable(false);
            llUserName.setClickable(false);
            return;
        }

        // Statuses 1 and 2 lock the rows, 3 clears name and ID so the hint shows, and 4 and 5 redo
        // the ID masking; any other value keeps the defaults.
        switch (model.getStatus()) {
            case 1:
            case 2:
                ivNameRight.setVisibility(View.INVISIBLE);
                ivIdCardRight.setVisibility(View.INVISIBLE);
                llIdCard.setClickable(false);
                llUserName.setClickable(false);
                break;
            case 3:
                tvUserName.setText("");
                tvIdCard.setText("");
                break;
            case 4:
            case 5:
                tvIdCard.setText(TextUtils.isEmpty(model.getIdNo()) ? "" : (model.getIdNo().length() == 18 ? model.getIdNo().substring(0, 6) + "********" + model.getIdNo().substring(14, model.getIdNo().length()) : ""));
                break;
        }
    }

    /**
     * The name and ID rows open the same verification screen. Name, ID and avatar use request code
     * 1, so onActivityResult refreshes after them, while the phone and password screens trigger no
     * refresh.
     */
    @OnClick({R.id.ll_user_name, R.id.ll_id_card, R.id.ll_header, R.id.ll_change_phone, R.id.ll_change_password})
    public void onBindClick(View view) {
        switch (view.getId()) {
            case R.id.ll_user_name: {
                startActivityForResult(new Intent(mContext, RealNameAuthentication.class),1);
            }
            break;


            case R.id.ll_change_password: {
                startActivity(new Intent(mContext,ChangePasswordActivity.class));
            }
            break;
            case R.id.ll_id_card: {
                startActivityForResult(new Intent(mContext, RealNameAuthentication.class),1);
            }
            break;

            case R.id.ll_change_phone: {
                startActivity(new Intent(mContext,ChangePhoneActivity.class));
            }
            break;

            case R.id.ll_header: {
                startActivityForResult(new Intent(mContext, HeaderImageActivity.class),1);
            }
            break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from a request-code-1 screen refetches; a cancel leaves the page as it
        // is.
        if (resultCode == RESULT_OK && requestCode == 1) {
            getMineInfo();
        }
    }

    private void getMineInfo() {
        mDialog.showLoadingDialog();
        // Both callbacks close the loading dialog; on failure the stored profile and view stay
        // unchanged and the server message is shown.
        ApiMine.mineInfo(mContext, new ApiBase.ResponseMoldel<UserModel>() {
            @Override
            public void onSuccess(UserModel responseModel) {
                mDialog.closeDialog();
                UserPreferences.setUserInfo(responseModel);
                // The profile is saved before the event is posted; false is the same value
                // MainActivity posts when the home tab is chosen.
                EventBus.getDefault().post(new UpdateUserInfoEvent(false));
                initView();
            } @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                mToast.showMessage(msg);
            }
        });
    }












}
