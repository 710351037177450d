// Stand-in for the AMap location SDK's AMapLocationListener, written from the app's calls.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
