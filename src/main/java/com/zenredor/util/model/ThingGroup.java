/*
 * A thing's group, its id and name, filled by Gson from the group_id and group_name keys.
 */
package com.zenredor.util.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ThingGroup implements Serializable {

    @SerializedName("group_id")
    public long groupId;
    @SerializedName("group_name")
    private String groupName;

    public String getGroupName() {
        return groupName;
    }
}
