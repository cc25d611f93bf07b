/*
 * Shows each income record as a row with the order number, the fee marked as a gain, and the
 * precomputed reach-time text.
 */
package com.sx.rider.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.rider.R;
import com.sx.rider.model.incomePageModel;
import com.sx.rider.utils.CommonUtils;

import java.util.List;

/**
 * 骑士收益明细
 */

public class EarningsDetailAdapter extends BaseQuickAdapter<incomePageModel, BaseViewHolder> {

    public EarningsDetailAdapter(List<incomePageModel> data) {
        super(R.layout.adapter_earnings_detail,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final incomePageModel item) {
        helper.setText(R.id.name,getContext().getString(R.string.order_number)+item.getOrderId());
        // The fee is formatted by formatDoubleYuan and prefixed with "+", so every row reads as
        // income.
        helper.setText(R.id.price, String.format("+%s", CommonUtils.formatDoubleYuan(item.getDeliveryFee())));
        helper.setText(R.id.time,item.getReachTimeStr());
    }
}
