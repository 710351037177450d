// Stand-in for iFlytek autoupdate's UpdateType, written from the app's calls.
package com.iflytek.autoupdate;

public enum UpdateType {
    NoNeed
}
