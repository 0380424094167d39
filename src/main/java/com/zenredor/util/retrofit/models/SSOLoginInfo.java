/*
 * Carries two string maps, the headers and the query parameters for an SSO identity query. Both
 * getters return the stored maps directly, or null if they were never set.
 */
package com.zenredor.util.retrofit.models;

import java.util.Map;

public class SSOLoginInfo {

    private Map<String, String> ssoIdentityQueryHeaders;
    private Map<String, String> ssoIdentityQueryParams;

    public Map<String, String> getSsoIdentityQueryHeaders() {
        return ssoIdentityQueryHeaders;
    }

    public Map<String, String> getSsoIdentityQueryParams() {
        return ssoIdentityQueryParams;
    }
}
