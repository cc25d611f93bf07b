// Stand-in for the IDCardCamera library (com.pengbo.idcardcamera.camera.IDCardCamera), which no registry
// serves: opens the system camera for a result, and reads the picture's file path from that result.
package com.pengbo.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class IDCardCamera {
    /** 结果 Intent 中图片路径的 key */
    public static final String IMAGE_PATH = "image_path";

    private final Activity activity;

    private IDCardCamera(Activity activity) {
        this.activity = activity;
    }

    public static IDCardCamera create(Activity activity) {
        return new IDCardCamera(activity);
    }

    /**
     * 打开系统相机，结果回到 requestCode
     */
    public void openCamera(int cardType, boolean bCamera, int requestCode) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    /**
     * 结果中的图片路径（IMAGE_PATH），没有时为 null
     */
    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(IMAGE_PATH);
    }
}
