/*
 * Lets the rider pick one of the installed map apps and opens it with a cycling route to a fixed
 * destination. The constructor checks each known package, lists only the installed ones and shows
 * the dialog at once. The row clicked is mapped back to its index in the package arrays, which
 * chooses both the URI format and the target package.
 */
package com.sx.rider.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择已安装的地图应用导航到指定地点（骑行路线）。创建即显示；一个地图应用都没装时只提示。
 * Android 11+ needs the three packages below in the manifest's &lt;queries&gt;.
 */
public class MapSelectDialog {

    /**
     * Parallel to MAP_PACKAGES; the index is also the case number in startNavigation.
     */
    private static final String[] MAP_NAMES = {"高德地图", "百度地图", "腾讯地图"};
    private static final String[] MAP_PACKAGES = {"com.autonavi.minimap", "com.baidu.BaiduMap", "com.tencent.map"};

    private final Context mContext;
    private final double lat;
    private final double lng;
    private final String addr;

    /**
     * @param lat  目的地纬度（国测局坐标，与高德定位一致）
     * @param lng  目的地经度
     * @param addr 目的地名称
     */
    public MapSelectDialog(Context context, double lat, double lng, String addr) {
        this.mContext = context;
        this.lat = lat;
        this.lng = lng;
        // A null name becomes empty, so Uri.encode and the URI strings never see null.
        this.addr = addr == null ? "" : addr;

        // Holds indexes into MAP_PACKAGES rather than names, so the row clicked can be traced back
        // to its app.
        final List<Integer> installed = new ArrayList<>();
        for (int i = 0; i < MAP_PACKAGES.length; i++) {
            if (isInstalled(MAP_PACKAGES[i])) {
                installed.add(i);
            }
        }
        // With no map app found, only the toast appears; no dialog is shown and the object has no
        // further effect.
        if (installed.isEmpty()) {
            Toast.makeText(context, "未检测到地图应用，请先安装高德地图、百度地图或腾讯地图", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[installed.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = MAP_NAMES[installed.get(i)];
        }
        new AlertDialog.Builder(context)
                .setTitle("选择地图导航")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog rows list only installed apps. If just Baidu and Tencent are
                        // installed, the rows are [百度地图, 腾讯地图], and row 0 maps to index 1, which
                        // builds the Baidu URI.
                        startNavigation(installed.get(which));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; the flag 0
     * asks for no extra details.
     */
    private boolean isInstalled(String packageName) {
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 各地图应用公开的路线规划 URI，出行方式为骑行。
     */
    private void startNavigation(int index) {
        // Encoding keeps characters such as space, '&' or '|' in the name from breaking the query;
        // for example, "A&B" becomes "A%26B".
        String name = Uri.encode(addr);
        String uri;
        switch (index) {
            // Each case follows the URI format of one map app, in MAP_PACKAGES order; the package
            // name is sent as the calling app in each.
            case 0:
                uri = "amapuri://route/plan/?sourceApplication=" + mContext.getPackageName()
                        + "&dlat=" + lat + "&dlon=" + lng + "&dname=" + name + "&dev=0&t=3";
                break;
            case 1:
                uri = "baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + name
                        + "&coord_type=gcj02&mode=riding&src=" + mContext.getPackageName();
                break;
            default:
                uri = "qqmap://map/routeplan?type=bike&to=" + name + "&tocoord=" + lat + "," + lng
                        + "&referer=" + mContext.getPackageName();
                break;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Limits the intent to the app the rider chose, so no other handler of the scheme is
        // offered.
        intent.setPackage(MAP_PACKAGES[index]);
        mContext.startActivity(intent);
    }
}
