/*
 * A word with its type, changeable through setters and Serializable; it has the same shape as
 * Matches but is a separate type.
 */
package com.zenredor.util.retrofit.models;

import java.io.Serializable;

public class Interests implements Serializable {

    private String word;
    private String type;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
