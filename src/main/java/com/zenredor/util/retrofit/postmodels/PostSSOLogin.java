/*
 * Immutable SSO login body with a protocol, an identity provider name and a string map of data.
 * The map is stored as passed, so later changes to it show through.
 */
package com.zenredor.util.retrofit.postmodels;

import java.util.Map;

public class PostSSOLogin {

    private final String protocol;
    private final String idpName;
    private final Map<String, String> data;

    public PostSSOLogin(String protocol, String idpName, Map<String, String> data) {
        this.protocol = protocol;
        this.idpName = idpName;
        this.data = data;
    }
}
