/*
 * Holds one delivery order as a plain bean: bill, order and shop ids, money amounts, day serial,
 * timing fields, rider, status and the pickup and drop-off addresses. It is filled through its
 * setters and read by the home list adapters. Besides plain accessors, it derives one display
 * string for the reach time: a time-only format when the reach time falls today and a
 * day-plus-time format otherwise. HomeDeliveryFinishAdapter builds the same string inline rather
 * than calling this getter.
 */
package com.sx.rider.model;

import com.sx.rider.utils.CommonUtils;

public class ListModel {
	/**
	 * Creation and update times are kept as strings, while every other time here is a long.
	 */
	private String createTime;
	private String updateTime;
	/*骑士待配送订单编号*/
	private long deliveryBillId;
	/*订单编号*/
	private long orderId;
	/*商户编号*/
	private long shopId;
	/*订单总营业额*/
	private long actualTotal;
	/*骑士收益*/
	private long deliveryFee;
	/*自然日内订单流水号*/
	private long daySerial;
	/*剩余配送时长，单位是秒*/
	private long surplusEndTime;
	/*预计送达时间*/
	private long hopeDeliveryBeginTime;
	/*预计送达时间*/
	private long hopeDeliveryEndTime;
	/*订单送达时间*/
	private long reachTime;
	/*骑士id*/
	private long riderId;
	/*骑士姓名*/
	private String riderName;
	/*骑士待配送订单的状态*/
	private long status;
	/**
	 * HomeWaitingDeliveryAdapter only tests this for the value 1. Every other value, 0 included,
	 * is treated as the other transfer state.
	 */
	private long transferStatus;
	/**
	 * Both addresses use FromAddrModel. The adapters dereference them without a null check, so
	 * every row they bind needs both set.
	 */
	private FromAddrModel fromAddr;
	private FromAddrModel toAddr;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public long getDeliveryBillId() {
		return deliveryBillId;
	}

	public void setDeliveryBillId(long deliveryBillId) {
		this.deliveryBillId = deliveryBillId;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public long getActualTotal() {
		return actualTotal;
	}

	public void setActualTotal(long actualTotal) {
		this.actualTotal = actualTotal;
	}

	public long getDeliveryFee() {
		return deliveryFee;
	}

	public void setDeliveryFee(long deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public long getDaySerial() {
		return daySerial;
	}

	public void setDaySerial(long daySerial) {
		this.daySerial = daySerial;
	}

	public long getSurplusEndTime() {
		return surplusEndTime;
	}

	public void setSurplusEndTime(long surplusEndTime) {
		this.surplusEndTime = surplusEndTime;
	}

	public long getHopeDeliveryBeginTime() {
		return hopeDeliveryBeginTime;
	}

	public void setHopeDeliveryBeginTime(long hopeDeliveryBeginTime) {
		this.hopeDeliveryBeginTime = hopeDeliveryBeginTime;
	}

	public long getHopeDeliveryEndTime() {
		return hopeDeliveryEndTime;
	}

	public void setHopeDeliveryEndTime(long hopeDeliveryEndTime) {
		this.hopeDeliveryEndTime = hopeDeliveryEndTime;
	}

	public long getReachTime() {
		return reachTime;
	}
	/**
	 * Chooses the format with CommonUtils.isToday(reachTime): getFormatDateHH for today,
	 * getFormatDateDayHH for any other day. reachTime must be in whatever unit those helpers take.
	 */
	public String getReachTimeString(){
		return CommonUtils.isToday(reachTime)?CommonUtils.getFormatDateHH(reachTime):CommonUtils.getFormatDateDayHH(reachTime);
	}
	public void setReachTime(long reachTime) {
		this.reachTime = reachTime;
	}

	public long getRiderId() {
		return riderId;
	}

	public void setRiderId(long riderId) {
		this.riderId = riderId;
	}

	public String getRiderName() {
		return riderName;
	}

	public void setRiderName(String riderName) {
		this.riderName = riderName;
	}

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	public FromAddrModel getFromAddr() {
		return fromAddr;
	}

	public void setFromAddr(FromAddrModel fromAddr) {
		this.fromAddr = fromAddr;
	}

	public FromAddrModel getToAddr() {
		return toAddr;
	}

	public void setToAddr(FromAddrModel toAddr) {
		this.toAddr = toAddr;
	}

	public long getTransferStatus() {
		return transferStatus;
	}

	public void setTransferStatus(long transferStatus) {
		this.transferStatus = transferStatus;
	}
}
