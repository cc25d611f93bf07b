/*
 * Fills rows for finished deliveries. Each row shows an on-time or overtime mark, the reach time
 * together with the expected window, the earned fee and both addresses. The on-time test drives
 * the prefix text, its colour and the clock icon together.
 */
package com.sx.rider.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.rider.R;
import com.sx.rider.model.ListModel;
import com.sx.rider.utils.CommonUtils;

import java.util.List;

/**
 * 首页配送完成列表
 */

public class HomeDeliveryFinishAdapter extends BaseQuickAdapter<ListModel, BaseViewHolder> {

    public HomeDeliveryFinishAdapter(List<ListModel> data) {
        super(R.layout.adapter_home_delivery_finish, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, final ListModel item) {
        // On time means reaching no later than the window end, and reaching exactly at the end
        // counts as on time. Both values must be in the same unit.
        boolean isIntime = item.getHopeDeliveryEndTime() >= item.getReachTime();
        helper.setText(R.id.prefix,isIntime?"":getContext().getString(R.string.overtime1));
        helper.setTextColorRes(R.id.prefix,isIntime?R.color.min_black:R.color.min_orange);
        helper.setImageResource(R.id.icon_clock,isIntime?R.drawable.icon_clock_green:R.drawable.icon_clock_orange);
        // Same choice as ListModel.getReachTimeString: time-only for today, day plus time
        // otherwise.
        String reachTimeString = CommonUtils.isToday(item.getReachTime())?CommonUtils.getFormatDateHH(item.getReachTime()):CommonUtils.getFormatDateDayHH(item.getReachTime());
        helper.setText(R.id.title, CommonUtils.todayContentColor(getContext(), reachTimeString,
                item.getHopeDeliveryBeginTime(), item.getHopeDeliveryEndTime()));
        // A zero fee hides the price view. The text below is still set, so it shows again if the
        // view is recycled for a row with a fee.
        helper.setGone(R.id.price,item.getDeliveryFee()==0);
        helper.setText(R.id.price,getContext().getString(R.string.earned_rmb)+CommonUtils.formatDoubleYuan(item.getDeliveryFee()));
        // The addresses are read without null checks, so a row missing either address throws while
        // binding.
        helper.setText(R.id.take_name, item.getFromAddr().getAddr());
        helper.setText(R.id.take_address, item.getFromAddr().getAddress());
        helper.setText(R.id.give_name, item.getToAddr().getAddr());
        helper.setText(R.id.give_address, item.getToAddr().getAddress());
    }

}
