// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.team.model;

/**
 * One account in a team.
 */
public class TeamMember {

    private final String account;

    public TeamMember(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
