/*
 * An ArrayList of Container with a name, plus lookups by id and helpers that set or collect each
 * container's swipe flag.
 */
package com.zenredor.util.model;

import com.zenredor.util.retrofit.models.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommunityList extends ArrayList<Container> {

    private String name;

    public String getName() {
        return name;
    }

    public CommunityList(String name) {
        this.name = name;
    }

    public CommunityList(String name, Collection<Container> communities) {
        this.name = name;
        // A null collection gives an empty named list instead of failing.
        if (communities != null) addAll(communities);
    }

    /**
     * Linear scan that returns the first container with this id, or null when none matches.
     */
    public Container getById(long id) {
        for (Container c : this)
            if (c.getId() == id) return c;
        return null;
    }

    public void disableAllSwipables() {
        for (Container c : this)
            c.setSwipeEnabled(false);
    }

    public void enableSwipeById(long id, boolean enabled) {
        Container c = getById(id);
        // An unknown id is ignored.
        if (c != null) c.setSwipeEnabled(enabled);
    }

    /**
     * Ids come out in list order, only for containers whose swipe flag is on.
     */
    public List<Integer> getSwipeEnabledCommunitiesIds() {
        List<Integer> ids = new ArrayList<>();
        for (Container c : this)
            if (c.isSwipeEnabled()) ids.add(c.getId());
        return ids;
    }
}
