/*
 * A container extension described by name, type, layout, link and icons. Container looks for type
 * "setting" with layout "badge_scan", ignoring case, to find the barcode scan extension.
 */
package com.zenredor.util.retrofit.models;

import java.io.Serializable;
import java.util.List;

public class Extension implements Serializable {

    private String name;
    private String type;
    private String layout;
    private String url;
    private String icon;
    private String iconUrl;
    /**
     * The formats allowed for scanning; may be null.
     */
    private List<String> scanFormats;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getLayout() {
        return layout;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getScanFormats() {
        return scanFormats;
    }
}
