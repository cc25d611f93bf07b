/*
 * Parcelable holder for a name, a menu name, a number kept as text, and a tableware flag.
 * writeToParcel writes the four fields in the order name, menuName, number, then the flag byte.
 * The Parcel constructor used by CREATOR and readFromParcel both read them back in that same
 * order, so any new field must be added at the same position in all three.
 */
package com.lorbera.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可备用筛选
 */
public class MealDetailsStandbyTitleModel  implements Parcelable {

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<MealDetailsStandbyTitleModel> CREATOR = new Creator<MealDetailsStandbyTitleModel>() {
        @Override
        public MealDetailsStandbyTitleModel createFromParcel(Parcel source) {
            return new MealDetailsStandbyTitleModel(source);
        }

        @Override
        public MealDetailsStandbyTitleModel[] newArray(int size) {
            return new MealDetailsStandbyTitleModel[size];
        }
    };

    private String  name;//名字
    private String menuName;//菜单名
    /**
     * Held as a String, so nothing checks that it is numeric.
     */
    private String number;  //数量
    private boolean  isTableware;//是否包含餐具

    public MealDetailsStandbyTitleModel(String name, String menuName, String number, boolean isTableware) {
        this.name = name;
        this.menuName = menuName;
        this.number = number;
        this.isTableware = isTableware;
    }

    public MealDetailsStandbyTitleModel() {
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isTableware() {
        return isTableware;
    }

    public void setTableware(boolean tableware) {
        isTableware = tableware;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.menuName);
        dest.writeString(this.number);
        // The flag is written as one byte: 1 for true and 0 for false.
        dest.writeByte(this.isTableware ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites this existing object's fields from the parcel's current position, while the
     * protected constructor builds a new object.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.menuName = source.readString();
        this.number = source.readString();
        // Any non-zero byte reads back as true.
        this.isTableware = source.readByte() != 0;
    }

    protected MealDetailsStandbyTitleModel(Parcel in) {
        this.name = in.readString();
        this.menuName = in.readString();
        this.number = in.readString();
        this.isTableware = in.readByte() != 0;
    }
}
