// Stand-in for the iFlytek MSC ErrorCode, written from the app's calls.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
