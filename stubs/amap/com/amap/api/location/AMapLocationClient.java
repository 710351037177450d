// Stand-in for the AMap location SDK's AMapLocationClient: the position is one a try sets, written from the app's calls.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * startLocation reports the position set with setPosition (by default one in Beijing) to the
 * listener once, on the main looper, unless stopLocation comes first.
 */
public class AMapLocationClient {

    private static AMapLocation sPosition = new AMapLocation(39.9087, 116.3975, "中国", "北京市", "北京市", "北京市东城区");

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onLocationChanged(getPosition());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    /** For tries and tests: the fix that the next locations report. */
    public static synchronized void setPosition(AMapLocation position) {
        sPosition = position;
    }

    private static synchronized AMapLocation getPosition() {
        return sPosition;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mReport);
    }
}
