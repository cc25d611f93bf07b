/*
 * Carries an order's detail as a getter/setter bean: total, actual total and transport fee
 * amounts, delivery type, a delivery-time description, creation time, remarks and the list of
 * ordered items.
 */
package com.sx.rider.model;

import java.util.List;

/**
 * 获取订单详情实体类
 */

public class OrderInfoModel {
    private long total;
    private long actualTotal;
    private long transfee;
    private int deliveryType;
    private String deliveryTimesDesc;
    private String createTime;
    /**
     * Each element is the row type that CommodityListAdapter renders. The list stays null until
     * setOrderItems is called, and nothing here copies or guards it.
     */
    private List<OrderItemsModel> orderItems;
    private String remarks;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getActualTotal() {
        return actualTotal;
    }

    public void setActualTotal(long actualTotal) {
        this.actualTotal = actualTotal;
    }

    public long getTransfee() {
        return transfee;
    }

    public void setTransfee(long transfee) {
        this.transfee = transfee;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDeliveryTimesDesc() {
        return deliveryTimesDesc;
    }

    public void setDeliveryTimesDesc(String deliveryTimesDesc) {
        this.deliveryTimesDesc = deliveryTimesDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<OrderItemsModel> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItemsModel> orderItems) {
        this.orderItems = orderItems;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
