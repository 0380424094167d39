/*
 * Wraps one GenericModel by reference, returned as the same instance it was given.
 */
package com.zenredor.eventbus.session;

import com.zenredor.util.model.GenericModel;

public class SessionSponsorLoadedEvent {

    private final GenericModel sponsor;

    public SessionSponsorLoadedEvent(GenericModel sponsor) {
        this.sponsor = sponsor;
    }

    public GenericModel getSponsor() {
        return sponsor;
    }
}
