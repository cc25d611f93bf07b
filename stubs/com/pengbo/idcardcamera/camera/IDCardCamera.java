// Stand-in for the IDCardCamera library (com.pengbo.idcardcamera.camera.IDCardCamera), which no registry
// serves; its own camera screen is device work. Opens the system camera with a new file in the app's
// cache dir as EXTRA_OUTPUT, and gives that file's path once the camera has written the picture.
package com.pengbo.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class IDCardCamera {
    /** 最近一次拍照的输出文件 */
    private static File output;

    private final Activity activity;

    private IDCardCamera(Activity activity) {
        this.activity = activity;
    }

    public static IDCardCamera create(Activity activity) {
        return new IDCardCamera(activity);
    }

    /**
     * 打开系统相机，照片写入缓存目录中的新文件，结果回到 requestCode
     */
    public void openCamera(int cardType, boolean bCamera, int requestCode) {
        output = new File(activity.getCacheDir(), "idcard_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 相机写好的照片路径；取消拍照（文件未写入）时为 null
     */
    public static String getImagePath(Intent data) {
        // Ignores data and is one-shot: a repeat call gives null; the library reads data's path
        // extra.
        File photo = output;
        output = null;
        return photo != null && photo.length() > 0 ? photo.getPath() : null;
    }
}
