/*
 * Holds one product line of an order: picture, product and variant names, quantity and price. It
 * has getters only, so the values are read-only to callers.
 */
package com.sx.rider.model;

/**
 * 订单详情中的一件商品，由 CommodityListAdapter 显示。
 */
public class OrderItemsModel {
    private String pic;
    private String spuName;
    private String skuName;
    /**
     * Primitive, so a quantity that was never set reads as 0.
     */
    private int count;
    /**
     * 单位为分，显示时由 CommonUtils.formatDoubleYuanRmb 转成元。
     */
    private long price;

    public String getPic() {
        return pic;
    }

    public String getSpuName() {
        return spuName;
    }

    public String getSkuName() {
        return skuName;
    }

    public int getCount() {
        return count;
    }

    public long getPrice() {
        return price;
    }
}
