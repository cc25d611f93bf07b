// Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location), which no registry serves:
// a fix from Android's LocationManager.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }
}
