/*
 * Holds one onboarding metadata entry: an id, a name and four boolean flags, exposed through
 * getters only; nothing in the class assigns the fields.
 */
package com.zenredor.metadata;

public class OnboardingMetadata {

    private int id;
    private String name;
    private boolean freeform;
    private boolean freeformAllowed;
    private boolean singleChoice;
    private boolean active;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isFreeform() {
        return freeform;
    }

    public boolean isFreeformAllowed() {
        return freeformAllowed;
    }

    public boolean isSingleChoice() {
        return singleChoice;
    }

    public boolean isActive() {
        return active;
    }
}
