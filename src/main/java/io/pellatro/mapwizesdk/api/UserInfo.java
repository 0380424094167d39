/*
 * Holds a user's display name, email and list of organizations as given to the package-private
 * constructor, and turns them into JSON through Serializer.serializeUserInfo.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private String displayName;
    private String email;
    private List<Organization> organizations;

    UserInfo(String displayName, String email, List<Organization> organizations) {
        this.displayName = displayName;
        this.email = email;
        this.organizations = organizations;
    }

    @NonNull
    public String getDisplayName() {
        return displayName;
    }

    @NonNull
    public String getEmail() {
        return email;
    }

    @NonNull
    public List<Organization> getOrganizations() {
        return organizations;
    }

    public String toJSONString() {
        try {
            // If serialization throws JSONException, the stack trace is printed and null is
            // returned, so callers must check for null.
            JSONObject jsonObject = Serializer.serializeUserInfo(this);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
