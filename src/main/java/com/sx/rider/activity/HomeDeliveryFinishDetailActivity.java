/*
 * Shows a read-only detail screen for one finished delivery order, identified by the orderId
 * extra. initViewsAndEvents sets up the transparent title bar, the goods list and a scroll
 * listener that fades the title in. It then fires two independent requests. update() fills the
 * pickup and drop-off addresses, the on-time label and the earned fee. orderInfoDetail() fills the
 * order id, creation time, prices, delivery mode and goods. The full goods list is kept in list,
 * while the adapter shows either its first two items or all of them, toggled by the more button.
 */
package com.sx.rider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.SpaceItemDecoration;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.sx.rider.R;
import com.sx.rider.api.ApiHome;
import com.sx.rider.model.ListModel;
import com.sx.rider.model.OrderInfoModel;
import com.sx.rider.model.OrderItemsModel;
import com.sx.rider.ui.adapter.CommodityListAdapter;
import com.sx.rider.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成订单详情：配送账单和订单内容，只读
 */
public class HomeDeliveryFinishDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.title)
    RelativeLayout rlTitle;
    @BindView(R.id.ic_back_black)
    ImageView ivBackBlack;
    @BindView(R.id.title_white)
    View vTitleWhite;
    @BindView(R.id.title_name)
    TextView tvTitleName;
    @BindView(R.id.take_name)
    TextView tvTakeName;
    @BindView(R.id.take_address)
    TextView tvTakeAddress;
    @BindView(R.id.give_name)
    TextView tvGiveName;
    @BindView(R.id.give_address)
    TextView tvGiveAddress;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.more)
    TextView tvMore;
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
    @BindView(R.id.prefix)
    TextView tvPrefix;
    @BindView(R.id.content)
    TextView tvContent;
    @BindView(R.id.price)
    TextView tvPrice;

    /**
     * Read from the "orderId" long extra, and sent with both requests; Bundle.getLong returns 0
     * when the key is absent.
     */
    private long orderId;
    private CommodityListAdapter adapter;
    /**
     * Holds every goods item of the order. The adapter receives either this list or a two-item
     * subList view of it, so the collapsed view is backed by this list.
     */
    private List<OrderItemsModel> list = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        orderId = extras.getLong("orderId");
    }

    @Override
    protected void initViewsAndEvents() {
        // Makes the status bar transparent, offsets rlTitle below it and uses dark status-bar
        // icons so they stay readable over a light header.
        ImmersionBar.with(this)
                .transparentBar()
                .titleBar(rlTitle)
                .statusBarDarkFont(true)
                .init();
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommodityListAdapter();
        recyclerview.setAdapter(adapter);
        // Adds a 1 dp gap between goods rows, converted to pixels for the device density.
        recyclerview.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 1.0f)));
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 标题随滚动渐显，滚过标题栏高度后完全不透明
                int height = rlTitle.getHeight();
                // Alpha is scrollY divided by the title height, capped at 1. With a 120 px title,
                // scrolling 60 px gives 0.5 and 240 px gives 1. A zero height, as before layout,
                // shows the title fully and avoids dividing by zero.
                float alpha = height == 0 ? 1f : Math.min(1f, (float) scrollY / height);
                tvTitleName.setAlpha(alpha);
                ivBackBlack.setAlpha(alpha);
                vTitleWhite.setAlpha(alpha);
            }
        });
        // The two requests run side by side, and each one shows and closes the same loading dialog
        // on its own.
        update();
        orderInfoDetail();
    }

    private void update() {
        mDialog.showLoadingDialog();
        ApiHome.orderDetail(mContext, orderId, new ApiBase.ResponseMoldel<ListModel>() {
            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                mToast.showMessage(msg);
            }

            @Override
            public void onSuccess(ListModel model) {
                mDialog.closeDialog();
                if (model != null) {
                    // 与已完成列表一致：准时送达无前缀，超时显示橙色“超时”
                    boolean isIntime = model.getHopeDeliveryEndTime() >= model.getReachTime();
                    tvPrefix.setText(isIntime ? "" : getString(R.string.overtime1));
                    tvPrefix.setTextColor(getResources().getColor(isIntime ? R.color.min_black : R.color.min_orange));
                    tvContent.setText(CommonUtils.todayContentColor(mContext, model.getReachTimeString(),
                            model.getHopeDeliveryBeginTime(), model.getHopeDeliveryEndTime()));
                    // A zero or negative fee hides the earned row, though its text is still set.
                    tvPrice.setVisibility(model.getDeliveryFee() > 0 ? View.VISIBLE : View.GONE);
                    tvPrice.setText(getString(R.string.earned_rmb) + CommonUtils.formatDoubleYuan(model.getDeliveryFee()));
                    // fromAddr and toAddr must be non-null whenever the model is, because their
                    // fields are read without a check.
                    tvTakeName.setText(model.getFromAddr().getAddr());
                    tvTakeAddress.setText(model.getFromAddr().getAddress());
                    tvGiveName.setText(model.getToAddr().getAddr());
                    tvGiveAddress.setText(model.getToAddr().getAddress());
                }
            }
        });
    }

    private void orderInfoDetail() {
        mDialog.showLoadingDialog();
        ApiHome.orderInfoDetail(mContext, orderId, new ApiBase.ResponseMoldel<OrderInfoModel>() {
            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                mToast.showMessage(msg);
            }

            @Override
            public void onSuccess(OrderInfoModel model) {
                mDialog.closeDialog();
                if (model != null) {
                    // Shows the id passed in with the intent, not a value from the response.
                    tvOrderId.setText(orderId + "");
                    tvTime.setText(model.getCreateTime());
                    // total, transfee and actualTotal fill the total, freight and order-price
                    // rows, in that order.
                    tvTotalPrice.setText(CommonUtils.formatDoubleYuanRmb(model.getTotal()));
                    tvFreight.setText(CommonUtils.formatDoubleYuanRmb(model.getTransfee()));
                    tvOrderPrice.setText(CommonUtils.formatDoubleYuanRmb(model.getActualTotal()));
                    tvRemark.setText(model.getRemarks());
                    String distributionMode = "";
                    // Codes 1 to 4 map to express, self pickup, no shipping needed and same-city
                    // delivery. Any other code leaves only the delivery-times description.
                    switch (model.getDeliveryType()) {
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
                    tvDistributionMode.setText(distributionMode + model.getDeliveryTimesDesc());
                    // When the item list is empty, the goods list and the more button keep their
                    // current state.
                    if (!ArrayUtil.isEmpty(model.getOrderItems())) {
                        list.addAll(model.getOrderItems());
                        // The more button appears only with three or more items. For example, 5
                        // items show 2 rows plus the button, while 2 items show both rows without
                        // it.
                        tvMore.setVisibility(list.size() > 2 ? View.VISIBLE : View.GONE);
                        // 超过两件先显示两件，“查看更多商品”展开全部
                        adapter.setList(list.size() > 2 ? list.subList(0, 2) : list);
                    }
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.more})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.more:
                // The button's current label decides the toggle. The expand label "查看更多商品"
                // switches to the collapse label "收起" and shows every item; any other label
                // collapses back to the first two, and subList(0, 2) needs at least two items in
                // list.
                if ("查看更多商品".equals(tvMore.getText().toString())) {
                    tvMore.setText("收起");
                    tvMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.detail_more_hidden), null);
                    adapter.setList(list);
                } else {
                    tvMore.setText("查看更多商品");
                    tvMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.detail_more_unfold), null);
                    adapter.setList(list.subList(0, 2));
                }
                break;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_home_delivery_finish_detail;
    }
}
