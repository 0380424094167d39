/*
 * Groups a list of StyleClass entries under an id and a name, all set once by the package-private
 * constructor.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import java.util.List;

public class StyleSheet {

    private String id;
    private String name;
    private List<StyleClass> styleClasses;

    StyleSheet(String id, String name, List<StyleClass> styleClasses) {
        this.id = id;
        this.name = name;
        // Keeps the caller's list instance, and getStyleClasses returns that same instance, not a
        // copy.
        this.styleClasses = styleClasses;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public List<StyleClass> getStyleClasses() {
        return styleClasses;
    }

    @Override
    @NonNull
    public String toString() {
        return "StyleSheet{" +
            "id='" + id + '\'' +
            ", name='" + name + '\'' +
            ", styleClasses=" + styleClasses +
            '}';
    }
}
