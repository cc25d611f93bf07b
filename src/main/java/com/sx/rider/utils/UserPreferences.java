/*
 * Static accessors over BasePreferences for three keys: the rider's UserModel, the login token,
 * and the last location. The location is stored as a two-element latitude/longitude array.
 * removeUserInfo clears user and token together for sign-out, and getaMapLocation rebuilds an
 * AMapLocation that holds only coordinates.
 */
package com.sx.rider.utils;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.lorbera.framework.BasePreferences;
import com.sx.rider.model.UserModel;

/**
 * 当前骑士的信息、登录令牌和最近一次定位，存于 BasePreferences。
 */
public class UserPreferences extends BasePreferences {

    private static final String KEY_USER_INFO = "userInfo";
    /**
     * HttpComponent reads this key with BasePreferences.get("token", String.class) for the
     * Authorization header.
     */
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOCATION = "location";

    public static UserModel getUserInfo() {
        return get(KEY_USER_INFO, UserModel.class);
    }

    public static void setUserInfo(UserModel userModel) {
        set(KEY_USER_INFO, userModel);
    }

    /**
     * 退出登录：清除用户信息和令牌。
     */
    public static void removeUserInfo() {
        remove(KEY_USER_INFO);
        // With the token gone, later requests carry no stored Authorization value, as
        // HttpComponentTest checks.
        remove(KEY_TOKEN);
    }

    public static String getToken() {
        return get(KEY_TOKEN, String.class);
    }

    public static void setToken(String token) {
        set(KEY_TOKEN, token);
    }

    /**
     * 最近一次定位，未定位过时为 null。只保存了经纬度。
     */
    public static AMapLocation getaMapLocation() {
        // Index 0 is latitude and 1 is longitude, matching setaMapLocation.
        double[] latLng = get(KEY_LOCATION, double[].class);
        if (latLng == null) {
            return null;
        }
        // Empty provider name; every field other than latitude and longitude keeps its default.
        AMapLocation aMapLocation = new AMapLocation(new Location(""));
        aMapLocation.setLatitude(latLng[0]);
        aMapLocation.setLongitude(latLng[1]);
        return aMapLocation;
    }

    /**
     * A Location does not go through Gson well, so only latitude and longitude are stored.
     */
    public static void setaMapLocation(AMapLocation aMapLocation) {
        set(KEY_LOCATION, new double[]{aMapLocation.getLatitude(), aMapLocation.getLongitude()});
    }
}
