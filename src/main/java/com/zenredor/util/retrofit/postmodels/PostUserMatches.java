/*
 * Immutable request body wrapping a list of match strings, kept by reference and not copied.
 */
package com.zenredor.util.retrofit.postmodels;

import java.util.List;

public class PostUserMatches {

    private final List<String> matches;

    public PostUserMatches(List<String> matches) {
        this.matches = matches;
    }
}
