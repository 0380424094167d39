package com.zenredor.util.model;

import com.zenredor.util.adapters.CommunitiesExpandableListAdapter;

public class Community {

    private int id;
    private String name;
    private int userCountToUnlock;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getUserCountToUnlock() {
        return userCountToUnlock;
    }

    /**
     * Set as the tag of a community row's toggle: the community id and the list it is shown in.
     */
    public static class CommunityTagHolder {
        public int id;
        public CommunitiesExpandableListAdapter.ListType listType;
    }
}
