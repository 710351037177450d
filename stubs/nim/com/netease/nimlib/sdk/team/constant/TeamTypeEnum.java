// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.team.constant;

/**
 * Kind of team.
 */
public enum TeamTypeEnum {
    Normal
}
