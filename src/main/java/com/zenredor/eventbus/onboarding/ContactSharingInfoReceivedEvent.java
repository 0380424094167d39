/*
 * Wraps one ContactSharingInfo object by reference; receivers get the very instance the sender
 * built, not a copy.
 */
package com.zenredor.eventbus.onboarding;

import com.zenredor.util.retrofit.models.ContactSharingInfo;

public class ContactSharingInfoReceivedEvent {

    private final ContactSharingInfo contactSharingInfo;

    public ContactSharingInfoReceivedEvent(ContactSharingInfo contactSharingInfo) {
        this.contactSharingInfo = contactSharingInfo;
    }

    public ContactSharingInfo getContactSharingInfo() {
        return contactSharingInfo;
    }
}
