/*
 * Read-only text set for one tutorial card in one translation: name, headline, subheader and
 * summary strings, any of which may be null.
 */
package com.zenredor.util.retrofit.models;

public class TutorialTranslation {

    private String name;
    private String headline;
    private String subheader;
    private String summary;

    public String getName() {
        return name;
    }

    public String getHeadline() {
        return headline;
    }

    public String getSubheader() {
        return subheader;
    }

    public String getSummary() {
        return summary;
    }
}
