// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg.constant;

/**
 * Kind of conversation: with one account, or in a team.
 */
public enum SessionTypeEnum {
    P2P,
    Team
}
