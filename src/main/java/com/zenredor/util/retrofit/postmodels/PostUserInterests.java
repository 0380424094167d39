/*
 * Immutable request body wrapping a list of subject strings, which is kept by reference and not
 * copied.
 */
package com.zenredor.util.retrofit.postmodels;

import java.util.List;

public class PostUserInterests {

    private final List<String> subjects;

    public PostUserInterests(List<String> subjects) {
        this.subjects = subjects;
    }
}
