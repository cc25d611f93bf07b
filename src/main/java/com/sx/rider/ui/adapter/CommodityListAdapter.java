/*
 * Binds each ordered item of an order detail to a row of adapter_commodity_list. Each row gets the
 * image loaded through Glide, the product name, the count after a localized prefix, the price
 * formatted in yuan and the SKU name.
 */
package com.sx.rider.ui.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sx.rider.R;
import com.sx.rider.model.OrderItemsModel;
import com.sx.rider.utils.CommonUtils;

/**
 * 订单详情商品
 */

public class CommodityListAdapter extends BaseQuickAdapter<OrderItemsModel, BaseViewHolder> {

    public CommodityListAdapter() {
        // No data list is passed here, so rows appear only after data is supplied through the base
        // adapter.
        super(R.layout.adapter_commodity_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderItemsModel item) {
        // The stored pic value is passed through CommonUtils.getImageUrl before Glide loads it
        // into the rounded image view.
        Glide.with(getContext()).load(CommonUtils.getImageUrl(item.getPic())).into(((RoundedImageView)helper.getView(R.id.roundedImageView)));
        helper.setText(R.id.name,item.getSpuName());
        // The count is appended straight after the localized prefix string.
        helper.setText(R.id.num,getContext().getString(R.string.product_number_prefix)+item.getCount());
        helper.setText(R.id.price, CommonUtils.formatDoubleYuanRmb(item.getPrice()));
        // A row with no SKU name shows no specification.
        helper.setText(R.id.specification, TextUtils.isEmpty(item.getSkuName())?"":item.getSkuName());
    }
}
