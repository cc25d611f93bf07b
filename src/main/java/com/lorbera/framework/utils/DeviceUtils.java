/*
 * Reads device identity: build model, device and manufacturer strings, a match of the model
 * against fixed model codes, and identifiers from the telephony and Wi-Fi services. getDeviceId
 * tries its sources in turn: the telephony id, then the "deviceId" preference, then a device.txt
 * file, and finally a fresh random UUID. An id read from the file or newly generated is stored in
 * preferences, and a generated one is also written to the file when storage permission allows, so
 * later calls return the same value. The IMEI, IMSI and MAC getters turn a null or empty service
 * answer into an empty string.
 */
package com.lorbera.framework.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lorbera.framework.BasePreferences;
import com.lorbera.framework.config.BaseAppConstants;

import java.io.File;
import java.util.UUID;

public class DeviceUtils {
    public static final String LETV_MOBILE_DEVICE_X600 = "X600";
    public static final String LETV_MOBILE_DEVICE_X601 = "X601";
    public static final String LETV_MOBILE_DEVICE_X800 = "X800";
    public static final String LETV_MOBILE_DEVICE_X900 = "X900";

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getTerminalSeries() {
        return Build.DEVICE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * This is a substring match, so any model name containing one of the three codes checked
     * below, such as "X600 Pro", counts as a listed device and gives false. A model that
     * StringUtils.equalsNull flags gives true without any matching.
     */
    public static boolean isOtherDevice() {
        String currenModle = Build.MODEL;
        if (StringUtils.equalsNull(currenModle)) {
            return true;
        }
        if (currenModle.contains(LETV_MOBILE_DEVICE_X600)

                || currenModle.contains(LETV_MOBILE_DEVICE_X601)

                || currenModle.contains(LETV_MOBILE_DEVICE_X900)) {
            return false;
        }
        return true;
    }

    // Falls back to a stored or newly generated UUID when the telephony id is unavailable
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(Context context) {
        // Without READ_PHONE_STATE the method returns "" before any other source is tried, so no
        // stored or generated id is handed out in that case.
        int permissionState = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {

            return "";
        }
        // READ_PRECISE_PHONE_STATE is granted to system apps only; without it the telephony id is
        // skipped, and newer platforms refuse it with a SecurityException, so both use the UUID
        permissionState = ContextCompat.checkSelfPermission(context,
                "android.permission.READ_PRECISE_PHONE_STATE");
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            if (permissionState == PackageManager.PERMISSION_GRANTED) {
                try {
                    deviceId = tm.getDeviceId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            // Building the File only names device.txt under BaseAppConstants.getFileDir(); nothing
            // touches the disk until exists() or the save further down.
            File fileDevices = new File(BaseAppConstants.getFileDir(), "device.txt");
            // A telephony id is returned as it is and is never copied to preferences or the file.
            if (!StringUtils.isStringEmpty(deviceId)) {
                return deviceId;
            }
            SharedPreferences sp = BasePreferences.getPrefs();
            String deviceIdStr = sp.getString("deviceId", null);
            if (!StringUtils.isStringEmpty(deviceIdStr)) {
                return deviceIdStr;
            }

            // The file is read only when preferences hold no id. Its content is copied into
            // preferences, so the next call stops at the preference lookup above.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                if (fileDevices.exists()) {
                    String content = FileUtils.getStringFromFile(fileDevices.getAbsolutePath());
                    if (!StringUtils.isStringEmpty(content)) {
                        Editor editor = BasePreferences.getPrefs()
                                .edit();
                        editor.putString("deviceId", content);
                        BasePreferences.submit(editor);
                        return content;
                    }
                }
            }
            // As a last resort a random UUID is saved to preferences, and to the file only with
            // storage permission. Without that permission, a cleared preference store leads to a
            // different UUID on the next call.
            String result = UUID.randomUUID().toString();
            Editor editor = BasePreferences.getPrefs().edit();
            editor.putString("deviceId", result);
            BasePreferences.submit(editor);
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                FileUtils.saveStringToFile(fileDevices.getAbsolutePath(), result);
            }
            return result;
        } catch (Exception e) {
            // Any failure in the lookups or in the file and preference work, such as a null
            // TelephonyManager, yields an empty string instead of an exception.
            return "";
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        String IMEI = "";
        int phoneStatePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {

            return IMEI;
        }
        // Unlike getDeviceId, nothing here is caught, so a SecurityException from the telephony
        // call reaches the caller. The id is also read without the precise-state permission check.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        IMEI = tm.getDeviceId();
        if (TextUtils.isEmpty(IMEI))
            IMEI = "";
        return IMEI;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMSI(Context context) {
        String IMSI = "";
        int phoneStatePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE);
        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {

            return IMSI;
        }
        // Same pattern as getIMEI, reading the subscriber id; exceptions from the telephony call
        // propagate to the caller.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        IMSI = tm.getSubscriberId();
        if (TextUtils.isEmpty(IMSI))
            IMSI = "";
        return IMSI;

    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        String MAC = "";
        // No permission check is made here; a null connection info or an empty address both give
        // an empty string.
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        if (null == info)
            return MAC;
        MAC = info.getMacAddress();
        if (TextUtils.isEmpty(MAC))
            MAC = "";
        return MAC;
    }


}
