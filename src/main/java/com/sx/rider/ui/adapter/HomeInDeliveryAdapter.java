/*
 * Binds orders being delivered: day serial, remaining or overdue minutes with the expected window,
 * both addresses, and the distance from the rider's stored location to the drop-off point. The
 * constructor registers the navigation, telephone and delivery buttons as child-click views, so
 * their taps reach the child-click listener that the hosting screen sets on the adapter.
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
 * 首页配送中列表
 */

public class HomeInDeliveryAdapter extends BaseQuickAdapter<ListModel, BaseViewHolder> {

    public HomeInDeliveryAdapter(List<ListModel> data) {
        super(R.layout.adapter_home_in_delivery, data);
        addChildClickViewIds(R.id.navigation);
        addChildClickViewIds(R.id.take_telephone);
        addChildClickViewIds(R.id.delivery);
    }
    @Override
    protected void convert(BaseViewHolder helper, final ListModel item) {
        helper.setText(R.id.number, String.format("#%s", item.getDaySerial()));
        // Integer division truncates toward zero, so -59 seconds gives minute 0; the seconds pick
        // the label, so it shows as overtime.
        long minute =item.getSurplusEndTime()/60;
        // Zero seconds still counts as remaining. Only a negative value switches the label, colour
        // and icon to overtime.
        helper.setText(R.id.prefix,item.getSurplusEndTime()>=0?getContext().getString(R.string.remaining):getContext().getString(R.string.overtime));
        helper.setTextColorRes(R.id.prefix,item.getSurplusEndTime()>=0?R.color.min_black:R.color.min_orange);
        helper.setImageResource(R.id.icon_clock,item.getSurplusEndTime()>=0?R.drawable.icon_clock_green:R.drawable.icon_clock_orange);
        // Overdue orders pass a negative minute count. For example, -150 seconds gives -2.
        helper.setText(R.id.title, CommonUtils.todayContentColor(getContext(), minute,
                item.getHopeDeliveryBeginTime(), item.getHopeDeliveryEndTime()));
        helper.setText(R.id.take_name, item.getFromAddr().getAddr());
        helper.setText(R.id.take_address, item.getFromAddr().getAddress());
        helper.setText(R.id.give_name, item.getToAddr().getAddr());
        helper.setText(R.id.give_address, item.getToAddr().getAddress());
        // The location is read from UserPreferences on every bind. When none is stored, the
        // distance view is hidden and not filled.
        AMapLocation aMapLocation = UserPreferences.getaMapLocation();
        helper.setGone(R.id.give_distance,null==aMapLocation);
        if(null!=aMapLocation){
            // The distance is measured to the drop-off coordinates only, with the localized km
            // suffix appended.
            helper.setText(R.id.give_distance, CommonUtils.calculateDistance(aMapLocation.getLatitude(),aMapLocation.getLongitude(),item.getToAddr().getLat(),item.getToAddr().getLng())+getContext().getString(R.string.km));
        }
    }

}
