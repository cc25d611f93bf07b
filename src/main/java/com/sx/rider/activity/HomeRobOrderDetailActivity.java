/*
 * Shows an order that a rider can grab and performs the grab. The order id comes from the launch
 * extras. initViewsAndEvents sets up the title bar, goods list and scroll fade, then starts two
 * independent requests. orderDetail fills the pickup and drop-off points, the expected time, the
 * fee and the distances, and stores the result in model. orderInfoDetail fills the order number,
 * prices, delivery mode and goods. The goods list shows two items until expanded. The navigation
 * and grab buttons do nothing until model is set. A successful grab posts refresh events and
 * closes the screen.
 */
package com.sx.rider.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.gyf.immersionbar.ImmersionBar;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.SpaceItemDecoration;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.sx.rider.R;
import com.sx.rider.api.ApiHome;
import com.sx.rider.events.ChangeViewpagerEvent;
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

public class HomeRobOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.title)
    RelativeLayout rlTitle;
    @BindView(R.id.title_name)
    TextView tvTitleName;
    @BindView(R.id.ic_back_black)
    ImageView ivBackBlack;
    @BindView(R.id.title_white)
    View vTitleWhite;
    @BindView(R.id.prefix)
    TextView tvPrefix;
    @BindView(R.id.content)
    TextView tvContent;
    @BindView(R.id.price)
    TextView tvPrice;
    @BindView(R.id.take_name)
    TextView tvTakeName;
    @BindView(R.id.take_distance)
    TextView tvTakeDistance;
    @BindView(R.id.take_address)
    TextView tvTakeAddress;
    @BindView(R.id.give_name)
    TextView tvGiveName;
    @BindView(R.id.give_distance)
    TextView tvGiveDistance;
    @BindView(R.id.give_address)
    TextView tvGiveAddress;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.time)
    TextView tvTime;
    @BindView(R.id.total_price)
    TextView tvTotalPrice;
    @BindView(R.id.freight)
    TextView tvFreight;
    @BindView(R.id.order_price)
    TextView tvOrderPrice;
    @BindView(R.id.remark)
    TextView tvRemark;
    @BindView(R.id.more)
    TextView tvMore;
    @BindView(R.id.distribution_mode)
    TextView tvDistributionMode;

    /**
     * The orderDetail result, read later by the navigation and grab clicks; it stays null until
     * that request succeeds.
     */
    private ListModel model;
    private long orderId;
    private CommodityListAdapter adapter;
    /**
     * All goods items from orderInfoDetail; the adapter gets either this list or a subList view of
     * its first two entries.
     */
    private List<OrderItemsModel> list = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getLong returns 0 when the key is missing, so the requests would then ask for
        // order 0.
        orderId = extras.getLong("orderId");
    }

    @Override
    protected void initViewsAndEvents() {
        // The views are prepared before the two requests start. Both requests show and close the
        // same mDialog.
        initImmersionBar();
        initView();
        initListener();
        update();
        orderInfoDetail();
    }

    private void initImmersionBar() {
        // Makes the status bar transparent over the content, fits rlTitle below it and uses dark
        // status-bar icons.
        ImmersionBar.with(this)
                .transparentBar()
                .titleBar(rlTitle)
                .statusBarDarkFont(true)
                .init();
    }

    private void initView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommodityListAdapter();
        recyclerview.setAdapter(adapter);
        // Leaves a gap of 1dp, converted to pixels, between goods rows.
        recyclerview.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 1.0f)));
    }

    private void initListener() {
        // Fades the black back icon, white title background and title text in as the content
        // scrolls: fully hidden at the top and fully shown once the scroll reaches the title's
        // height.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // When height is 0, any positive scrollY takes one of the first two branches, so
                // the divisions below never divide by zero.
                int height = rlTitle.getHeight();
                if (scrollY == 0) {
                    tvTitleName.setAlpha(0);
                    ivBackBlack.setAlpha(0f);
                    vTitleWhite.setAlpha(0f);
                } else if (scrollY >= height) {
                    tvTitleName.setAlpha(1);
                    ivBackBlack.setAlpha(1f);
                    vTitleWhite.setAlpha(1f);
                } else if (scrollY >= oldScrollY) {
                    // Alpha over the title height. Example: with height 150 and scrollY 100 this
                    // gives 1 - 50/150 = 0.67.
                    ivBackBlack.setAlpha(1f - (float) (height - scrollY) / height);
                    vTitleWhite.setAlpha(1f - (float) (height - scrollY) / height);
                    tvTitleName.setAlpha(1f - (float) (height - scrollY) / height);
                } else {
                    // The same alpha as the scroll-down formula above at the same position.
                    ivBackBlack.setAlpha((float) scrollY / height);
                    vTitleWhite.setAlpha((float) scrollY / height);
                    tvTitleName.setAlpha((float) scrollY / height);
                }

            }
        });
    }

    private void update() {
        // Each callback closes the dialog before acting, so it never stays open after a response.
        mDialog.showLoadingDialog();
        ApiHome.orderDetail(mContext, orderId, new ApiBase.ResponseMoldel<ListModel>() {
            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                mToast.showMessage(msg);
            }

            @Override
            public void onSuccess(ListModel listModel) {
                mDialog.closeDialog();
                if (listModel != null) {
                    // Stored only on success, which is what enables the navigation and grab
                    // clicks.
                    model = listModel;
                    // The remaining time is converted from seconds to whole minutes, and the
                    // division rounds toward zero; the seconds pick the label. Example: -30 gives
                    // 0 minutes, which counts as overtime.
                    long minute = listModel.getSurplusEndTime() / 60;
                    tvPrefix.setText(listModel.getSurplusEndTime() >= 0 ? getString(R.string.expect) : getString(R.string.overtime));
                    tvContent.setText(CommonUtils.todayContentBold(mContext, minute, listModel.getHopeDeliveryBeginTime(), listModel.getHopeDeliveryEndTime()));
                    // The fee label is hidden when the fee is zero or negative, but its text is
                    // still set below.
                    tvPrice.setVisibility(listModel.getDeliveryFee() > 0 ? View.VISIBLE : View.GONE);
                    SpannableString priceText = new SpannableString(CommonUtils.formatDoubleYuanRmb(model.getDeliveryFee()));
                    // Shrinks only the first character of the formatted fee to 10dp; the rest
                    // keeps the view's own size.
                    priceText.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPrice.setText(priceText);
                    // getAddr fills the name line and getAddress fills the address line, for both
                    // pickup and drop-off.
                    tvTakeName.setText(listModel.getFromAddr().getAddr());
                    tvTakeAddress.setText(listModel.getFromAddr().getAddress());
                    tvGiveName.setText(listModel.getToAddr().getAddr());
                    tvGiveAddress.setText(listModel.getToAddr().getAddress());
                    // Without a stored location, both distance labels are hidden and no distance
                    // is computed.
                    AMapLocation aMapLocation = UserPreferences.getaMapLocation();
                    tvTakeDistance.setVisibility(aMapLocation == null ? View.GONE : View.VISIBLE);
                    tvGiveDistance.setVisibility(aMapLocation == null ? View.GONE : View.VISIBLE);
                    if(aMapLocation!=null){
                        // Distances run from the rider's last location to the pickup point and to
                        // the drop-off point, with the km string appended.
                        tvTakeDistance.setText(CommonUtils.calculateDistance(aMapLocation.getLatitude(), aMapLocation.getLongitude(), listModel.getFromAddr().getLat(), listModel.getFromAddr().getLng()) + getString(R.string.km));
                        tvGiveDistance.setText(CommonUtils.calculateDistance(aMapLocation.getLatitude(),aMapLocation.getLongitude(), listModel.getToAddr().getLat(), listModel.getToAddr().getLng()) + getString(R.string.km));
                    }
                }

            }
        });
    }

    private void orderInfoDetail() {
        mDialog.showLoadingDialog();
        // Empties the goods list before the request, so after a failure the list shows nothing.
        list.clear();
        adapter.notifyDataSetChanged();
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
                    // Shows the orderId from the extras, not a value taken from the response.
                    tvOrderId.setText(orderId + "");
                    tvTime.setText(model.getCreateTime());
                    tvTotalPrice.setText(CommonUtils.formatDoubleYuanRmb(model.getTotal()));
                    tvFreight.setText(CommonUtils.formatDoubleYuanRmb(model.getTransfee()));
                    tvOrderPrice.setText(CommonUtils.formatDoubleYuanRmb(model.getActualTotal()));
                    tvRemark.setText(model.getRemarks());
                    // Delivery types 1 to 4 each select a fixed label, which is followed by the
                    // delivery-time description.
                    String distributionMode = null;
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
                    if (!ArrayUtil.isEmpty(model.getOrderItems())) {
                        // With more than two items the toggle is shown and only the first two are
                        // listed. Example: with 5 items the adapter gets items 0 and 1; with 2
                        // items it gets the full list and the toggle stays hidden.
                        tvMore.setVisibility(model.getOrderItems().size() > 2 ? View.VISIBLE : View.GONE);
                        list.addAll(model.getOrderItems());
                        adapter.setList(model.getOrderItems().size() > 2 ? list.subList(0, 2) : list);
                    }
                }

            }
        });
    }

    @OnClick({R.id.back, R.id.give_navigation, R.id.more, R.id.rob_order, R.id.take_navigation})
    @Override
    public void onClick(View view) {
        // Every id in @OnClick arrives here and is told apart by view id.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.more:
                // The expand state is read from the toggle's current text: the "show more" label
                // means expand to the full list and switch to the "collapse" label and icon, and
                // any other text means collapse.
                if ("查看更多商品".equals(tvMore.getText().toString())) {
                    tvMore.setText("收起");
                    tvMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.detail_more_hidden), null);
                    adapter.setList(list);
                } else {
                    tvMore.setText("查看更多商品");
                    tvMore.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.detail_more_unfold), null);
                    // The toggle is visible only when there are more than two items, so subList(0,
                    // 2) has enough entries here.
                    adapter.setList(list.subList(0, 2));
                }
                break;
            case R.id.take_navigation:
                // model is set only after orderDetail succeeds; before that, or after it failed,
                // navigation and grab do nothing.
                if (model == null) {
                    break;
                }
                // Records an analytics event for each action before opening the map chooser for
                // the pickup point.
                MobclickAgent.onEvent(mContext, "fromNav");
                // The dialog gets the pickup coordinates and name; no reference to it is kept.
                new MapSelectDialog(mContext, model.getFromAddr().getLat(), model.getFromAddr().getLng(), model.getFromAddr().getAddr());
                break;
            case R.id.give_navigation:
                if (model == null) {
                    break;
                }
                MobclickAgent.onEvent(mContext, "toNav");
                // The same as pickup navigation, but for the drop-off point.
                new MapSelectDialog(mContext, model.getToAddr().getLat(), model.getToAddr().getLng(), model.getToAddr().getAddr());
                break;
            case R.id.rob_order:
                if (model == null) {
                    break;
                }
                MobclickAgent.onEvent(mContext, "grab");
                getAllocation();
                break;
        }

    }

    private void getAllocation() {
        mDialog.showLoadingDialog();
        // Grabs the order by the delivery bill id from model, not by the orderId from the extras.
        ApiHome.allocation(mContext, model.getDeliveryBillId(), new ApiBase.ResponseMoldel<String>() {
            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                mToast.showMessage(msg);
            }

            @Override
            public void onSuccess(String s) {
                mDialog.closeDialog();
                // Tells other screens to refresh their lists before this screen closes.
                EventBus.getDefault().post(new FragmentListRefreshEvent());
                mToast.showMessage("抢单成功");
                finish();
                // finish only schedules the close, so this event is still posted after it.
                EventBus.getDefault().post(new ChangeViewpagerEvent(1));
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        // The layout that holds every view bound above.
        return R.layout.activity_home_rob_order_detail;
    }
}
