/*
 * Holds the detail record of one place, with each value passed into the constructor and read back
 * through a getter. The constructor keeps the lists and maps it is given, so later changes to them
 * show through the getters. Place type, venue, style, data, opening hours and events stay as
 * generic maps, so callers read their keys themselves. The only logic is the language lookup in
 * getTranslation and the field dump in toString.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

/**
 * Neither equals nor hashCode is overridden, so two instances with the same id compare unequal
 * unless they are the same object.
 */
public class PlaceDetails {
    private String id;
    private String name;
    private Double floor;
    private String geometry;
    private LatLngFloor markerCoordinate;
    /**
     * The placetype, venue, style and data maps carry no fixed schema here; their keys and value
     * types depend on whoever builds the instance.
     */
    private Map<String, Object> placetype;
    private Map<String, Object> venue;
    private Map<String, Object> style;
    private Map<String, Object> data;
    private List<Translation> translations;
    private List<Universe> universes;
    private String calendarEmail;
    private List<String> photos;
    private List<Map<String, Object>> openingHours;
    private String phone;
    private String website;
    private Integer capacity;
    private String timezone;
    private String shareLink;
    private List<Map<String, Object>> events;

    /**
     * Stores every argument as given, without null checks or validation.
     */
    public PlaceDetails(String id,
                        String name,
                        Double floor,
                        String geometry,
                        LatLngFloor markerCoordinate,
                        Map<String, Object> placetype,
                        Map<String, Object> venue,
                        Map<String, Object> style,
                        Map<String, Object> data,
                        List<Translation> translations,
                        List<Universe> universes,
                        String calendarEmail,
                        List<String> photos,
                        List<Map<String, Object>> openingHours,
                        String phone,
                        String website,
                        Integer capacity,
                        String timezone,
                        String shareLink,
                        List<Map<String, Object>> events
    ) {
        this.id = id;
        this.name = name;
        this.floor = floor;
        this.geometry = geometry;
        this.markerCoordinate = markerCoordinate;
        this.placetype = placetype;
        this.venue = venue;
        this.style = style;
        this.data = data;
        this.translations = translations;
        this.universes = universes;
        this.calendarEmail = calendarEmail;
        this.photos = photos;
        this.openingHours = openingHours;
        this.phone = phone;
        this.website = website;
        this.capacity = capacity;
        this.timezone = timezone;
        this.shareLink = shareLink;
        this.events = events;
    }

    public String getCalendarEmail() {
        return calendarEmail;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public List<Map<String, Object>> getEvents() {
        return events;
    }

    public Double getFloor() {
        return floor;
    }

    public String getGeometry() {
        return geometry;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the value given to the constructor with no check, so it is null whenever null was
     * passed in.
     */
    public @NonNull
    LatLngFloor getMarkerCoordinate() {
        return markerCoordinate;
    }

    public String getName() {
        return name;
    }

    public List<Map<String, Object>> getOpeningHours() {
        return openingHours;
    }

    public String getPhone() {
        return phone;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public Map<String, Object> getPlacetype() {
        return placetype;
    }

    public String getShareLink() {
        return shareLink;
    }

    public Map<String, Object> getStyle() {
        return style;
    }

    public String getTimezone() {
        return timezone;
    }

    /**
     * Scans the translations in list order and returns the first one whose language equals the
     * locale exactly. The match is case-sensitive, so "FR" does not match "fr". For example, with
     * [en, fr], "fr" returns the second entry and "de" returns the first.
     */
    public Translation getTranslation(@NonNull String locale) {
        for (Translation translation : translations) {
            if (translation.getLanguage().equals(locale)) {
                return translation;
            }
        }
        // Fallback when nothing matches. An empty list makes get(0) throw
        // IndexOutOfBoundsException, and a null list already throws NullPointerException in the
        // loop above.
        return translations.get(0);
    }

    public List<Translation> getTranslations() {
        return translations;
    }

    public List<Universe> getUniverses() {
        return universes;
    }

    public Map<String, Object> getVenue() {
        return venue;
    }

    public String getWebsite() {
        return website;
    }

    @Override
    public String toString() {
        // Wraps string fields in single quotes and prints the others bare, with null fields shown
        // as null. Nested lists and maps print through their own toString.
        return "PlaceDetails{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", floor=" + floor +
                ", geometry='" + geometry + '\'' +
                ", markerCoordinate=" + markerCoordinate +
                ", placetype=" + placetype +
                ", venue=" + venue +
                ", style=" + style +
                ", data=" + data +
                ", translations=" + translations +
                ", universes=" + universes +
                ", calendarEmail='" + calendarEmail + '\'' +
                ", photos=" + photos +
                ", openingHours=" + openingHours +
                ", phone='" + phone + '\'' +
                ", website='" + website + '\'' +
                ", capacity=" + capacity +
                ", timezone='" + timezone + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", events=" + events +
                '}';
    }
}
