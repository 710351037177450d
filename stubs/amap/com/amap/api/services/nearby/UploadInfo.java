// Stand-in for the AMap search SDK's UploadInfo, written from the app's calls.
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

/** One user's position for nearby search. */
public class UploadInfo {
    int mCoordType;
    LatLonPoint mPoint;
    String mUserID;

    public void setCoordType(int coordType) {
        mCoordType = coordType;
    }

    public void setPoint(LatLonPoint point) {
        mPoint = point;
    }

    public void setUserID(String userID) {
        mUserID = userID;
    }
}
