package com.zenredor.util.retrofit.models;

import java.io.Serializable;

public class User implements Serializable {

    private Long id;
    private String name;
    private String firstName;
    private String companyName;
    private String headline;
    private String pictureUrl;
    private int canMeet;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getHeadline() {
        return headline;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getCanMeet() {
        return canMeet;
    }
}
