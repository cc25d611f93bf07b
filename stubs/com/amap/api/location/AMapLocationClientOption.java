// Stand-in for the AMap location SDK's AMapLocationClientOption (com.amap.api.location), which no registry
// serves: only the update interval.
package com.amap.api.location;

public class AMapLocationClientOption {
    private long interval = 2000;

    /**
     * 定位间隔，毫秒
     */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
