/*
 * Holds a rider's summary figures as ints (today's order count, unsettled amount, on-time rate,
 * balance and withdrawable balance) and makes them Parcelable so they can be passed between
 * Android components. writeToParcel, readFromParcel and the Parcel constructor all move the five
 * fields in one fixed order, and that order is the contract. Adding, removing or reordering a
 * field means changing all three together; otherwise values land in the wrong fields when read
 * back.
 */
package com.sx.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserOtherModel implements Parcelable {
    private int todayOrderNum;
    private int unSettlementAmount;
    private int onTimeRate;
    private int balance;
    private int withdrawableBalance;

    public int getWithdrawableBalance() {
        return withdrawableBalance;
    }

    public void setWithdrawableBalance(int withdrawableBalance) {
        this.withdrawableBalance = withdrawableBalance;
    }

    public int getTodayOrderNum() {
        return todayOrderNum;
    }

    public void setTodayOrderNum(int todayOrderNum) {
        this.todayOrderNum = todayOrderNum;
    }

    public int getUnSettlementAmount() {
        return unSettlementAmount;
    }

    public void setUnSettlementAmount(int unSettlementAmount) {
        this.unSettlementAmount = unSettlementAmount;
    }

    public int getOnTimeRate() {
        return onTimeRate;
    }

    public void setOnTimeRate(int onTimeRate) {
        this.onTimeRate = onTimeRate;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }



    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints and no file descriptors.
        return 0;
    }
    /**
     * The Parcelable mechanism finds this static field by name to rebuild instances. It delegates
     * to the protected Parcel constructor, so both depend on the write order in writeToParcel.
     */
    public static final Creator<UserOtherModel> CREATOR = new Creator<UserOtherModel>() {
        @Override
        public UserOtherModel createFromParcel(Parcel source) {
            return new UserOtherModel(source);
        }

        @Override
        public UserOtherModel[] newArray(int size) {
            return new UserOtherModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.todayOrderNum);
        dest.writeInt(this.unSettlementAmount);
        dest.writeInt(this.onTimeRate);
        dest.writeInt(this.balance);
        dest.writeInt(this.withdrawableBalance);
    }

    /**
     * Refills an existing instance and must read in exactly the order writeToParcel writes.
     */
    public void readFromParcel(Parcel source) {
        this.todayOrderNum = source.readInt();
        this.unSettlementAmount = source.readInt();
        this.onTimeRate = source.readInt();
        this.balance = source.readInt();
        this.withdrawableBalance = source.readInt();
    }

    /**
     * Leaves every field at 0 until the setters are called.
     */
    public UserOtherModel() {
    }

    protected UserOtherModel(Parcel in) {
        this.todayOrderNum = in.readInt();
        this.unSettlementAmount = in.readInt();
        this.onTimeRate = in.readInt();
        this.balance = in.readInt();
        this.withdrawableBalance = in.readInt();
    }
}
