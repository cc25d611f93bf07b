/*
 * Shows the rider a paged list of orders fetched from `ApiHome.getList` with status 2. From each
 * row the rider can open the order detail, start map navigation to the pickup address, call the
 * pickup contact, transfer the order, or mark it picked up. `update()` is the single loader: it
 * requests the current `page`, clears `list` on a first-page reply, appends rows to it and
 * advances `page`; the adapter draws from that same list. A full reload (resetting `page` to 1 and
 * re-enabling load-more, then calling `update()`) is started by first visibility, pull-to-refresh
 * and `FragmentListRefreshEvent`. Successful pick-up and transfer post that event, which this
 * class's handler answers with a full reload.
 */
package com.sx.rider.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.runtimepermissions.PermissionsManager;
import com.lorbera.framework.runtimepermissions.PermissionsResultAction;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sx.rider.R;
import com.sx.rider.activity.HomeWaitingDeliveryDetailActivity;
import com.sx.rider.api.ApiHome;
import com.sx.rider.events.FragmentChangeEvent;
import com.sx.rider.events.FragmentListRefreshEvent;
import com.sx.rider.events.FragmentTitleNumberRefreshEvent;
import com.sx.rider.events.LocationListRefreshEvent;
import com.sx.rider.model.ListModel;
import com.sx.rider.model.OrderListModel;
import com.sx.rider.ui.adapter.HomeWaitingDeliveryAdapter;
import com.sx.rider.ui.widget.MapSelectDialog;
import com.sx.rider.utils.UserPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeWaitingDeliveryFragment extends BaseLazyFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    /**
     * Built over the same `list` instance, so changing `list` and then calling
     * `notifyDataSetChanged` is how new rows reach the screen.
     */
    private HomeWaitingDeliveryAdapter adapter;
    /**
     * Shared with the adapter and indexed by row position in every click handler; it is cleared
     * only when a page-1 reply arrives.
     */
    private List<ListModel> list = new ArrayList<>();
    /**
     * Number of the next page to request. It starts at 1, is set back to 1 before each full
     * reload, and is advanced only in the success callback of `update()`.
     */
    private int page = 1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_waiting_delivery;
    }

    /**
     * Loads only on the first visible moment; `onUserVisible` is empty, so later returns to this
     * tab keep the existing rows until a refresh or event reloads them.
     */
    @Override
    protected void onFirstUserVisible() {
        page = 1;
        refreshLayout.setNoMoreData(false);
        refreshLayout.setEnableLoadMore(true);
        update();

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initListener();
    }

    private void initView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new HomeWaitingDeliveryAdapter(list);
        recyclerView.setAdapter(adapter);

        // The empty state is used for both empty and failed lists, so its message is set once
        // here.
        TextView emptyMsg = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        if (emptyMsg != null) {
            emptyMsg.setText(getString(R.string.empty_msg));
        }
    }

    private void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The tap position indexes `list` directly, so an empty list returns early instead
                // of calling `get`.
                if (ArrayUtil.isEmpty(list))
                    return;
                startActivity(new Intent(mContext, HomeWaitingDeliveryDetailActivity.class)
                        .putExtra("orderId", list.get(position).getOrderId()));
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Besides reloading this list, a pull-to-refresh posts an event so other
                // subscribers can refresh the title counts. The flags are reset before `update()`
                // so that a list previously marked as having no more data can page again.
                EventBus.getDefault().post(new FragmentTitleNumberRefreshEvent());
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(true);
                page = 1;
                update();
            }
        });

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.navigation:
                        MobclickAgent.onEvent(mContext, "fromNav");
                        new MapSelectDialog(mContext, list.get(position).getFromAddr().getLat(), list.get(position).getFromAddr().getLng(), list.get(position).getFromAddr().getAddr());
                        break;
                    case R.id.change_order:
                        // The transfer dialog opens only when `transferStatus` is 1; for any other
                        // value the tap does nothing.
                        if (list.get(position).getTransferStatus() == 1) {
                            changeOrder(list.get(position).getDeliveryBillId());
                        }
                        break;
                    case R.id.take_telephone:
                        // The number is kept in a field because the permission callbacks and
                        // `onRequestPermissionsResult` call `takeTelephone()` with no arguments,
                        // so they dial whichever row was tapped last.
                        tel = list.get(position).getFromAddr().getMobile();
                        // Below API 23, runtime permissions do not apply, so the call dialog opens
                        // at once.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            takeTelephone();
                        } else {
                            if (PermissionsManager.getInstance().hasAllPermissions(mContext, requestPermissions)) {
                                takeTelephone();
                            } else {
                                // When the system reports a rationale should be shown, the rider
                                // has refused before. Only a toast appears and no new request is
                                // made.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
                                    mToast.showMessage(getString(R.string.request_tel_permission_refuse));
                                    return;
                                }
                                // Otherwise an explanation dialog comes first. Confirming it
                                // starts the request, which ends either in `takeTelephone()` on
                                // grant or in a toast on denial.
                                mDialog.showConfirmDialog(getString(R.string.request_permission), getString(R.string.tel_permission), getString(R.string.go_open), getString(R.string.not_open),
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(HomeWaitingDeliveryFragment.this, requestPermissions, new PermissionsResultAction() {
                                                    @Override
                                                    public void onGranted() {
                                                        takeTelephone();
                                                    }

                                                    @Override
                                                    public void onDenied(String permission) {
                                                        mToast.showMessage(getString(R.string.agree_permission_to_operate));
                                                    }
                                                });
                                            }
                                        });

                            }
                        }

                        break;
                    case R.id.take_delivery:
                        takeDelivery(list.get(position).getDeliveryBillId());
                        break;
                }

            }
        });

    }

    /**
     * Phone number of the last tapped row's pickup address; read by `takeTelephone()` and the dial
     * intent.
     */
    private String tel;

    private void takeTelephone() {
        // A null or empty number stops here with a toast, before any analytics event or dialog.
        if (TextUtils.isEmpty(tel)) {
            mToast.showMessage("暂无联系方式");
            return;
        }
        MobclickAgent.onEvent(mContext, "contact");
        final View dialogView = View.inflate(mContext, R.layout.dialog_to_telephone, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(dialogView).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // Removes the window's default background so only the inflated layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Anchors the dialog to the bottom edge of the screen.
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        // 取消/确定
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        TextView telephone = dialogView.findViewById(R.id.telephone);
        telephone.setText(getString(R.string.call_out) + tel);
        // 点击事件监听
        telephone.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent();
                // `ACTION_CALL` places the call directly rather than opening the dialer, which is
                // why `CALL_PHONE` must be granted before this dialog is reached.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    private void update() {
        // For a user status other than 1 or 2, no request is sent: the empty state is shown, and
        // both refresh and load-more spinners are stopped so neither stays spinning.
        if (UserPreferences.getUserInfo().getStatus() != 1 && UserPreferences.getUserInfo().getStatus() != 2) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // The loading dialog shows only for a first-page load while isCurrentPage is true, which
        // the FragmentChangeEvent handler sets when the current item is 1.
        if (page == 1 && isCurrentPage) {
            mDialog.showLoadingDialog();
        }
        // The third argument, 2, is the status of the orders requested; callbacks read the shared
        // page field, so a reset between request and reply changes how the reply is handled.
        ApiHome.getList(mContext, page, 2, new ApiBase.ResponseMoldel<OrderListModel>() {
            @Override
            public void onFailure(String code, String failMsg) {
                // A failed first page empties the list and disables load-more. A failed later page
                // keeps the rows already shown, so the rider can try loading more again.
                mDialog.closeDialog();
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    refreshLayout.setEnableLoadMore(false);
                }
                mToast.showMessage(failMsg);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(OrderListModel response) {
                // The dialog and spinners are closed first, on every success path, including the
                // empty-reply early return below.
                mDialog.closeDialog();

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                // clear before the page counter moves on to the next page
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                // Page advances only when the server reports more pages; e.g. page 1 of 3 becomes
                // 2, while page 3 of 3 stays and marks no more data, as does a null response.
                if (response != null && page < response.getPages()) {
                    page += 1;
                } else {
                    refreshLayout.setNoMoreData(true);
                }
                // The page test here sees `page` after the advance above. For example, page 1 of 1
                // with no rows stays at 1 and shows the empty state. A later page with no rows
                // only marks no more data and keeps the rows already loaded.
                if (response == null || ArrayUtil.isEmpty(response.getList())) {
                    if (page != 1) {
                        refreshLayout.setNoMoreData(true);
                    } else {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        refreshLayout.setEnableLoadMore(false);
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Switches from the empty state back to content, in case an earlier reply had set
                // it.
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                list.addAll(response.getList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks for confirmation before reporting a pick-up. The dialog ignores outside touches, so it
     * closes only through its cancel or confirm button. Confirming closes it, shows the loading
     * dialog and calls `ApiHome.pickedUp`. On success, the posted refresh event makes this list
     * reload from page 1, so the picked-up order's row is redrawn from the server's reply.
     */
    private void takeDelivery(final long deliveryBillId) {
        View view = View.inflate(mContext, R.layout.dialog_tip_title_image, null);
        ImageView imTitle = view.findViewById(R.id.imTitle);
        imTitle.setImageResource(R.drawable.dialog_title_take_delivery);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view).create();
        dialog.show();
        // 不可取消
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(null);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvContent = view.findViewById(R.id.tvContent);
        tvContent.setText("请您确认货物无误，进行确定！");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "pick");
                dialog.cancel();
                mDialog.showLoadingDialog();
                ApiHome.pickedUp(mContext, deliveryBillId, new ApiBase.ResponseMoldel<String>() {
                    @Override
                    public void onFailure(String code, String failMsg) {
                        mDialog.closeDialog();
                        mToast.showMessage(failMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        EventBus.getDefault().post(new FragmentListRefreshEvent());
                        mDialog.closeDialog();
                        mToast.showMessage("取货成功");
                    }
                });

            }
        });
    }

    /**
     * Same dialog flow as `takeDelivery`, with a different title image and message. Confirming
     * calls `ApiHome.transfer` for the order's delivery bill, and on success posts the same
     * refresh event, so the list reloads from page 1.
     */
    private void changeOrder(final long deliveryBillId) {
        View view = View.inflate(mContext, R.layout.dialog_tip_title_image, null);
        ImageView imTitle = view.findViewById(R.id.imTitle);
        imTitle.setImageResource(R.drawable.dialog_title_change_order);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view).create();
        dialog.show();
        // 不可取消
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(null);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvContent = view.findViewById(R.id.tvContent);
        tvContent.setText("确定后其他骑手可以进行抢单！");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "trans");
                dialog.cancel();
                mDialog.showLoadingDialog();
                ApiHome.transfer(mContext, deliveryBillId, new ApiBase.ResponseMoldel<String>() {
                    @Override
                    public void onFailure(String code, String failMsg) {
                        mDialog.closeDialog();
                        mToast.showMessage(failMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        EventBus.getDefault().post(new FragmentListRefreshEvent());
                        mDialog.closeDialog();
                        mToast.showMessage("转单成功");
                    }
                });

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocationListRefreshEvent event) {
        // Redraws the current rows without sending a new request.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FragmentListRefreshEvent event) {
        // Same reset order as pull-to-refresh, but without posting the title-count event.
        page = 1;
        refreshLayout.setNoMoreData(false);
        refreshLayout.setEnableLoadMore(true);
        update();
    }

    /**
     * Starts `false`, so the first-page loading dialog stays hidden until a `FragmentChangeEvent`
     * reports current item 1. Any other item index sets it back to `false`.
     */
    private boolean isCurrentPage;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FragmentChangeEvent event) {
        isCurrentPage = event.getCurrentItem() == 1;
    }

    /**
     * The only permission this screen requests, `CALL_PHONE`. It is passed both to the check and
     * to the request.
     */
    private final String[] requestPermissions = new String[]{Manifest.permission.CALL_PHONE};


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionsManager.getInstance().verifyPermissions(grantResults)) {
            takeTelephone();
        }
    }
}
