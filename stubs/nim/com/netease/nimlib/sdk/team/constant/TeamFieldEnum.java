// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.team.constant;

/**
 * Fields set when a team is created.
 */
public enum TeamFieldEnum {
    Name
}
