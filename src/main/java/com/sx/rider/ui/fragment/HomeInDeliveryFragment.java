/*
 * Shows the rider's in-delivery orders as a paged, pull-to-refresh list, and lets the rider
 * navigate to an order, call its recipient or mark it delivered. update() fetches one page at a
 * time using the shared page counter. That counter is reset to 1 by pull-to-refresh, by the first
 * time the tab is visible and by the list-refresh bus event, and it advances only after a
 * successful page with more pages behind it. The adapter was built on the same list this fragment
 * mutates, so each change is followed by notifyDataSetChanged. Calling needs CALL_PHONE on API
 * 23+, so tel holds the number while the permission flow runs.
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
import com.sx.rider.activity.HomeInDeliveryDetailActivity;
import com.sx.rider.api.ApiHome;
import com.sx.rider.events.FragmentChangeEvent;
import com.sx.rider.events.FragmentListRefreshEvent;
import com.sx.rider.events.FragmentTitleNumberRefreshEvent;
import com.sx.rider.events.LocationListRefreshEvent;
import com.sx.rider.model.ListModel;
import com.sx.rider.model.OrderListModel;
import com.sx.rider.ui.adapter.HomeInDeliveryAdapter;
import com.sx.rider.ui.widget.MapSelectDialog;
import com.sx.rider.utils.UserPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeInDeliveryFragment extends BaseLazyFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    private HomeInDeliveryAdapter adapter;
    /**
     * Backing list handed to the adapter in initView; it is cleared and appended in place, never
     * reassigned, because the adapter was built on this instance.
     */
    private List<ListModel> list = new ArrayList<>();
    /**
     * Next page to request, starting at 1; only onSuccess moves it forward, and every full reload
     * resets it to 1 first.
     */
    private int page = 1;
    /**
     * Set from FragmentChangeEvent. Only when true does a first-page load show the blocking
     * loading dialog, so a reload while another tab is showing stays silent.
     */
    private boolean isCurrentPage;
    /**
     * Number taken from the tapped row, kept in a field so takeTelephone can read it after the
     * asynchronous permission request returns without the row position.
     */
    private String tel;

    private final String[] requestPermissions = new String[]{Manifest.permission.CALL_PHONE};

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_in_delivery;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initListener();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows change only by clearing or appending to list and then calling notifyDataSetChanged,
        // since the adapter shares that list.
        recyclerView.setAdapter(adapter = new HomeInDeliveryAdapter(list));

        TextView emptyMessage = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        // The empty-state layout may not contain an emptyMsg view, so the text is set only when it
        // is found.
        if (emptyMessage != null)
            emptyMessage.setText(getString(R.string.empty_msg));
    }

    private void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes list directly, so a click that lands after a reload has
                // cleared the list is ignored.
                if (ArrayUtil.isEmpty(list)){
                    return;
                }
                startActivity(new Intent(mContext, HomeInDeliveryDetailActivity.class)
                        .putExtra("orderId",list.get(position).getOrderId()));
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                update();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh also posts a request for the tab title counts to refresh, then
                // restarts paging from page 1.
                EventBus.getDefault().post(new FragmentTitleNumberRefreshEvent());
                // Re-arms load-more, which a previous last page or an empty first page may have
                // switched off.
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(true);
                page = 1;
                update();
            }
        });

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (view.getId() == R.id.navigation) {  //导航
                    MobclickAgent.onEvent(mContext, "toNav");
                    // Only the constructor is called; MapSelectDialog shows itself when created.
                    new MapSelectDialog(mContext, list.get(position).getToAddr().getLat(),list.get(position).getToAddr().getLng(),list.get(position).getToAddr().getAddr());
                }else if (view.getId() == R.id.delivery){  //送达
                    delivery(list.get(position).getDeliveryBillId());
                }else if (view.getId() == R.id.take_telephone){  //电话
                    // Stored before any permission prompt, because the grant callbacks reach
                    // takeTelephone without the position.
                    tel = list.get(position).getToAddr().getMobile();
                    // Below API 23 permissions are granted at install time, so the call dialog
                    // opens directly.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        takeTelephone();
                    } else {
                        if (!PermissionsManager.getInstance().hasAllPermissions(mContext, requestPermissions)) {
                            // When the system says a rationale should be shown, only a toast
                            // appears and no request is made. Otherwise a confirm dialog explains
                            // the need, and confirming starts the permission request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
                                mToast.showMessage(getString(R.string.request_tel_permission_refuse));
                            } else {
                                mDialog.showConfirmDialog(getString(R.string.request_permission),
                                        getString(R.string.tel_permission),
                                        getString(R.string.go_open),
                                        getString(R.string.not_open), new Runnable() {
                                            @Override
                                            public void run() {
                                                PermissionsManager.getInstance()
                                                        .requestPermissionsIfNecessaryForResult(HomeInDeliveryFragment.this, requestPermissions,
                                                                new PermissionsResultAction() {
                                                                    @Override
                                                                    public void onDenied(String permission) {
                                                                        mToast.showMessage(getString(R.string.agree_permission_to_operate));
                                                                    }

                                                                    @Override
                                                                    public void onGranted() {
                                                                        takeTelephone();
                                                                    }
                                                                });
                                            }
                                        });

                            }
                        } else {
                            takeTelephone();
                        }
                    }
                }
            }
        });
    }

    private void update() {
        // Lists are fetched only for user status 1 or 2. Any other status shows the empty state
        // and stops both spinners without making a request.
        if (UserPreferences.getUserInfo().getStatus() == 1 || UserPreferences.getUserInfo().getStatus() == 2) {
            // The loading dialog is shown only for a first-page load while this tab is current;
            // load-more relies on the footer spinner.
            if (page == 1 && isCurrentPage) {
                mDialog.showLoadingDialog();
            }
            // The third argument is the list status; 3 is the in-delivery list (pager page 2).
            ApiHome.getList(mContext, page, 3,new ApiBase.ResponseMoldel<OrderListModel>() {
                @Override
                public void onFailure(String code, String message) {
                    mDialog.closeDialog();
                    // A failed first page drops the stale rows and disables load-more. A failed
                    // later page keeps the rows already shown and leaves page unchanged, so the
                    // next load-more retries the same page.
                    if (page == 1) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        refreshLayout.setEnableLoadMore(false);
                    }
                    mToast.showMessage(message);
                    // Both finish calls run whichever gesture started the request; finishing one
                    // that is not active is harmless.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void onSuccess(OrderListModel data) {
                    mDialog.closeDialog();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                    // the page that was requested, before it is advanced below
                    boolean firstPage = page == 1;
                    // Example: with 3 pages, successful requests for pages 1 and 2 move page to 2
                    // and then 3. A request for page 3 leaves it at 3 and marks no more data. A
                    // null response also ends paging.
                    if (data != null && page < data.getPages()) {
                        page++;
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                    // The old rows are cleared only once the first page has arrived, so the
                    // previous list stays visible while reloading.
                    if (firstPage) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (data != null && !ArrayUtil.isEmpty(data.getList())) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        list.addAll(data.getList());
                        adapter.notifyDataSetChanged();

                    } else {
                        // An empty later page just ends paging. An empty first page shows the
                        // empty state and disables load-more.
                        if (!firstPage) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            refreshLayout.setEnableLoadMore(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 送达
     **/
    private void delivery(long deliveryBillId) {
        // Builds a custom confirmation dialog; only its confirm button sends the delivered request
        // for this bill id.
        View deliverView = View.inflate(mContext, R.layout.dialog_tip_title_image, null);
        ImageView imTitle = deliverView.findViewById(R.id.imTitle);
        imTitle.setImageResource(R.drawable.dialog_title_delivery);
        AlertDialog deliveryDialog = new AlertDialog.Builder(mContext).setView(deliverView).create();
        deliveryDialog.show();
        // Outside touches don't dismiss it, so the rider must press cancel or confirm.
        deliveryDialog.setCanceledOnTouchOutside(false);
        // Removes the default window background so only the inflated layout's own styling shows.
        deliveryDialog.getWindow().setBackgroundDrawable(null);
        TextView deliveryCancle = deliverView.findViewById(R.id.tv_cancle);
        TextView deliveryConfirm = deliverView.findViewById(R.id.tv_confirm);
        TextView deliveryContent = deliverView.findViewById(R.id.tvContent);
        deliveryContent.setText("货物送达后，请再进行确定！");
        deliveryCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryDialog.cancel();
            }
        });
        deliveryConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "finished");
                // The confirmation closes before the request starts, so it cannot be confirmed
                // again while the loading dialog is up.
                deliveryDialog.cancel();
                mDialog.showLoadingDialog();
                ApiHome.delivered(mContext, deliveryBillId, new ApiBase.ResponseMoldel<String>() {
                    @Override
                    public void onFailure(String code, String message) {
                        mDialog.closeDialog();
                        mToast.showMessage(message);
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The list is not edited here. The posted event reaches this fragment's
                        // own subscriber, which reloads from page 1, and it also reaches any other
                        // subscriber.
                        EventBus.getDefault().post(new FragmentListRefreshEvent());
                        mDialog.closeDialog();
                        mToast.showMessage("送达成功");
                    }
                });
            }
        });
    }

    /**
     * 拨打电话
     */
    private void takeTelephone() {
        // A null or empty number gives a toast and no dialog.
        if (TextUtils.isEmpty(tel)) {
            mToast.showMessage("暂无联系方式");
            return;
        }
        MobclickAgent.onEvent(mContext, "contact");
        View view = View.inflate(mContext, R.layout.dialog_to_telephone, null);
        AlertDialog dialog = new AlertDialog.Builder(mContext).setView(view).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(null);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Moves the dialog window to the bottom of the screen, so the call option appears as a
        // bottom sheet.
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(layoutParams);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView telephone = view.findViewById(R.id.telephone);
        telephone.setText(getString(R.string.call_out) + tel);
        telephone.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent = new Intent();
                // ACTION_CALL places the call at once instead of opening the dialer, which is why
                // CALL_PHONE is requested before reaching here.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + tel));//要拨打的号码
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

    @Subscribe(threadMode = ThreadMode.MAIN)//刷新距离
    public void onMessageEvent(LocationListRefreshEvent msg) {
        // Only redraws the rows already loaded; no request is made.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//刷新订单
    public void onMessageEvent(FragmentListRefreshEvent msg) {
        // Same reset as pull-to-refresh, but without posting the title-count event.
        page = 1;
        refreshLayout.setNoMoreData(false);
        refreshLayout.setEnableLoadMore(true);
        update();
    }

    /**
     * Each page change updates isCurrentPage, which only decides whether update() shows the
     * loading dialog for page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//切换页面
    public void onMessageEvent(FragmentChangeEvent msg) {
        // Page 2 is this fragment's tab.
        isCurrentPage = msg.getCurrentItem() == 2;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If verifyPermissions accepts the returned grant results, the call dialog opens for the
        // number stored in tel.
        if (PermissionsManager.getInstance().verifyPermissions(grantResults)) {
            takeTelephone();
        }
    }

    /**
     * Visibility changes after the first one do nothing; later reloads come only from gestures and
     * bus events.
     */
    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onFirstUserVisible() {
        // The first time the tab becomes visible, paging is reset and page 1 is loaded; this is
        // the fragment's initial fetch.
        page = 1;
        refreshLayout.setNoMoreData(false);
        refreshLayout.setEnableLoadMore(true);
        update();
    }
}
