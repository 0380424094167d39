package io.pellatro.mapwizesdk.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Placelist object. It contains place list information.
 * 
 */
public class Placelist implements PellatroObject, DirectionPoint, Parcelable {

    private String id;
    private String name;
    private String alias;
    private List<Translation> translations;
    /**
     * Place IDs are kept as a single string joined with ",,,," so they go into a Parcel as one
     * string.
     */
    private String placeIdsText;
    private boolean searchable;
    private List<Universe> universes;
    private String iconUrl;
    private JSONObject data;
    private String venueId;

    /**
     * TextUtils.join turns ["a", "b"] into "a,,,,b". placeIds must be non-null.
     */
    Placelist(String id, String name, String alias, List<Translation> translations, List<Universe> universes, List<String> placeIds, String iconUrl, boolean searchable, String venueId, JSONObject data) {
        this.id = id;
        this.name = name;
        this.alias = alias;
        this.translations = translations;
        this.universes = universes;
        this.placeIdsText = TextUtils.join(",,,,", placeIds);
        this.iconUrl = iconUrl;
        this.searchable = searchable;
        this.venueId = venueId;
        this.data = data;
    }

    /**
     * @return The id
     */
    @Override
    public @NonNull
    String getId() {
        return this.id;
    }

    /**
     * @return The name of the place list
     */
    @Override
    public @NonNull
    String getName() {
        return name;
    }

    /**
     * @return The unique alias of the place list
     */
    @Override
    public @NonNull
    String getAlias() {
        return this.alias;
    }

    /**
     * Get the icon url of the Placelist.
     *
     * @return The icon url of the Placelist.
     */
    @Override
    public @NonNull
    String getIconUrl() {
        return this.iconUrl;
    }

    /**
     * Get the place list translations.
     *
     * @return The translations.
     */
    @Override
    public @NonNull
    List<Translation> getTranslations() {
        return translations;
    }

    /**
     * Get the translation for the given language. If the language has no translation, the first one will be returned.
     *
     * @param locale the language you want to get the translation for
     * @return The translation of the given language, or the first one if that does not exist.
     */
    @Override
    public @NonNull
    Translation getTranslation(@NonNull String locale) {
        // Exact, case-sensitive language match, falling back to the first translation. An empty
        // list makes get(0) throw IndexOutOfBoundsException.
        for (Translation translation : translations) {
            if (translation.getLanguage().equals(locale)) {
                return translation;
            }
        }
        return translations.get(0);
    }

    /**
     * Get the place list associated place IDs.
     *
     * @return The IDs.
     */
    public @NonNull
    List<String> getPlaceIds() {
        // Splits the joined text back apart, so "a,,,,b" gives ["a", "b"]. An ID that itself
        // contains ",,,," would come back as several entries. Arrays.asList returns a fixed-size
        // list, so add and remove throw UnsupportedOperationException.
        if (TextUtils.isEmpty(placeIdsText)) {
            return Arrays.asList();
        }
        return Arrays.asList(placeIdsText.split(",,,,"));
    }

    /**
     * Get whether the place list is searchable or not.
     *
     * @return The searchability of this place list (true or false).
     */
    public boolean isSearchable() {
        return this.searchable;
    }

    /**
     * Get the universes associated to the place list.
     *
     * @return The universes objects.
     */
    @Override
    public @Nullable
    List<Universe> getUniverses() {
        return universes;
    }

    /**
     * Get user defined Json data.
     *
     * @return The user defined data for the place list, or null if none are provided.
     */
    @Override
    public @Nullable
    JSONObject getData() {
        return this.data;
    }

    @Override
    public @NonNull
    String toString() {
        // Shows the joined ID text as stored, not the split list.
        return "PlaceList{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", translations=" + translations +
                ", placeIds='" + placeIdsText + '\'' +
                ", icon='" + iconUrl + '\'' +
                ", isSearchable=" + searchable +
                '}';
    }

    @Override
    public String toJSONString() {
        try {
            // Returns null, instead of throwing, when serialization fails. The stack trace is only
            // printed.
            return Serializer.serializePlaceList(this).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public @NonNull String getVenueId() {
        return venueId;
    }

    /**
     * Tests if two Placelists are equal based on ID
     *
     * @param obj The reference object with which to compare.
     * @return boolean
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // getClass is compared rather than instanceof, so subclasses never compare equal. Equality
        // depends on id alone, and id must be non-null.
        if (obj == null || Placelist.class != obj.getClass())
            return false;
        Placelist place = (Placelist) obj;
        return id.equals(place.id);
    }

    /**
     * Created a hashcode based on the ID
     *
     * @return int
     */
    @Override
    public int hashCode() {
        // Hashes only the id, consistent with equals.
        return Objects.hash(id);
    }

    /**
     * @return a direction point wrapper referencing this place list by ID
     */
    @Override
    @NonNull
    public DirectionPointWrapper toDirectionWrapper() {
        // Only the ID is carried in the wrapper.
        return new DirectionPointWrapper.Builder().placeListId(this.id).build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order written here must match the read order in Placelist(Parcel). Universes
        // and data are neither written nor read.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeTypedList(this.translations);
        dest.writeString(this.placeIdsText);
        // Writes one byte, 1 for true and 0 for false. The reader treats any non-zero byte as
        // true.
        dest.writeByte(this.searchable ? (byte) 1 : (byte) 0);
        dest.writeString(this.iconUrl);
        dest.writeString(this.venueId);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected Placelist(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.alias = in.readString();
        this.translations = in.createTypedArrayList(Translation.CREATOR);
        this.placeIdsText = in.readString();
        this.searchable = in.readByte() != 0;
        this.iconUrl = in.readString();
        this.venueId = in.readString();
    }

    public static final Parcelable.Creator<Placelist> CREATOR = new Parcelable.Creator<Placelist>() {
        @Override
        public Placelist createFromParcel(Parcel source) {
            return new Placelist(source);
        }

        @Override
        public Placelist[] newArray(int size) {
            return new Placelist[size];
        }
    };
}
