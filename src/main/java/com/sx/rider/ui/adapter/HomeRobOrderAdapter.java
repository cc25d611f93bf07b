/*
 * Binds orders that are open for grabbing: fee, expected or overdue minutes with the window, both
 * addresses, and distances from the rider's stored location to both the pickup and the drop-off
 * points. The constructor registers the two navigation buttons and the grab button as child-click
 * views for the hosting screen to handle.
 */
package com.sx.rider.ui.adapter;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.rider.R;
import com.sx.rider.model.ListModel;
import com.sx.rider.utils.CommonUtils;
import com.sx.rider.utils.UserPreferences;

import java.util.List;

/**
 * 抢单列表
 */

public class HomeRobOrderAdapter extends BaseQuickAdapter<ListModel, BaseViewHolder> {

    public HomeRobOrderAdapter(List<ListModel> data) {
        super(R.layout.adapter_home_rob_order, data);
        addChildClickViewIds(R.id.take_navigation);
        addChildClickViewIds(R.id.give_navigation);
        addChildClickViewIds(R.id.rob_order);
    }
    @Override
    protected void convert(BaseViewHolder helper, final ListModel item) {
        // A zero fee hides the price. The text is set regardless.
        helper.setGone(R.id.price,item.getDeliveryFee()==0);
        helper.setText(R.id.price,CommonUtils.formatDoubleYuanRmb(item.getDeliveryFee()));
        // Seconds are truncated to minutes; the seconds pick the label, so any time past the
        // deadline reads as overtime.
        long minute =item.getSurplusEndTime()/60;
        // This list labels time left as expected rather than remaining, and uses the plain clock
        // icon instead of the green one.
        helper.setText(R.id.prefix,item.getSurplusEndTime()>=0?getContext().getString(R.string.expect):getContext().getString(R.string.overtime));
        helper.setTextColorRes(R.id.prefix,item.getSurplusEndTime()>=0?R.color.min_black:R.color.min_orange);
        helper.setImageResource(R.id.icon_clock,item.getSurplusEndTime()>=0?R.drawable.icon_clock:R.drawable.icon_clock_orange);
        helper.setText(R.id.title, CommonUtils.todayContentColor(getContext(), minute,
                item.getHopeDeliveryBeginTime(), item.getHopeDeliveryEndTime()));
        helper.setText(R.id.take_name, item.getFromAddr().getAddr());
        helper.setText(R.id.take_address, item.getFromAddr().getAddress());
        helper.setText(R.id.give_name, item.getToAddr().getAddr());
        helper.setText(R.id.give_address, item.getToAddr().getAddress());
        AMapLocation aMapLocation = UserPreferences.getaMapLocation();
        // Both distance views hide together when no location is stored, and both are filled
        // together otherwise.
        helper.setGone(R.id.take_distance,null==aMapLocation);
        helper.setGone(R.id.give_distance,null==aMapLocation);
        if(null!=aMapLocation){
            // Pickup distance uses fromAddr coordinates and drop-off distance uses toAddr, each
            // followed by the km suffix.
            helper.setText(R.id.take_distance, CommonUtils.calculateDistance(aMapLocation.getLatitude(),aMapLocation.getLongitude(),item.getFromAddr().getLat(),item.getFromAddr().getLng())+getContext().getString(R.string.km));
            helper.setText(R.id.give_distance, CommonUtils.calculateDistance(aMapLocation.getLatitude(),aMapLocation.getLongitude(),item.getToAddr().getLat(),item.getToAddr().getLng())+getContext().getString(R.string.km));
        }
    }

}
