/*
 * Loads a remote image into an ImageView with Glide, tied to the given context's lifecycle. One
 * resource is shown both while loading and on failure.
 */
package com.lorbera.framework.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoaderHelper {

    /**
     * 加载网络图片，加载中和加载失败都显示 defaultRes
     */
    public static void displayImage(Context context, String url, ImageView imageView, int defaultRes) {
        Glide.with(context)
                .load(url)
                .placeholder(defaultRes)
                .error(defaultRes)
                .into(imageView);
    }
}
