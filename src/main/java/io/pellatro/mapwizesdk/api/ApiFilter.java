/*
 * Holds optional selection criteria for API calls and turns them into either URL query parameters
 * or a SQL WHERE clause. A Builder collects the values, and build copies them into the filter's
 * final fields. Any criterion left null is skipped by both outputs. applyQueryParameters adds one
 * parameter per set value, including the coordinate bounds. buildWhereClause covers identifiers,
 * visibility, alias, name and floor but not the bounds, and adds most of them only when the caller
 * lists their key. toJSONString hands the filter to Serializer.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONException;

/**
 * Api filter passed to multiple calls for selecting or not some results. Used with Builder Pattern.
 *
 * <p>Usage example :
 * <pre><code>
 *      ApiFilter.Builder builder = new ApiFilter.Builder();
 *      ApiFilter filter = builder.isVisible(true).alias("cnit").build();
 * </code></pre>
 */
public class ApiFilter {

    /**
     * A null field means no constraint on that value; venueIds may also be empty, which likewise
     * adds nothing.
     */
    private final String venueId;
    private final List<String> venueIds;
    private final String universeId;
    private final Boolean visible;
    private final String alias;
    private final String name;
    private final Double floor;
    private final String organizationId;
    private final Double latitudeMin;
    private final Double latitudeMax;
    private final Double longitudeMin;
    private final Double longitudeMax;



    /**
     * Appends parameters to the given builder in a fixed order and returns that same builder for
     * chaining. Keys are the API names, so visible goes out as isVisible. Doubles pass through
     * Double.toString, so a floor of 2 is sent as "2.0".
     */
    HttpUrl.Builder applyQueryParameters(HttpUrl.Builder urlBuilder) {
        if (venueId != null) {
            urlBuilder.addQueryParameter("venueId", venueId);
        }

        if (venueIds != null && venueIds.size() > 0) {
            // Joins ids with commas and no spaces: ["a", "b"] becomes the single venueIds value
            // "a,b".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < venueIds.size(); i++) {
                builder.append(venueIds.get(i));
                if (i != venueIds.size() - 1) {
                    builder.append(',');
                }
            }
            urlBuilder.addQueryParameter("venueIds", builder.toString());
        }

        if (universeId != null) {
            urlBuilder.addQueryParameter("universeId", universeId);
        }

        if (visible != null) {
            urlBuilder.addQueryParameter("isVisible", booleanToString(visible));
        }

        if (alias != null) {
            urlBuilder.addQueryParameter("alias", alias);
        }

        if (name != null) {
            urlBuilder.addQueryParameter("name", name);
        }

        if (floor != null) {
            urlBuilder.addQueryParameter("floor", floor.toString());
        }

        if (organizationId != null) {
            urlBuilder.addQueryParameter("organizationId", organizationId);
        }

        if (latitudeMin != null) {
            urlBuilder.addQueryParameter("latitudeMin", latitudeMin.toString());
        }

        if (latitudeMax != null) {
            urlBuilder.addQueryParameter("latitudeMax", latitudeMax.toString());
        }

        if (longitudeMin != null) {
            urlBuilder.addQueryParameter("longitudeMin", longitudeMin.toString());
        }

        if (longitudeMax != null) {
            urlBuilder.addQueryParameter("longitudeMax", longitudeMax.toString());
        }


