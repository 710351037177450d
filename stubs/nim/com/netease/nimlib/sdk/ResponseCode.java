// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk;

/**
 * Result codes of the requests.
 */
public final class ResponseCode {

    public static final int RES_SUCCESS = 200;
    /** Login refused: no account or no token. */
    public static final int RES_EPASSWORD = 302;
    /** No such team, call or online callee for this account. */
    public static final int RES_ENONEXIST = 404;
    /** Not logged in: the request gets no answer in time (the app logs in again on it). */
    public static final int RES_ETIMEOUT = 408;
    /** Code RequestCallbackWrapper passes with an exception. */
    public static final int RES_EXCEPTION = 1000;

    private ResponseCode() {
    }
}
