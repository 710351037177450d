// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk;

/**
 * Options of NIMClient.init; the app passes none (null), so the defaults hold and none is kept.
 */
public class SDKOptions {
}
