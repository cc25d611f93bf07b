/*
 * Shows the detail screen for an order that is out for delivery and lets the rider navigate to it,
 * call the recipient and confirm delivery. On start, two requests run, both keyed by the orderId
 * extra. orderDetail fills the header, the addresses and the distance, and stores the result in
 * model. orderInfoDetail fills the price and time fields and the item list. The navigation,
 * delivered and call actions all read model, so they only work once orderDetail has succeeded. A
 * confirmed delivery posts a FragmentListRefreshEvent and closes the screen. Calling goes through
 * the CALL_PHONE permission flow first on Android M and later.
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

public class HomeInDeliveryDetailActivity extends BaseActivity {
    @BindView(R.id.title)
    RelativeLayout rlTitle;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.ic_back_black)
    ImageView ivBackBlack;
    @BindView(R.id.title_white)
    View vTitleWhite;
    @BindView(R.id.title_name)
    TextView tvTitleName;
    @BindView(R.id.prefix)
    TextView tvPrefix;
    @BindView(R.id.content)
    TextView tvContent;
    @BindView(R.id.number)
    TextView tvNumber;
    @BindView(R.id.take_name)
    TextView tvTakeName;
    @BindView(R.id.take_address)
    TextView tvTakeAddress;
    @BindView(R.id.give_name)
    TextView tvGiveName;
    @BindView(R.id.give_distance)
    TextView tvGiveDistance;
    @BindView(R.id.give_address)
    TextView tvGiveAddress;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.time)
    TextView tvTime;
    @BindView(R.id.distribution_mode)
    TextView tvDistributionMode;
    @BindView(R.id.remark)
    TextView tvRemark;
    @BindView(R.id.order_price)
    TextView tvOrderPrice;
    @BindView(R.id.freight)
    TextView tvFreight;
    @BindView(R.id.total_price)
    TextView tvTotalPrice;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.more)
    TextView tvMore;

    /**
     * Created in initView; orderInfoDetail and the "more" toggle give it either the full item list
     * or its first two items.
     */
    private CommodityListAdapter adapter;

    /**
     * Order key sent to both detail requests and also shown as the order number.
     */
    private long orderId;
    /**
     * 订单相关数据
     */
    private ListModel model;

    /**
     * 动态获取权限
     */
    private final String[] requestPermissions = {
            Manifest.permission.CALL_PHONE,
    };


    /**
     * 订单商品数据
     */
    private List<OrderItemsModel> list = new ArrayList<>();


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_home_in_delivery_detail;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getLong returns 0 when the "orderId" key is absent, so both requests would then
        // be sent with id 0.
        orderId = extras.getLong("orderId");
    }

    @Override
    protected void initViewsAndEvents() {
        // ImmersionBar makes the status bar transparent, keeps rlTitle clear of it and uses dark
        // status icons for the light title.
        ImmersionBar.with(this).transparentBar().titleBar(rlTitle).statusBarDarkFont(true).init();
        // initView must run before orderInfoDetail, which calls notifyDataSetChanged on the
        // adapter created here.
        initView();
        initListener();
        update();
        orderInfoDetail();
    }

    /**
     * 初始化数据
     */
    private void initView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommodityListAdapter();
        recyclerview.setAdapter(adapter);
        // Puts a 1dp gap between item rows, converted to pixels for the screen density.
        recyclerview.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 1)));
    }

    /**
     * 页面监听
     */
    private void initListener() {
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Title fade: at scrollY 0 it is hidden, from the title height on it is fully
                // shown. In between, alpha is scrollY / height in both directions. For example,
                // with height 150 and scrollY 120, alpha is 1 - 30/150 = 120/150 = 0.8.
                int height = rlTitle.getHeight();
                if (scrollY == 0) {
                    tvTitleName.setAlpha(0);
                    ivBackBlack.setAlpha(0);
                    vTitleWhite.setAlpha(0);
                } else if (scrollY >= height) {
                    tvTitleName.setAlpha(1);
                    ivBackBlack.setAlpha(1);
                    vTitleWhite.setAlpha(1);
                } else if (scrollY >= oldScrollY) {
                    float alpha = 1 - ((height- scrollY)/(float)height);
                    ivBackBlack.setAlpha(alpha);
                    vTitleWhite.setAlpha(alpha);
                    tvTitleName.setAlpha(alpha);
                } else if (scrollY < oldScrollY) {
                    float alpha = scrollY / (float) height;
                    ivBackBlack.setAlpha(alpha);
                    vTitleWhite.setAlpha(alpha);
                    tvTitleName.setAlpha(alpha);
                }
            }
        });
    }

    /**
     * 请求订单详情数据
     */
    private void update() {
        // Each request opens the shared loading dialog and closes it in both of its callbacks.
        mDialog.showLoadingDialog();
        ApiHome.orderDetail(mContext, orderId, new ApiBase.ResponseMoldel<ListModel>() {
            @Override
            public void onFailure(String failureCode, String failureMessage) {
                mDialog.closeDialog();
                mToast.showMessage(failureMessage);
            }

            @Override
            public void onSuccess(ListModel model) {
                mDialog.closeDialog();
                if (model != null) {
                    // Storing the model enables the navigation, delivered and call actions, which
                    // check it for null.
                    HomeInDeliveryDetailActivity.this.model = model;
                    /**
                     * 设置剩余时间显示（按秒判断是否超时，超时不足一分钟也算超时）
                     */
                    long minute = model.getSurplusEndTime() / 60;
                    // Whether the order is overtime depends on the sign of the remaining seconds,
                    // not on the whole minutes; a value of exactly 0 still counts as remaining.
                    tvPrefix.setText(model.getSurplusEndTime() >= 0 ? getContext().getString(R.string.remaining) : getString(R.string.overtime));
                    // Integer division truncates toward zero: 150 seconds gives minute 2, while
                    // -30 seconds gives minute 0 under the overtime prefix.
                    tvContent.setText(CommonUtils.todayContentBold(mContext,
                           minute, model.getHopeDeliveryBeginTime(), model.getHopeDeliveryEndTime()));
                    // The daily serial is shown with a leading hash, for example 12 becomes "#12".
                    tvNumber.setText(String.format("#%s", model.getDaySerial()));
                    tvTakeName.setText(model.getFromAddr().getAddr());
                    tvTakeAddress.setText(model.getFromAddr().getAddress());
                    tvGiveName.setText(model.getToAddr().getAddr());
                    tvGiveAddress.setText(model.getToAddr().getAddress());
                    AMapLocation aMapLocation = UserPreferences.getaMapLocation();
                    // Without a cached location the distance line is hidden and no distance is
                    // computed.
                    tvGiveDistance.setVisibility(aMapLocation == null ? View.GONE : View.VISIBLE);
                    if (aMapLocation != null) {
                        // Distance runs from the rider's cached position to the recipient's
                        // coordinates, with the km label appended.
                        tvGiveDistance.setText(CommonUtils.calculateDistance(aMapLocation.getLatitude(), aMapLocation.getLongitude(), model.getToAddr().getLat(), model.getToAddr().getLng()) + getString(R.string.km));
                    }
                }
            }
        });
    }

    /**
     * 请求列表数据
     */
    private void orderInfoDetail() {
        mDialog.showLoadingDialog();
        // The old items are cleared and the adapter is notified before the request, so a reload
        // never shows stale rows.
        list.clear();
        adapter.notifyDataSetChanged();
        ApiHome.orderInfoDetail(mContext, orderId, new ApiBase.ResponseMoldel<OrderInfoModel>() {
            @Override
            public void onFailure(String failureCode, String failureMessage) {
                mDialog.closeDialog();
                mToast.showMessage(failureMessage);
            }

            @Override
            public void onSuccess(OrderInfoModel model) {
                mDialog.closeDialog();
                if (model != null) {
                    // The order number comes from the extra, not from the response.
                    tvOrderId.setText(orderId + "");
                    tvTime.setText(model.getCreateTime());
                    // Field mapping: total goes to the total price, transfee to the freight, and
                    // actualTotal to the order price.
                    tvTotalPrice.setText(CommonUtils.formatDoubleYuanRmb(model.getTotal()));
                    tvFreight.setText(CommonUtils.formatDoubleYuanRmb(model.getTransfee()));
                    tvOrderPrice.setText(CommonUtils.formatDoubleYuanRmb(model.getActualTotal()));
                    tvRemark.setText(model.getRemarks());
                    String distributionMode = null;
                    // Any other delivery type leaves distributionMode null, and string
                    // concatenation then prints the text "null" before the times description.
                    switch (model.getDeliveryType()) {
                        case 1://快递
                            distributionMode = "快递";
                            break;
                        case 2://自提
                            distributionMode = "自提";
                            break;
                        case 3://无需快递
                            distributionMode = "无需快递";
                            break;
                        case 4://同城配送
                            distributionMode = "同城配送";
                            break;
                    }
                    tvDistributionMode.setText(distributionMode + model.getDeliveryTimesDesc());
                    // With no items, the list stays empty and tvMore keeps whatever visibility it
                    // already had.
                    if (!ArrayUtil.isEmpty(model.getOrderItems())) {
                        // With 5 items, tvMore becomes visible and the adapter gets items 0 and 1.
                        // With 2 items, tvMore is hidden and the adapter gets the whole list.
                        tvMore.setVisibility(model.getOrderItems().size() > 2 ? View.VISIBLE : View.GONE);
                        list.addAll(model.getOrderItems());
                        adapter.setList(model.getOrderItems().size() > 2 ? list.subList(0, 2) : list);
                    }
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.delivery, R.id.take_telephone, R.id.navigation, R.id.more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more:
                // The current label decides which way the toggle goes: the expand label shows all
                // items, and any other label collapses back to the first two.
                if ("查看更多商品".equals(tvMore.getText().toString())) {
                    tvMore.setText("收起");
                    tvMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.detail_more_hidden), null);
                    adapter.setList(list);
                } else {
                    tvMore.setText("查看更多商品");
                    tvMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.detail_more_unfold), null);
                    // This branch is only reached when tvMore is visible, which happens only for
                    // more than two items, so subList(0, 2) has enough elements.
                    adapter.setList(list.subList(0, 2));
                }
                break;
            case R.id.navigation:
                // model is set once the order detail has loaded; until then, or after it failed,
                // navigation and delivered do nothing
                if (model == null) {
                    break;
                }
                // Records an analytics event, then passes the recipient's coordinates and address
                // name to the map choice dialog.
                MobclickAgent.onEvent(mContext, "toNav");
                new MapSelectDialog(mContext, model.getToAddr().getLat(), model.getToAddr().getLng(), model.getToAddr().getAddr());
                break;
            case R.id.back:
                finish();
                break;
            case R.id.delivery:
                if (model == null) {
                    break;
                }
                // Delivery is confirmed against the delivery bill id from the order detail, not
                // against orderId.
                delivery(model.getDeliveryBillId());
                break;
            case R.id.take_telephone:
                // Before Android M, permissions are granted at install, so the call flow starts at
                // once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    takeTelephone();
                } else {
                    if (!PermissionsManager.getInstance().hasAllPermissions(mContext, requestPermissions)) {
                        // If the user has already refused once, only a toast is shown and no new
                        // request is made.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
                            mToast.showMessage(getString(R.string.request_tel_permission_refuse));
                        } else {
                            // The explanation dialog is given a Runnable that requests the
                            // permission; onGranted continues into the call flow and onDenied
                            // shows a toast.
                            mDialog.showConfirmDialog(getString(R.string.request_permission), getString(R.string.tel_permission), getString(R.string.go_open), getString(R.string.not_open), new Runnable() {
                                @Override
                                public void run() {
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
                }
                break;
        }
    }

    /**
     * 送达
     *
     * @param deliveryBillId
     */
    private void delivery(long deliveryBillId) {
        // Asks for confirmation before the delivered request; the request is sent only from the
        // confirm button.
        View dialogView = View.inflate(mContext, R.layout.dialog_tip_title_image, null);
        ImageView imTitle = dialogView.findViewById(R.id.imTitle);
        imTitle.setImageResource(R.drawable.dialog_title_delivery);
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(dialogView)
                .create();
        dialog.show();
        // Touching outside is turned off, so the rider has to choose cancel or confirm.
        dialog.setCanceledOnTouchOutside(false);
        // The window exists only after show(), so the background is cleared after the call; a null
        // background lets the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(null);
        TextView tvCancle = dialogView.findViewById(R.id.tv_cancle);
        TextView tvConfirm = dialogView.findViewById(R.id.tv_confirm);
        TextView tvContent = dialogView.findViewById(R.id.tvContent);
        tvContent.setText("货物送达后，请再进行确定！");
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request, and the loading dialog covers the wait.
                MobclickAgent.onEvent(mContext, "finished");
                dialog.cancel();
                mDialog.showLoadingDialog();
                ApiHome.delivered(mContext, deliveryBillId, new ApiBase.ResponseMoldel<String>() {
                    @Override
                    public void onFailure(String failureCode, String failureMessage) {
                        mDialog.closeDialog();
                        mToast.showMessage(failureMessage);
                    }

                    @Override
                    public void onSuccess(String model) {
                        // Posting the refresh event before finish lets list screens that receive
                        // it reload the orders. On failure, only a toast is shown and the screen
                        // stays open.
                        EventBus.getDefault().post(new FragmentListRefreshEvent());
                        mDialog.closeDialog();
                        mToast.showMessage("送达成功");
                        finish();
                    }
                });
            }
        });
    }

    private void takeTelephone() {
        // An order detail not loaded (yet), or an empty or null mobile, stops the flow before any
        // dialog or analytics event.
        if (model == null || TextUtils.isEmpty(model.getToAddr().getMobile())) {
            mToast.showMessage("暂无联系方式");
            return;
        }
        MobclickAgent.onEvent(mContext, "contact");
        View dialogView = View.inflate(mContext, R.layout.dialog_to_telephone, null);
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(dialogView)
                .create();
        dialog.show();
        // Unlike the delivery dialog, this one can be dismissed by touching outside it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(null);
        //底部弹出
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Changing gravity to BOTTOM and writing the attributes back makes the dialog sit at the
        // bottom of the screen.
        attributes.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(attributes);

        TextView cancleView = dialogView.findViewById(R.id.tv_cancel);
        TextView tvTelephone = dialogView.findViewById(R.id.telephone);
        // The label joins the call-out text with the recipient's mobile number.
        tvTelephone.setText(getString(R.string.call_out) + model.getToAddr().getMobile());
        tvTelephone.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // ACTION_CALL places the call directly rather than opening the dialer, which is
                // why the CALL_PHONE permission flow runs first.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                Uri uri = Uri.parse("tel:" + model.getToAddr().getMobile());
                intent.setData(uri);
                startActivity(intent);
            }
        });
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When PermissionsManager accepts the grant results, the call flow continues;
        // takeTelephone still checks that model and a mobile number exist.
        if (PermissionsManager.getInstance().verifyPermissions(grantResults)) {
            takeTelephone();
        }
    }
}
