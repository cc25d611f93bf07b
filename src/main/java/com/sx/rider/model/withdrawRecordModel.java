/*
 * One withdrawal request, shown as a row of WithdrawRecordActivity's list: amount, application
 * time kept as a string, and processing status.
 */
package com.sx.rider.model;

/**
 * 提现记录中的一行。
 */
public class withdrawRecordModel {
    /*提现金额，单位为分*/
    private long amount;
    private String applyTime;
    /*1 待处理，其他为已打款*/
    private int status;

    public long getAmount() {
        return amount;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public int getStatus() {
        return status;
    }
}
