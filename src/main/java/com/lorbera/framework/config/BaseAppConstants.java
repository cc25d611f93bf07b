/*
 * Builds absolute paths for the app's folders under external storage and creates each folder when
 * it is missing. getFileDir makes the root folder. Each public getter passes a subfolder name to
 * getFileSubDir, which calls getFileDir, appends the name and a trailing separator, and makes that
 * directory if needed.
 */
package com.lorbera.framework.config;

import android.os.Environment;

import java.io.File;

public class BaseAppConstants {


//  ---------------------------AppPath-----------------------------
   private static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();// sdcard目录

    private static final String APP_PATH = "SmartCampusParent" + File.separator + "app";// 存放app目录


    /**
     * 获取应用程序根目录
     *
     * @return String 返回应用程序根目录
     */
    public static String getFileDir() {
        File file = new File(SDCARD_PATH, APP_PATH);
        if (!file.exists()) {
            // The mkdirs result is not checked, so the path is returned whether or not the folder
            // exists.
            file.mkdirs();
        }
        return file.getAbsolutePath();

    }

    /**
     * 获取项目中图片缓存路径
     *
     * @return String 返回项目图片缓存路径
     */
    public static String getImageLoaderCachePath() {
        return getFileSubDir("Images");
    }      /*缓存图片文件夹*/

    /**
     * 获取项目中相机的图片缓存路径
     *
     * @return String 返回项目中拍照的图片存放路径
     */
    public static String getCameraImagePath() {
        return getFileSubDir("Camara");
    }   /*相机图片文件夹*/

    /**
     * 获取项目中临时缓存路径
     *
     * @return String 返回项目中临时存放图片的路径
     */
    public static String getTempCachePath() {
        return getFileSubDir("Temp");
    }     /*临时文件夹*/

    /**
     * 获取项目中录音缓存路径
     *
     * @return String 返回项目中录制声音存放的路径
     */
    public static String getAudioRecordPath() {
        return getFileSubDir("AudioRecord");
    } /*录音文件夹*/


    private static String getFileSubDir(String subPath) {
        // Unlike getFileDir, this path ends with a separator, for example root + "/Temp/".
        String path = getFileDir() + File.separator + subPath + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            // Creates any missing parent folders too, again ignoring the boolean result.
            file.mkdirs();
        }
        return path;
    }


}
