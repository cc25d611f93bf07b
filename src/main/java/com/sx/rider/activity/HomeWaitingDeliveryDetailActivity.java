/*
 * Shows one order that the rider has not yet picked up, and lets the rider confirm pickup,
 * navigate to the pickup address or call the pickup contact. The order id comes from the launch
 * extras, and initViewsAndEvents sends two separate requests with it. update fills the header
 * (time left, serial, both addresses and distances) and keeps the result in model. orderInfoDetail
 * fills prices, delivery mode and the item list. The pickup, navigation and call actions all read
 * model, so until the header request succeeds they do nothing or show a toast. Scrolling fades in
 * a white title bar over the content.
 */
package com.sx.rider.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.gyf.immersionbar.ImmersionBar;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.runtimepermissions.PermissionsManager;
import com.lorbera.framework.runtimepermissions.PermissionsResultAction;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.SpaceItemDecoration;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.rider.R;
import com.sx.rider.api.ApiHome;
import com.sx.rider.events.FragmentListRefreshEvent;
import com.sx.rider.model.ListModel;
import com.sx.rider.model.OrderInfoModel;
import com.sx.rider.model.OrderItemsModel;
import com.sx.rider.ui.adapter.CommodityListAdapter;
import com.sx.rider.ui.widget.MapSelectDialog;
import com.sx.rider.utils.CommonUtils;
import com.sx.rider.utils.UserPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Views are bound by ButterKnife from the layout returned by getContentViewLayoutID, so each field
 * id must exist in that layout.
 */
public class HomeWaitingDeliveryDetailActivity extends BaseActivity {

    @BindView(R.id.title)               RelativeLayout  rlTitle;
    @BindView(R.id.prefix)              TextView        tvPrefix;
    /**
     * Holds the remaining-or-overtime sentence from CommonUtils.todayContentBold, which is given
     * the minute count and the hoped-for delivery window; its label sits in tvPrefix.
     */
    @BindView(R.id.content)             TextView        tvContent;
    @BindView(R.id.title_name)          TextView        tvTitleName;
    @BindView(R.id.nestedScrollView)    NestedScrollView nestedScrollView;
    @BindView(R.id.ic_back_black)       ImageView       ivBackBlack;
    @BindView(R.id.title_white)         View            vTitleWhite;
    @BindView(R.id.number)              TextView        tvNumber;
    @BindView(R.id.take_name)           TextView        tvTakeName;
    @BindView(R.id.take_address)        TextView        tvTakeAddress;
    @BindView(R.id.take_distance)       TextView        tvTakeDistance;
    @BindView(R.id.give_name)           TextView        tvGiveName;
    @BindView(R.id.give_address)        TextView        tvGiveAddress;
    @BindView(R.id.give_distance)       TextView        tvGiveDistance;
    @BindView(R.id.distribution_mode)   TextView        tvDistributionMode;
    @BindView(R.id.total_price)         TextView        tvTotalPrice;
    @BindView(R.id.more)                TextView        tvMore;
    @BindView(R.id.tv_order_id)         TextView        tvOrderId;
    @BindView(R.id.freight)             TextView        tvFreight;
    @BindView(R.id.remark)              TextView        tvRemark;
    @BindView(R.id.order_price)         TextView        tvOrderPrice;
    @BindView(R.id.recyclerview)        RecyclerView    recyclerview;
    @BindView(R.id.time)                TextView        tvTime;


    /**
     * Header data from update; it stays null until that request succeeds with non-null data, and
     * every click handler that needs an address checks it first.
     */
    private ListModel           model;
    private CommodityListAdapter adapter;
    /**
     * Read once from the extras; both requests and the order id label use it.
     */
    private long orderId;

    /**
     * Only CALL_PHONE is requested at runtime, for the ACTION_CALL intent in takeTelephone.
     */
    private final String[] requestPermissions        = new String[]{Manifest.permission.CALL_PHONE};
    /**
     * Holds every item from orderInfoDetail; the adapter is given either this list or a two-item
     * subList view of it.
     */
    private List<OrderItemsModel> list = new ArrayList<>();

    @Override
    protected void initViewsAndEvents() {
        // Makes the status bar transparent with dark icons and offsets rlTitle beneath it, so the
        // scroll fade below shows through.
        ImmersionBar.with(this).transparentBar().titleBar(rlTitle).statusBarDarkFont(true).init();
        initView();
        initListener();
        update();
        // The two requests are not chained: either may finish first, and each fills only its own
        // views.
        orderInfoDetail();
    }

