package io.pellatro.mapwizeui.details;

/**
 * What the place details panel shows for the selected place. The host may return another one from
 * onPlaceSelected.
 */
public class PlaceDetailsConfig {
    private final String title;
    private final String subtitle;
    private final String details;

    public PlaceDetailsConfig(String title, String subtitle, String details) {
        this.title = title;
        this.subtitle = subtitle;
        this.details = details;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDetails() {
        return details;
    }
}
