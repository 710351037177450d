// Stand-in for the AMap location SDK's AMapLocationClientOption, written from the app's calls.
package com.amap.api.location;

/** Keeps the options it is given. */
public class AMapLocationClientOption {

    /**
     * Only Battery_Saving exists in this stub; the SDK's enum also offers Device_Sensors and
     * Hight_Accuracy.
     */
    public enum AMapLocationMode {
        Battery_Saving
    }

    private boolean mGpsFirst;
    private AMapLocationMode mLocationMode;
    private boolean mOnceLocation;
    private boolean mOnceLocationLatest;
    private boolean mNeedAddress;
    private boolean mMockEnable;

    public void setGpsFirst(boolean gpsFirst) {
        mGpsFirst = gpsFirst;
    }

    public void setLocationMode(AMapLocationMode locationMode) {
        mLocationMode = locationMode;
    }

    public void setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
        mOnceLocationLatest = onceLocationLatest;
    }

    public void setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
    }

    public void setMockEnable(boolean mockEnable) {
        mMockEnable = mockEnable;
    }
}
