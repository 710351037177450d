// Stand-in for the AMap search SDK's NearbySearch: positions are kept in this process, written from the app's calls.
package com.amap.api.services.nearby;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Keeps the last uploaded position of each user id. */
public class NearbySearch {

    private static NearbySearch sInstance;

    private final Map<String, UploadInfo> mUploads = new HashMap<>();

    private NearbySearch() {
    }

    public static synchronized NearbySearch getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NearbySearch();
        }
        return sInstance;
    }

    public synchronized void uploadNearbyInfoAsyn(UploadInfo info) {
        mUploads.put(info.mUserID, info);
    }
}
