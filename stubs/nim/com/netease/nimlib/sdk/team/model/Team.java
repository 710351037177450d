// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.team.model;

/**
 * A team, known by its id.
 */
public class Team {

    private final String id;

    public Team(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
