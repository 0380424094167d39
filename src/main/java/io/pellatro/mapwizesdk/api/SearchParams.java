/*
 * Builder gathers optional search filters through chained setters, and build() copies its fields
 * into a new SearchParams. The getters return those fields, and toJSONObject turns them into a
 * JSON object that holds only the non-null ones. The Builder defaults are an empty query and all
 * three object-class filters, so a bare new Builder().build() still serializes a query and an
 * objectClass array.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchParams {
    /**
     * Values of the default objectClass set held by the Builder; they go into the objectClass JSON
     * array as plain strings.
     */
    public static final String VENUE_FILTER = "venue";
    public static final String PLACE_FILTER = "place";
    public static final String PLACELIST_FILTER = "placelist";

    private String query;
    private String venueId;
    private List<String> venueIds;
    private String organizationId;
    private String universeId;
    private String[] objectClass;

    /**
     * Copies the builder's field references. Later setter calls on the builder replace its
     * references, so they do not change this instance, but the venueIds list and objectClass array
     * are the same objects the builder held.
     */
    private SearchParams(Builder builder){
        this.query = builder.query;
        this.venueId = builder.venueId;
        this.venueIds = builder.venueIds;
        this.organizationId = builder.organizationId;
        this.universeId = builder.universeId;
        this.objectClass = builder.objectClass;
    }

    @Nullable
    public String[] getObjectClass() {
        return objectClass;
    }

    @Nullable
    public String getOrganizationId() {
        return organizationId;
    }

    @Nullable
    public String getQuery() {
        return query;
    }

    @Nullable
    public String getUniverseId() {
        return universeId;
    }

    @Nullable
    public String getVenueId() {
        return venueId;
    }

    @Nullable
    public List<String> getVenueIds() {
        return venueIds;
    }

    public String toJSONString() {
        return toJSONObject().toString();
    }

    /**
     * Each key is written only when its field is non-null, so an unset value is left out of the
     * output rather than written as null. If any put throws JSONException, the whole result
     * becomes an empty object instead of a partial one.
     */
    JSONObject toJSONObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            if(this.query != null) {
                jsonObject.put("query", this.query);
            }
            if(this.venueId != null) {
                jsonObject.put("venueId", this.venueId);
            }
            if(this.venueIds != null) {
                // venueIds is sent as one comma-joined string, not a JSON array: ["a","b","c"]
                // gives "a,b,c", and an empty list gives "".
                StringBuilder venueIdsString = new StringBuilder();
                for(int i = 0; i < this.venueIds.size(); i++) {
                    String venueId = this.venueIds.get(i);
                    venueIdsString.append(venueId);
                    // A comma follows every id except the last, so no trailing separator is
                    // produced.
                    if(i != venueIds.size()-1) {
                        venueIdsString.append(',');
                    }
                }
                jsonObject.put("venueIds", venueIdsString.toString());
            }
            if(this.organizationId != null) {
                jsonObject.put("organizationId", this.organizationId);
            }
            if(this.universeId != null) {
                jsonObject.put("universeId", this.universeId);
            }
            if(this.objectClass != null) {
                // Unlike venueIds, objectClass is written as a JSON array built from the String[].
                jsonObject.put("objectClass", new JSONArray(this.objectClass));
            }
            return jsonObject;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static class Builder {
        /**
         * Starts as an empty string, not null, so the query key is present unless setQuery(null)
         * is called.
         */
        private String query = "";
        private String venueId = null;
        private List<String> venueIds = null;
        private String organizationId = null;
        private String universeId = null;
        /**
         * By default all three object kinds are searched; setObjectClass replaces the whole array.
         */
        private String[] objectClass = {VENUE_FILTER, PLACELIST_FILTER, PLACE_FILTER};

        @NonNull
        public Builder setObjectClass(@NonNull String[] objectClass) {
            this.objectClass = objectClass;
            return this;
        }

        @NonNull
        public Builder setOrganizationId(@Nullable String organizationId) {
            this.organizationId = organizationId;
            return this;
        }

        @NonNull
        public Builder setQuery(@Nullable String query) {
            this.query = query;
            return this;
        }

        @NonNull
        public Builder setUniverseId(@Nullable String universeId) {
            this.universeId = universeId;
            return this;
        }

        @NonNull
        public Builder setVenueId(@Nullable String venueId) {
            this.venueId = venueId;
            return this;
        }

        @NonNull
        public Builder setVenueIds(@Nullable List<String> venueIds) {
            // Copies the list so that later changes to the caller's list do not reach the built
            // params; passing null clears the filter.
            this.venueIds = venueIds == null ? null : new ArrayList<>(venueIds);
            return this;
        }

        @NonNull
        public SearchParams build() {
            return new SearchParams(this);
        }
    }
}
