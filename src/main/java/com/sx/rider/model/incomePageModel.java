/*
 * One row of rider income: order id, delivery fee, and reach time both as a number and as
 * ready-made display text, which EarningsDetailAdapter shows as-is.
 */
package com.sx.rider.model;

public class incomePageModel {
    private long orderId;
    private int deliveryFee;
    private long reachTime;
    /**
     * Nothing in this class derives this text from reachTime, so whoever sets the two must keep
     * them consistent.
     */
    private String reachTimeStr;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(int deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public long getReachTime() {
        return reachTime;
    }

    public void setReachTime(long reachTime) {
        this.reachTime = reachTime;
    }

    public String getReachTimeStr() {
        return reachTimeStr;
    }

    public void setReachTimeStr(String reachTimeStr) {
        this.reachTimeStr = reachTimeStr;
    }
}
