package com.lorbera.framework.utils;

import android.content.Context;

import java.net.URLDecoder;

public class WebViewKydClickUtil {

    public static void click(Context context, String url) {
        if (!url.startsWith("kyd://")) {
            return;
        }
        // query part after "kyd://", parsed as key=value pairs joined by '&'
        url = url.substring(6);
        String[] arr = url.split("&");
        Integer businessType = 0;
        String relevence = "";
        for (String val : arr) {
            if (!val.contains("=")) {
                continue;
            }
            // A pair is skipped unless splitting on "=" gives exactly two parts, so "key=" and
            // values containing "=" are dropped. A later duplicate key overwrites an earlier one.
            String[] data = val.split("=");
            if (data.length != 2) {
                continue;
            }
            String key = data[0];
            String value = data[1];
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (key.equals("businessType")) {
                try {
                    // A non-numeric value leaves businessType unchanged; e.g.
                    // "businessType=3&relevance=a%20b" gives 3 and "a b".
                    businessType = Integer.parseInt(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (key.equals("relevance")) {
                relevence = value;
            }
        }

        if (businessType == 0) {
            return;
        }
        switch (businessType) {
        }
    }
}
