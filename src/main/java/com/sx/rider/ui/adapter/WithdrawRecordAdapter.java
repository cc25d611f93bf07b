/*
 * Binds withdrawal records into rows of adapter_withdraw_record, showing the amount as formatted
 * by CommonUtils.formatDoubleYuan, the apply time, and a status label with a matching colour.
 */
package com.sx.rider.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.rider.R;
import com.sx.rider.model.withdrawRecordModel;
import com.sx.rider.utils.CommonUtils;

import java.util.List;

public class WithdrawRecordAdapter extends BaseQuickAdapter<withdrawRecordModel, BaseViewHolder> {

    public WithdrawRecordAdapter(List<withdrawRecordModel> list) {
        super(R.layout.adapter_withdraw_record, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, withdrawRecordModel model) {
        baseViewHolder.setText(R.id.price, CommonUtils.formatDoubleYuan(model.getAmount()));
        baseViewHolder.setText(R.id.time, model.getApplyTime());
        // Status 1 shows the to-be-processed label in orange; every other status value, including
        // unexpected ones, shows the remitted label in light grey.
        baseViewHolder.setText(R.id.state, model.getStatus() == 1 ? getContext().getString(R.string.to_be_processed) : getContext().getString(R.string.remitted_money));
        baseViewHolder.setTextColorRes(R.id.state, model.getStatus() == 1 ? R.color.min_orange : R.color.text_default_color_gray_light);
    }
}
