/*
 * Shows the rider's profile and earnings figures and opens the account screens. Profile text comes
 * from UserPreferences through initUserInfo. The figures come from the server through
 * getMineOtherInfo, which also keeps the latest reply in otherModel for withdraw. Both run when
 * the view is first built and again each time the tab becomes visible; UpdateUserInfoEvent redraws
 * only the profile. Withdraw confirms the whole withdrawable balance, submits it, then fetches the
 * figures again.
 */
package com.sx.rider.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.sx.rider.R;
import com.sx.rider.activity.CancelAccountActivity;
import com.sx.rider.activity.EarningsDetailActivity;
import com.sx.rider.activity.MineInfoActivity;
import com.sx.rider.activity.PrivatePolicyActivity;
import com.sx.rider.activity.WithdrawRecordActivity;
import com.sx.rider.api.ApiMine;
import com.sx.rider.events.UpdateUserInfoEvent;
import com.sx.rider.model.UserModel;
import com.sx.rider.model.UserOtherModel;
import com.sx.rider.utils.CommonUtils;
import com.sx.rider.utils.UserPreferences;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MainUserFragment extends BaseLazyFragment {

    /**
     * The view fields are filled by MainUserFragment_ViewBinding and set back to null by its
     * unbind().
     */
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_today_order_num)
    TextView tvTodayOrderNum;
    @BindView(R.id.tv_un_settlement_amount)
    TextView tvUnSettlementAmount;
    @BindView(R.id.tv_on_time_rate)
    TextView tvOnTimeRate;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_withdrawable_balance)
    TextView tvWithdrawableBalance;

    /**
     * Last figures from the server; starts empty so a withdraw before the first reply sends 0.
     */
    private UserOtherModel otherModel = new UserOtherModel();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main_user;
    }

    @Override
    protected void initViewsAndEvents() {
        // MainActivity adds this fragment only when its tab is first selected and never sets the
        // visible hint, so the first load happens here.
        initUserInfo();
        getMineOtherInfo();
    }

    private void initUserInfo() {
        // Redraws purely from stored data, with no network call, so it can run on every visibility
        // change and every UpdateUserInfoEvent.
        UserModel model = UserPreferences.getUserInfo();
        // The stored photo path is turned into a full URL; default_user_head is the image shown
        // when loading fails or no photo is set.
        ImageLoaderHelper.displayImage(mContext, CommonUtils.getImageUrl(model.getImg()), ivHeader, R.drawable.default_user_head);
        tvUserName.setText(model.getName());
        // Masked like MineInfoActivity: "13812345678" shows as "138****5678".
        tvPhone.setText(model.getTelephone().substring(0, 3) + "****" + model.getTelephone().substring(7));
    }

    private void getMineOtherInfo() {
        ApiMine.mineOtherInfo(mContext, new ApiBase.ResponseMoldel<UserOtherModel>() {
            @Override
            public void onSuccess(UserOtherModel model) {
                // Keeps the reply so a later withdraw submits this balance. A failed request
                // leaves both otherModel and the shown figures as they were.
                otherModel = model;
                tvTodayOrderNum.setText(String.valueOf(model.getTodayOrderNum()));
                // Amounts are in fen and shown as yuan; the on-time rate is a whole percentage.
                tvUnSettlementAmount.setText(CommonUtils.formatDoubleYuan(model.getUnSettlementAmount()));
                tvOnTimeRate.setText(model.getOnTimeRate() + "%");
                tvBalance.setText(CommonUtils.formatDoubleYuan(model.getBalance()));
                tvWithdrawableBalance.setText(CommonUtils.formatDoubleYuan(model.getWithdrawableBalance()));
            }

            @Override
            public void onFailure(String code, String message) {
                mToast.showMessage(message);
            }
        });
    }

    /**
     * 提现：确认后提交全部可提现余额
     */
    private void withdraw() {
        // The amount is read once, before the dialog opens, so the confirm text and the submitted
        // request use the same figure even if a refresh arrives while the dialog is open.
        final int amount = otherModel.getWithdrawableBalance();
        mDialog.showConfirmDialog(getString(R.string.mine_withdraw), getString(R.string.mine_withdraw_confirm, CommonUtils.formatDoubleYuan(amount)), new Runnable() {
            @Override
            public void run() {
                // Runs only if the rider confirms; cancelling sends nothing.
                mDialog.showLoadingDialog();
                ApiMine.balanceWithdraw(mContext, amount, new ApiBase.ResponseMoldel<String>() {
                    @Override
                    public void onSuccess(String data) {
                        mDialog.closeDialog();
                        mToast.showMessage(getString(R.string.mine_withdraw_success));
                        // Fetches the figures again so the balances shown reflect the withdrawal.
                        getMineOtherInfo();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        mDialog.closeDialog();
                        mToast.showMessage(message);
                    }
                });
            }
        });
    }

    /**
     * All six entries share one handler, which switches on the clicked view's id; the binding
     * class wraps it in a debounced listener.
     */
    @OnClick({R.id.ll_mine_info, R.id.tv_withdraw, R.id.tv_earnings_detail, R.id.tv_withdraw_record, R.id.tv_private_policy, R.id.tv_cancel_account})
    public void onBindClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mine_info:
                startActivity(new Intent(mContext, MineInfoActivity.class));
                break;
            case R.id.tv_withdraw:
                withdraw();
                break;
            case R.id.tv_earnings_detail:
                startActivity(new Intent(mContext, EarningsDetailActivity.class));
                break;
            case R.id.tv_withdraw_record:
                startActivity(new Intent(mContext, WithdrawRecordActivity.class));
                break;
            case R.id.tv_private_policy:
                startActivity(new Intent(mContext, PrivatePolicyActivity.class));
                break;
            case R.id.tv_cancel_account:
                startActivity(new Intent(mContext, CancelAccountActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * MineInfoActivity stores the reloaded rider before posting this, so it is redrawn from storage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateUserInfoEvent event) {
        // Reloads from storage whatever the event's isUpdate flag says.
        initUserInfo();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * Public because MainActivity calls it on every switch to this tab, right after the commit and
     * so before the view exists on the first switch; initViewsAndEvents covers that case.
     */
    @Override
    public void onUserVisible() {
        if (getView() == null) {
            return;
        }
        // Each return to the tab reloads both the stored profile and the server figures.
        initUserInfo();
        getMineOtherInfo();
    }

    @Override
    protected void onUserInvisible() {

    }
}
