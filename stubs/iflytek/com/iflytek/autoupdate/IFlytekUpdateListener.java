// Stand-in for iFlytek autoupdate's IFlytekUpdateListener, written from the app's calls.
package com.iflytek.autoupdate;

public interface IFlytekUpdateListener {
    void onResult(int errorcode, UpdateInfo result);
}
