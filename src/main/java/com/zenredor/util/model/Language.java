/*
 * Holds an int id and a language name, both set once in the constructor, along with a country map
 * that the constructor fills with two code-to-name entries.
 */
package com.zenredor.util.model;

import java.io.Serializable;
import java.util.HashMap;

public class Language  implements Serializable {

    int id;
    String language;

    HashMap<String, String> countries = new HashMap<>();

    public Language(int id, String language) {
        countries.put("DK", "Denmark");
        countries.put("SE", "Sweden");
        this.id = id;
        this.language = language;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }
}
