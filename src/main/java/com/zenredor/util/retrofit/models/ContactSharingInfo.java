/*
 * Stores the contact sharing setting as its wire string and maps it back to the enum on request.
 */
package com.zenredor.util.retrofit.models;

import java.io.Serializable;

public class ContactSharingInfo implements Serializable {

    private String contact_sharing;

    public String getContact_sharing() {
        return contact_sharing;
    }

    public enum CONTACT_SHARING {
        /**
         * Each constant carries the exact string that is stored; CONNECTIONS_ONLY maps to
         * "connection".
         */
        PRIVATE("private"), PUBLIC("public"), CONNECTIONS_ONLY("connection"), DISABLED("disabled");

        public final String value;

        CONTACT_SHARING(String value) {
            this.value = value;
        }
    }

    public ContactSharingInfo() {
    }

    public ContactSharingInfo(CONTACT_SHARING value) {
        this.contact_sharing = value.value;
    }

    /**
     * Searches the constants one by one for the wire value; an unknown or null stored string
     * yields null, not an exception.
     */
    public CONTACT_SHARING getContactSharingValue() {
        for (CONTACT_SHARING v : CONTACT_SHARING.values())
            if (v.value.equals(contact_sharing)) return v;
        return null;
    }
}