        return urlBuilder;
    }

    @Nullable
    public String getAlias() {
        return alias;
    }

    @Nullable
    public Double getFloor() {
        return floor;
    }

    @Nullable
    public Double getLatitudeMax() {
        return latitudeMax;
    }

    @Nullable
    public Double getLatitudeMin() {
        return latitudeMin;
    }

    @Nullable
    public Double getLongitudeMax() {
        return longitudeMax;
    }

    @Nullable
    public Double getLongitudeMin() {
        return longitudeMin;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getOrganizationId() {
        return organizationId;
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

    @Nullable
    public Boolean getVisible() {
        return visible;
    }

    /**
     * Returns null when serialization throws a JSONException, after printing the stack trace.
     */
    public String toJSONString(){
        try {
            return Serializer.serializeApiFilter(this).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Assigns the builder's references directly, so the venueIds list object is the same one the
     * builder holds.
     */
    private ApiFilter(Builder builder) {
        this.venueId = builder.venueId;
        this.venueIds = builder.venueIds;
        this.universeId = builder.universeId;
        this.visible = builder.visible;
        this.alias = builder.alias;
        this.name = builder.name;
        this.floor = builder.floor;
        this.organizationId = builder.organizationId;
        this.latitudeMin = builder.latitudeMin;
        this.latitudeMax = builder.latitudeMax;
        this.longitudeMin = builder.longitudeMin;
        this.longitudeMax = builder.longitudeMax;
    }

    /**
     * Builds a WHERE clause from the set criteria and puts prefix in front of it. options lists
     * the column keys the caller accepts, and a set criterion whose key is not in options is left
     * out. Example: prefix "SELECT * FROM t", options {"venueId", "name"}, venueId "v1" and name
     * "x" give SELECT * FROM t WHERE venueId = "v1" AND name = "x" followed by one space. When no
     * condition is added, the prefix comes back unchanged.
     */
    String buildWhereClause(String prefix, String[] options) {
        List<String> optionsArray = Arrays.asList(options);
        // first tells whether the next condition needs a leading AND; at_least_one decides whether
        // the WHERE part is kept at all.
        boolean first = true;
        boolean at_least_one = false;
        String whereClause = " WHERE ";
        if (venueId != null && optionsArray.contains("venueId")) {
            whereClause += "venueId = \""+escapeSql(this.venueId, "\"")+"\" ";
            first = false;
            at_least_one = true;
        }

        // The venueIds list is matched with IN using single-quoted values, and it is added
        // whenever it is non-empty, without consulting options. For example, ["a", "b"] gives
        // venueId IN ('a','b').
        if (venueIds != null && venueIds.size() > 0) {
            if (!first) {
                whereClause += "AND ";
            }
            StringBuilder builder = new StringBuilder();
            builder.append(" IN (");
            for (int i = 0; i < venueIds.size(); i++) {
                builder.append("'");
                builder.append(escapeSql(venueIds.get(i), "'"));
                builder.append("'");
                if (i != venueIds.size() - 1) {
                    builder.append(',');
                }
            }
            builder.append(')');
            whereClause += "venueId"+builder.toString();
            first = false;
            at_least_one = true;
        }

        if (universeId != null && optionsArray.contains("universeId")) {
            if (!first)
                whereClause += "AND ";
            whereClause += "universeId = \""+escapeSql(universeId, "\"")+"\" ";
            first = false;
            at_least_one = true;
        }

        if (visible != null && optionsArray.contains("isVisible")) {
            if (!first)
                whereClause += "AND ";
            // Concatenation writes the flag as true or false inside double quotes, and the floor
            // below the same way, so a floor of 1 becomes "1.0".
            whereClause += "isVisible = \""+visible+"\" ";
            first = false;
            at_least_one = true;
        }

        if (alias != null && optionsArray.contains("alias")) {
            if (!first)
                whereClause += "AND ";
            whereClause += "alias = \""+escapeSql(alias, "\"")+"\" ";
            first = false;
            at_least_one = true;
        }

        if (name != null && optionsArray.contains("name")) {
            if (!first)
                whereClause += "AND ";
            whereClause += "name = \""+escapeSql(name, "\"")+"\" ";
            first = false;
            at_least_one = true;
        }

        if (floor != null && optionsArray.contains("floor")) {
            if (!first)
                whereClause += "AND ";
            whereClause += "floor = \""+floor+"\" ";
            first = false;
            at_least_one = true;
        }

        // As the last condition it leaves first as is, since no condition follows that would need
        // the AND.
        if (organizationId != null && optionsArray.contains("organizationId")) {
            if (!first)
                whereClause += "AND ";
            whereClause += "organizationId = \""+escapeSql(organizationId, "\"")+"\" ";
            at_least_one = true;
        }


        if (at_least_one) {
            whereClause = prefix + whereClause;
        } else {
            whereClause = prefix;
        }

        return whereClause;
    }

    // Doubles the quote character so a value cannot end its SQL literal early
    private static String escapeSql(String value, String quote) {
        return String.valueOf(value).replace(quote, quote + quote);
    }

    private String booleanToString(boolean x) {
        return x ? "true" : "false";
    }

    /**
     * Collects criteria for one filter. Each setter overwrites the previous value, and passing
     * null clears it. venueIds starts as an empty list, so leaving it unset adds nothing to either
     * output.
     */
    public static class Builder {
        private String venueId;
        private List<String> venueIds = new ArrayList<>();
        private String universeId;
        private Boolean visible;
        private String alias;
        private String name;
        private Double floor;
        private String organizationId;
        private Double latitudeMin;
        private Double latitudeMax;
        private Double longitudeMin;
        private Double longitudeMax;

        @NonNull
        public Builder alias(@Nullable String alias) {
            this.alias = alias;
            return this;
        }

        @NonNull
        public ApiFilter build() {
            return new ApiFilter(this);
        }

        @NonNull
        public Builder floor(@Nullable Double floor) {
            this.floor = floor;
            return this;
        }

        @NonNull
        public Builder isVisible(@Nullable Boolean visible) {
            this.visible = visible;
            return this;
        }

        @NonNull
        public Builder latitudeMax(@Nullable Double latitudeMax) {
            this.latitudeMax = latitudeMax;
            return this;
        }

        @NonNull
        public Builder latitudeMin(@Nullable Double latitudeMin) {
            this.latitudeMin = latitudeMin;
            return this;
        }

        @NonNull
        public Builder longitudeMax(@Nullable Double longitudeMax) {
            this.longitudeMax = longitudeMax;
            return this;
        }

        @NonNull
        public Builder longitudeMin(@Nullable Double longitudeMin) {
            this.longitudeMin = longitudeMin;
            return this;
        }

        @NonNull
        public Builder name(@Nullable String name) {
            this.name = name;
            return this;
        }

        @NonNull
        public Builder organizationId(@Nullable String organizationId) {
            this.organizationId = organizationId;
            return this;
        }

        @NonNull
        public Builder universeId(@Nullable String universeId) {
            this.universeId = universeId;
            return this;
        }

        @NonNull
        public Builder venueId(@Nullable String venueId) {
            this.venueId = venueId;
            return this;
        }

        /**
         * The list is stored as given, so later changes to it show up in every filter already
         * built from this builder.
         */
        @NonNull
        public Builder venueIds(@NonNull List<String> venueIds) {
            this.venueIds = venueIds;
            return this;
        }
    }
}
