/*
 * Holds one place on an order: its name, street address, coordinates and contact phone. It has
 * getters only, so callers can read these values but not change them.
 */
package com.sx.rider.model;

/**
 * 取货/送货地址，ListModel 的 fromAddr 与 toAddr 共用。
 */
public class FromAddrModel {
    /*地点名称（店铺名或收货人）*/
    private String addr;
    /*详细地址*/
    private String address;
    /**
     * Primitive coordinates: a value that was never set reads as 0.0, not null.
     */
    private double lat;
    private double lng;
    /*联系电话*/
    private String mobile;

    public String getAddr() {
        return addr;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getMobile() {
        return mobile;
    }
}
