/*
 * Binds orders waiting for pickup: day serial, a transfer button whose look follows
 * transferStatus, remaining or overdue minutes with the window, both addresses and distances to
 * both points. The constructor registers the telephone, navigation, transfer and pickup buttons as
 * child-click views, and the hosting screen handles their taps. The location is read again on
 * every bind.
 */
package com.sx.rider.ui.adapter;

import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.rider.R;
import com.sx.rider.model.ListModel;
import com.sx.rider.utils.CommonUtils;
import com.sx.rider.utils.UserPreferences;

import java.util.List;

/**
 * 首页等待配送列表
 */

public class HomeWaitingDeliveryAdapter extends BaseQuickAdapter<ListModel, BaseViewHolder> {

    public HomeWaitingDeliveryAdapter(List<ListModel> data) {
        super(R.layout.adapter_home_waiting_delivery, data);
        addChildClickViewIds(R.id.take_telephone);
        addChildClickViewIds(R.id.navigation);
        addChildClickViewIds(R.id.change_order);
        addChildClickViewIds(R.id.take_delivery);
    }
    @Override
    protected void convert(BaseViewHolder helper, final ListModel item) {
        helper.setText(R.id.number, String.format("#%s", item.getDaySerial()));
        // transferStatus 1 gives the transfer_help text in the app colour with a green background
        // and icon. Any other value gives the transferring text in orange. Text, colour,
        // background and left icon all test the same condition, so changing it means changing all
        // four in step.
        helper.setText(R.id.change_order,getContext().getString(item.getTransferStatus()==1?R.string.transfer_help:R.string.transferring));
        helper.setTextColorRes(R.id.change_order,item.getTransferStatus()==1?R.color.app_default:R.color.min_orange);
        helper.setBackgroundResource(R.id.change_order,item.getTransferStatus()==1?R.drawable.round_edf8f3_13dp_right:R.drawable.round_fff5ec_13dp_right);
        ((TextView)helper.getView(R.id.change_order)).setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(item.getTransferStatus()==1?R.drawable.transfer_order_green:R.drawable.transfer_order_orange),null,null,null);
        // Truncated toward zero; the seconds pick the label, so a few seconds overdue count as
        // overtime.
        long minute =item.getSurplusEndTime()/60;
        // The label, colour and icon follow the sign of the seconds, not the truncated minute
        // count.
        helper.setText(R.id.prefix,item.getSurplusEndTime()>=0?getContext().getString(R.string.remaining):getContext().getString(R.string.overtime));
        helper.setTextColorRes(R.id.prefix,item.getSurplusEndTime()>=0?R.color.min_black:R.color.min_orange);
        helper.setImageResource(R.id.icon_clock,item.getSurplusEndTime()>=0?R.drawable.icon_clock_green:R.drawable.icon_clock_orange);
        helper.setText(R.id.title, CommonUtils.todayContentColor(getContext(), minute,
                item.getHopeDeliveryBeginTime(), item.getHopeDeliveryEndTime()));
        helper.setText(R.id.take_name, item.getFromAddr().getAddr());
        helper.setText(R.id.take_address, item.getFromAddr().getAddress());
        helper.setText(R.id.give_name, item.getToAddr().getAddr());
        helper.setText(R.id.give_address, item.getToAddr().getAddress());
        AMapLocation aMapLocation = UserPreferences.getaMapLocation();
        // Both distance views hide when no location is stored, and both are filled otherwise.
        helper.setGone(R.id.take_distance,null==aMapLocation);
        helper.setGone(R.id.give_distance,null==aMapLocation);
        if(null!=aMapLocation){
            helper.setText(R.id.take_distance, CommonUtils.calculateDistance(aMapLocation.getLatitude(),aMapLocation.getLongitude(),item.getFromAddr().getLat(),item.getFromAddr().getLng())+getContext().getString(R.string.km));
            helper.setText(R.id.give_distance, CommonUtils.calculateDistance(aMapLocation.getLatitude(),aMapLocation.getLongitude(),item.getToAddr().getLat(),item.getToAddr().getLng())+getContext().getString(R.string.km));
        }
    }

}
