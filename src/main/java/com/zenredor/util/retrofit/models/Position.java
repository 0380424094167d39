/*
 * Read-only record of one job held: title, company, summary, and start and end dates. The dates
 * are unparsed strings, so any format or a null value passes through unchecked.
 */
package com.zenredor.util.retrofit.models;

public class Position {

    private String jobTitle;
    private String companyName;
    private String startDate;
    private String endDate;
    private String summary;

    public String getJobTitle() {
        return jobTitle;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSummary() {
        return summary;
    }
}
