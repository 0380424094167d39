/*
 * Mutable profile-update body whose field names are snake_case, unlike the camelCase fields of the
 * other models. A serializer that writes field names therefore emits exactly these keys. Only
 * setters exist, and any field never set stays null. Whether those nulls are sent depends on how
 * the serializer is configured.
 */
package com.zenredor.util.retrofit.postmodels;

public class PostMe {

    private String name;
    private String first_name;
    private String last_name;
    private String headline;
    private String job_title;
    private String company_name;
    private String location;
    private String summary;

    /**
     * Setters mirror the snake_case field names, and they store values without any checks.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
