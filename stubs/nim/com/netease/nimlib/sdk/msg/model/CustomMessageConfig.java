// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg.model;

/**
 * Options of a custom message; the defaults, nothing to set.
 */
public class CustomMessageConfig {
}