    private void initView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommodityListAdapter();
        recyclerview.setAdapter(adapter);
        // Puts a 1dp gap between item rows, converted to pixels for the screen density.
        recyclerview.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 1)));
    }

    private void initListener() {
        // Fades the back icon, white bar and title in together as the content scrolls under the
        // title bar.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //标题栏高度
                int height = rlTitle.getHeight();
                // At the very top all three are hidden. Because this check comes first, a title
                // bar not yet laid out (height 0) falls into the next branch when scrolled, not
                // into a division by zero.
                if (scrollY == 0) {
                    tvTitleName.setAlpha(0);
                    ivBackBlack.setAlpha(0);
                    vTitleWhite.setAlpha(0);
                } else if (scrollY >= height){
                    tvTitleName.setAlpha(1);
                    ivBackBlack.setAlpha(1);
                    vTitleWhite.setAlpha(1);
                }else if (scrollY >= oldScrollY){
                    //下滑的过程
                    ivBackBlack.setAlpha(1 - (height - scrollY) / (float) height);
                    vTitleWhite.setAlpha(1 - (height - scrollY) / (float) height);
                    tvTitleName.setAlpha(1 - (height - scrollY) / (float) height);
                }else {
                    // Scrolling up: alpha = scrollY / height, the same curve as the downward branch,
                    // so the bar does not jump when the direction changes.
                    ivBackBlack.setAlpha((float) scrollY / height);
                    vTitleWhite.setAlpha((float) scrollY / height);
                    tvTitleName.setAlpha((float) scrollY / height);
                }
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getLong returns 0 when the key is absent, so a launch without "orderId" requests
        // order 0.
        orderId = extras.getLong("orderId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_home_waiting_delivery_detail;
    }

    /**
     * Loads the header fields and stores model, which gates the pickup, navigation and call
     * actions.
     */
    private void update() {

        // The loading dialog is closed on both success and failure; on failure the server message
        // is shown as a toast.
        mDialog.showLoadingDialog();

        ApiHome.orderDetail(mContext,
                orderId,
                new ApiBase.ResponseMoldel<ListModel>() {

                    @Override
                    public void onFailure(String error_code, String message) {
                        mDialog.closeDialog();
                        mToast.showMessage(message);
                    }

                    @Override
                    public void onSuccess(ListModel data) {
                        mDialog.closeDialog();
                        // With null data nothing is filled and model stays as it was.
                        if (data != null) {
                            model = data;
                            // Integer division of the remaining end time by 60. For example, 125
                            // gives 2 and -30 gives 0. The sign of the seconds picks the label, so
                            // a small overdue amount counts as overtime.
                            long minute = model.getSurplusEndTime() / 60;
                            tvPrefix.setText(model.getSurplusEndTime() >= 0 ? getContext().getString(R.string.remaining)
                                    : getString(R.string.overtime));
                            tvContent.setText(CommonUtils.todayContentBold(mContext, minute,
                                    data.getHopeDeliveryBeginTime(),
                                    data.getHopeDeliveryEndTime()));

                            // The day serial is shown with a leading hash, e.g. 12 becomes "#12".
                            tvNumber.setText(String.format("#%s", model.getDaySerial()));

                            tvTakeName.setText(data.getFromAddr().getAddr());
                            tvTakeAddress.setText(data.getFromAddr().getAddress());

                            tvGiveName.setText(data.getToAddr().getAddr());
                            tvGiveAddress.setText(data.getToAddr().getAddress());

                            // Distances are measured from the rider's last stored location. With
                            // none stored both distance labels are hidden and the text is left
                            // unset.
                            AMapLocation aMapLocation = UserPreferences.getaMapLocation();
                            tvTakeDistance.setVisibility(aMapLocation == null ? View.GONE : View.VISIBLE);
                            tvGiveDistance.setVisibility(aMapLocation == null ? View.GONE : View.VISIBLE);
                            // Each distance is the CommonUtils.calculateDistance result followed
                            // by the km unit string, one from the rider to the pickup point and
                            // one to the drop-off point.
                            if (aMapLocation != null) {
                                tvTakeDistance.setText(CommonUtils.calculateDistance(aMapLocation.getLatitude(), aMapLocation.getLongitude(),
                                        data.getFromAddr().getLat(), data.getFromAddr().getLng())+ getString(R.string.km));
                                tvGiveDistance.setText(CommonUtils.calculateDistance(aMapLocation.getLatitude(), aMapLocation.getLongitude(),
                                        data.getToAddr().getLat(), data.getToAddr().getLng())+ getString(R.string.km));
                            }

                        }
                    }
                });
    }

    /**
     * Loads prices, delivery mode and items. The old items are cleared and the adapter notified
     * first, so a reload does not append to stale rows.
     */
    private void orderInfoDetail() {
        mDialog.showLoadingDialog();
        list.clear();
        adapter.notifyDataSetChanged();
        ApiHome.orderInfoDetail(mContext,
                orderId,
                new ApiBase.ResponseMoldel<OrderInfoModel>() {

                    @Override
                    public void onFailure(String error_code, String message) {
                        mDialog.closeDialog();
                        mToast.showMessage(message);
                    }

                    @Override
                    public void onSuccess(OrderInfoModel data) {
                        mDialog.closeDialog();
                        if (data != null) {
                            // The order id shown is the one from the extras, not a field of the
                            // response.
                            tvOrderId.setText(orderId + "");
                            tvTime.setText(data.getCreateTime());
                            tvTotalPrice.setText(CommonUtils.formatDoubleYuanRmb(data.getTotal()));
                            tvFreight.setText(CommonUtils.formatDoubleYuanRmb(data.getTransfee()));
                            tvOrderPrice.setText(CommonUtils.formatDoubleYuanRmb(data.getActualTotal()));
                            tvRemark.setText(data.getRemarks());

                            String distributionMode = null;
                            // Type codes 1 to 4 each map to a fixed delivery-mode label; the
                            // delivery-time description is then appended to it.
                            switch (data.getDeliveryType()) {
                                case 1:
                                    distributionMode = "快递";
                                    break;
                                case 2:
                                    distributionMode = "自提";
                                    break;
                                case 3:
                                    distributionMode = "无需快递";
                                    break;
                                case 4:
                                    distributionMode = "同城配送";
                                    break;
                            }

                            tvDistributionMode.setText(distributionMode + data.getDeliveryTimesDesc());


                            // An empty or missing item list leaves the list and the more button
                            // unchanged.
                            if (!ArrayUtil.isEmpty(data.getOrderItems())) {
                                tvMore.setVisibility(data.getOrderItems().size() > 2 ? View.VISIBLE : View.GONE);
                                list.addAll(data.getOrderItems());
                                // With more than two items only the first two are shown and the
                                // more button appears; e.g. five items show rows 0 and 1 until
                                // expanded.
                                adapter.setList(data.getOrderItems().size() > 2 ? list.subList(0, 2) : list);
                            }
                        }
                    }
                });
    }

    /**
     * One handler for all clickable views, chosen by view id.
     */
    @OnClick({R.id.take_delivery, R.id.back, R.id.navigation, R.id.take_telephone, R.id.more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.take_delivery:
                // This uses model from the header request. A tap before that request succeeds, or
                // after it fails, finds model null and does nothing; so does navigation.
                if (model == null) {
                    break;
                }
                takeDelivery(model.getDeliveryBillId());
                break;
            case R.id.more:
                // The button text itself is the toggle state: while it reads the expand label a
                // tap shows the full list and switches to the collapse label and icon, otherwise
                // it collapses again.
                if ("查看更多商品".equals(tvMore.getText().toString())) {
                    tvMore.setText("收起");
                    tvMore.setCompoundDrawablesWithIntrinsicBounds(null,
                            null,
                            getResources().getDrawable(R.drawable.detail_more_hidden),
                            null);
                    adapter.setList(list);
                } else {
                    tvMore.setText("查看更多商品");
                    tvMore.setCompoundDrawablesWithIntrinsicBounds(null,
                            null,
                            getResources().getDrawable(R.drawable.detail_more_unfold),
                            null);
                    // The more button is visible only when there are over two items, so this
                    // collapse always has at least two rows to show.
                    adapter.setList(list.subList(0,2));
                }
                break;
            case R.id.navigation:
                if (model == null) {
                    break;
                }
                MobclickAgent.onEvent(mContext, "fromNav");
                // Opens the map choice dialog for the pickup point's coordinates and name; the
                // drop-off point is not offered here.
                new MapSelectDialog(mContext, model.getFromAddr().getLat(),model.getFromAddr().getLng(),model.getFromAddr().getAddr());
                break;
            case R.id.take_telephone:
                // Below Android 6.0 permissions are granted at install time, so no runtime check
                // is made.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    takeTelephone();
                    return;
                }

                if (!PermissionsManager.getInstance().hasAllPermissions(mContext, requestPermissions)) {

                    // When the system says a rationale should be shown, the permission was refused
                    // before; only a toast is shown and no new request is made.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
                        mToast.showMessage(getString(R.string.request_tel_permission_refuse));
                    } else {
                        // Otherwise a confirm dialog explains the need first, and the system
                        // request is made only if the rider chooses to open it.
                        mDialog.showConfirmDialog(getString(R.string.request_permission), getString(R.string.tel_permission)
                                , getString(R.string.go_open)
                                , getString(R.string.not_open)
                                , new Runnable() {
                                    @Override
                                    public void run() {
                                        // A grant from the system dialog opens the call dialog in
                                        // onRequestPermissionsResult below; this action only
                                        // reports a denial then.
                                        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, requestPermissions, new PermissionsResultAction() {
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
                } else {
                    takeTelephone();
                }
                break;
                default:break;
        }
    }


    /**
     * 取货
     * @param billId 配送单ID
     */
    private void takeDelivery(final long billId ) {
        // Builds a confirm dialog; the pickup request is sent only from its confirm button.
        final View dialogView = View.inflate(mContext, R.layout.dialog_tip_title_image, null);
        final ImageView imTitle = dialogView.findViewById(R.id.imTitle);
        imTitle.setImageResource(R.drawable.dialog_title_take_delivery);
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(dialogView)
                .create();

        dialog.show();
        // Taps outside do not close it, so only cancel or confirm dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        // Called after show, when the window exists, to drop the default window background so only
        // the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(null);

        final TextView tvCancle = dialogView.findViewById(R.id.tv_cancle);
        final TextView tvConfirm = dialogView.findViewById(R.id.tv_confirm);
        final TextView tvContent = dialogView.findViewById(R.id.tvContent);
        tvContent.setText("请您确认货物无误，进行确定！");
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "pick");

                // The confirm dialog is closed before the request, and the loading dialog covers
                // the wait.
                dialog.cancel();
                mDialog.showLoadingDialog();

                ApiHome.pickedUp(mContext,
                        billId,
                        new ApiBase.ResponseMoldel<String>() {

                            @Override
                            public void onFailure(String error_code, String message) {
                                mDialog.closeDialog();
                                mToast.showMessage(message);
                            }

                            @Override
                            public void onSuccess(String data) {
                                // The refresh event is posted before finish so any subscriber can
                                // reload its order list; on failure the screen stays open with a
                                // toast.
                                EventBus.getDefault().post(new FragmentListRefreshEvent());
                                mDialog.closeDialog();
                                mToast.showMessage("取货成功");
                                finish();
                            }
                        });
            }
        });
    }

    /**
     * Shows the bottom sheet for calling the pickup contact. It returns early with a toast when the
     * header has not loaded or no mobile number is set.
     */
    private void takeTelephone() {

        // Also covers a tap before the header request has succeeded, since the number comes from
        // model's pickup address.
        if (model == null || TextUtils.isEmpty(model.getFromAddr().getMobile())) {
            mToast.showMessage("暂无联系方式");
            return;
        }

        MobclickAgent.onEvent(mContext, "contact");

        final View dialogView = View.inflate(mContext, R.layout.dialog_to_telephone, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(dialogView)
                .create();

        dialog.show();
        // Unlike the pickup dialog, this sheet closes on an outside tap.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(null);
        // The window attributes are changed after show so the dialog sits at the bottom of the
        // screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);

        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tvTelephone = dialogView.findViewById(R.id.telephone);
        tvTelephone.setText(getString(R.string.call_out) + model.getFromAddr().getMobile());
        tvTelephone.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL places the call directly instead of opening the dialer, which is why
                // CALL_PHONE is needed.
                intent.setData(Uri.parse("tel:" + model.getFromAddr().getMobile()));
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the grant results are checked, not requestCode; when verifyPermissions accepts them
        // the call sheet is shown.
        if (PermissionsManager.getInstance().verifyPermissions(grantResults)) {
            takeTelephone();
        }
    }

}
