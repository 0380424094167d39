/*
 * One selectable onboarding metadata value, set once through the constructor. Equality and hashing
 * look only at the value text, so (1, 1, "a") equals (2, 0, "a").
 */
package com.zenredor.metadata;

public class OnboardingMetadataValue {

    private int id;
    private int active;
    private String value;

    public int getId() {
        return id;
    }

    public int getActive() {
        return active;
    }

    public String getValue() {
        return value;
    }

    public OnboardingMetadataValue(int id, int active, String value) {
        this.id = id;
        this.active = active;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // A null value makes the object equal to nothing, not even itself, while hashCode gives 0
        // for it.
        return o instanceof OnboardingMetadataValue && value != null && value.equals(((OnboardingMetadataValue) o).value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }
}
