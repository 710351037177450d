// Stand-in for iFlytek autoupdate's UpdateInfo, written from the app's calls.
package com.iflytek.autoupdate;

public class UpdateInfo {
    private final UpdateType mUpdateType;
    private final String mUpdateVersionCode;

    UpdateInfo(UpdateType updateType, String updateVersionCode) {
        mUpdateType = updateType;
        mUpdateVersionCode = updateVersionCode;
    }

    public UpdateType getUpdateType() {
        return mUpdateType;
    }

    public String getUpdateVersionCode() {
        return mUpdateVersionCode;
    }
}
